/*
 * Draws a 3x3 grid of the digits 1 to 9 in the largest centred square of the view. It adds rings
 * and green connecting lines from one user's stored numbers, plus marks for digits parsed from
 * that user's first two result rows. Each onDraw reloads the data for userId, recomputes the
 * layout, then draws lines first and circles and labels last. Both drawing passes fill mapRectFs
 * with hit rectangles keyed by digit or line code. Once enabled with setNumActiveTonch,
 * onTouchEvent maps an ACTION_DOWN point through those rectangles to a code that GetHintPosition
 * returns.
 */
package com.zenretra.result;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenretra.databaseadapter.CDataBaseAdapter;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class NineView extends View {
	/**
	 * Ring count for each digit, index digit-1, read from columns 1 to 9 of the last numbers row.
	 */
	public int[] eachNums = new int[9];
	/**
	 * Built from every decimal digit in the first result row's column 2; only a value of 1 to 9
	 * gets a square.
	 */
	int mingshu;
	/**
	 * Two or four single digits, taken from the two characters before each slash in the second
	 * result row.
	 */
	Vector<Integer> vctYunshu;
	/**
	 * Twelve line flags from columns 10 to 21; a value above 0 at index i draws case i in
	 * DrawLines.
	 */
	int[] lianXians = new int[12];
	Context m_Context;
	/**
	 * Top-left corner of the drawing square; side is its length and radius is side/12, the
	 * half-size of each hit rectangle.
	 */
	float x0;
	float y0;
	float side;
	float radius;
	/**
	 * Digit centres in column order: indexes 0-2 are the left column top to bottom (digits 1, 2,
	 * 3), 3-5 the middle and 6-8 the right.
	 */
	float[][] numsCoord = new float[][]{
			{0, 0},
			{0, 0},
			{0, 0},
			{0, 0},
			{0, 0},
			{0, 0},
			{0, 0},
			{0, 0},
			{0, 0},
	}; 
	/**
	 * Rebuilt on every draw, so only lines drawn in the current frame can be hit; TreeMap
	 * iteration visits keys 1-9 before any line key.
	 */
	Map<Integer,RectF> mapRectFs;
	/**
	 * Tap counters for the four diagonal halves; their parity picks between the diagonal and the
	 * short line whose rectangle is identical.
	 */
	int hint1591 = 0, hint1592 = 0, hint3571=0, hint3572 = 0;
	/**
	 * Taps are ignored until setNumActiveTonch(true).
	 */
	boolean m_activeTouch = false;
	/**
	 * Code of the last rectangle hit, or 0 when the last tap hit none.
	 */
	int hintPos = 0;
	int userId = 1;
	/**
	 * Label size in pixels, used at the next draw.
	 */
	public int textSize = 20;
	public NineView(Context context) {
		super(context);
		m_Context = context;
	}
	public NineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;		
	}
	
	/**
	 * onDraw rereads the database, so calling this after the stored data or the user id changes
	 * shows the new values.
	 */
	public void reFresh() {
		invalidate();
	}
	
	public void setNumActiveTonch( boolean active ) {
		m_activeTouch = active;
	}
	
	public int GetHintPosition() {
		return hintPos;
	}
	
    protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas); 
        
        // Order matters: fields are loaded first, InitialData creates a fresh mapRectFs before
        // both drawing passes add to it, and lines go down before circles and labels so these
        // paint over them.
        GetNumsInfoFromDB( userId );
        InitialData();

        DrawLines(canvas);
        DrawDigitCircle(canvas);
    }
    	  
    private void GetNumsInfoFromDB(int userId) {
    	// New on each call so the parsed digits do not pile up across redraws.
    	vctYunshu = new Vector<Integer>();
    	// A user with no stored rows is drawn empty, not with the previous user's numbers.
    	eachNums = new int[9];
    	lianXians = new int[12];
    	mingshu = 0;
    	CDataBaseAdapter m_PersonalityDataBaseAdapter = new CDataBaseAdapter(m_Context);
    	m_PersonalityDataBaseAdapter.open();
    	Cursor c = null;
		try {
			
			//取数字数据
			c = m_PersonalityDataBaseAdapter.fetchNumsData( userId );
			// The last row is used. Column 0 is skipped: i 0-8 read columns 1-9 into eachNums, i
			// 9-20 read columns 10-21 into lianXians, so i=9 writes lianXians[0].
			if ( c != null && c.getCount() > 0 ) {
				c.moveToLast();
				for ( int i = 0; i < 10+11; i++ ) {
					if ( i < 9 ) {
						if (i < eachNums.length )
						eachNums[i] = c.getInt(i+1);
					} else {
						if ( i-9 < lianXians.length )
						lianXians[i-9] = c.getInt(i+1);
					}
				}
			} 
			
			//取结果
			String tableUserResult = "user1_result";
			// User 1 reads user1_result; any other id reads user2_result.
			if ( userId ==1 ) {
				tableUserResult = "user1_result";
			} else {
				tableUserResult = "user2_result";
			}
			if ( c != null )
			c.close();
			c =m_PersonalityDataBaseAdapter.fetchAllResultData(tableUserResult);
			// At least two rows are needed, because both the first and second rows are read.
			if( c != null && c.getCount() > 1) {
				c.moveToFirst();
				String msg = c.getString(2);
				String msgResult = "";
				// Keeps only the characters 0-9, in order: "No. 7" gives 7, "1 2" gives 12, which
				// later gets no square. Text with no digit makes valueOf throw; the catch below
				// then leaves mingshu 0 and vctYunshu empty.
				for (int i = 0; i < msg.length(); i++) { 
					for (int j = 0; j< 10; j++) { 
						if (String.valueOf(msg.charAt(i)).equals(String.valueOf(j))) { 
							msgResult = msgResult + msg.charAt(i); 
						} 
					} 
				} 
				mingshu = Integer.valueOf(msgResult);
				
				c.moveToNext();
				msg = c.getString(2);
				// For "34/56/", pos1 is 2 and pos2 is 5, adding 3, 4, 5 and 6. With a single
				// slash, as in "34/5", only 3 and 4 are added. A non-digit or a slash before index
				// 2 throws, keeping the digits added so far.
				int pos1 = msg.indexOf("/");
				int pos2 = msg.lastIndexOf("/");

				vctYunshu.addElement(Integer.valueOf(msg.substring(pos1-2, pos1-1)));
				vctYunshu.addElement(Integer.valueOf(msg.substring(pos1-1, pos1)));
				if( pos2 != pos1 ) {
					vctYunshu.addElement(Integer.valueOf(msg.substring(pos2-2, pos2-1)));
					vctYunshu.addElement(Integer.valueOf(msg.substring(pos2-1, pos2)));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch( Exception e ) {
			e.printStackTrace();
		} finally {
			// Also after a result text that does not parse.
			if ( c != null )
			c.close();
			m_PersonalityDataBaseAdapter.close();
		}
    }
    
    private void InitialData() {
        // The square side is the shorter dimension, centred along the longer one. For 480x800:
        // side 480, x0 0, y0 160, radius 40, and digit 5 sits at (240, 400).
        int disX = getWidth();
        int disY = getHeight();
        
        if( disY > disX) {
        	side = disX;
        	x0 = 0;
        	y0 = (disY - side) / 2;
        	radius = side / 12;
        } else {
        	side = disY;
        	x0 = (disX - side) / 2;
        	y0 = 0;
        	radius = side / 12;
        }        
        
        //1~9 数字的位置
        numsCoord[0][0] = x0 + side / 6;
        numsCoord[0][1] = y0 + side / 6;
        
        numsCoord[1][0] = x0 + side / 6;
        numsCoord[1][1] = y0 + side / 2;
        
        numsCoord[2][0] = x0 + side / 6;
        numsCoord[2][1] = y0 + 5*side / 6;
        
        numsCoord[3][0] = x0 + side / 2;
        numsCoord[3][1] = y0 + side / 6;
        
        numsCoord[4][0] = x0 + side / 2;
        numsCoord[4][1] = y0 + side / 2;
        
        numsCoord[5][0] = x0 + side / 2;
        numsCoord[5][1] = y0 + 5*side / 6;
        
        numsCoord[6][0] = x0 + 5*side / 6;
        numsCoord[6][1] = y0 + side / 6;
        
        numsCoord[7][0] = x0 + 5*side / 6;
        numsCoord[7][1] = y0 + side / 2;
        
        numsCoord[8][0] = x0 + 5*side / 6;
        numsCoord[8][1] = y0 + 5*side / 6;
        
        mapRectFs = new TreeMap<Integer,RectF>();
    }
    
    private void DrawDigitCircle( Canvas canvas ) {
    	
	   	 // Colour index is digit-1, for rings, marks and the square.
	   	 int color[] = new int[]{Color.RED, 0xfff47920, Color.YELLOW, Color.GREEN, Color.BLUE, 0xff4b0082,
	   			 0xff800082, 0xffffd700, Color.WHITE};
	   	 
	   	 Paint pt = new Paint();
		 pt.setStyle(Paint.Style.STROKE);
		 int ptWidth = 2;
		 pt.setStrokeWidth(ptWidth);
		 // Innermost ring radius; every further ring lies 4 px (2*ptWidth) farther out.
		 float newRadius = radius * 2 / 3;
		 
		 //* 构造伪每天数字
		 int[] eachs = new int[9];
		 int i;
		 for ( i = 0; i < 9; i++) {
			eachs[i] = eachNums[i];
		 }
		 if( mingshu > 0 && mingshu < 10)
			 eachs[mingshu-1] -= 3;
		 // A 0 digit in vctYunshu is skipped here and below.
		 for ( i = 0; i < vctYunshu.size(); i++ ) {
			 int yun = vctYunshu.elementAt(i);
			 if( yun > 0 )
				 eachs[yun-1] -= 2;
		 }
		 
		 //画云数 圆圈
		 for ( i = 0; i < vctYunshu.size(); i++ ) {
			 pt.setStrokeWidth( 1.5f*ptWidth);
			 int yun = vctYunshu.elementAt(i);
			 if( yun > 0) {
				 pt.setColor( color[yun-1] ); 
				 // Lies 1 px beyond the outermost thin ring. With radius 40 and 2 remaining rings:
				 // 26.67+8+1 = 35.67. A digit equal to the one just before it moves out 5 more
				 // (1.5*2+2), so a pair shows as two circles.
				 float r_yun = newRadius + eachs[yun-1] * 2*ptWidth + ptWidth * 0.5f;
				 //与前一个云数相同时向外再画一圈
				 if( i > 0 ) {
					 if ( yun == vctYunshu.elementAt(i-1) ) {
						 r_yun += ptWidth*1.5+2;
					 }
				 }
				 canvas.drawCircle(numsCoord[yun-1][0], numsCoord[yun-1][1], r_yun, pt);
			 }
		 }
		 
		  //画命数 四方形
		  if( mingshu > 0 && mingshu < 10) {
			   pt.setColor( color[mingshu-1] );
			   pt.setStrokeWidth(4);
			   // Half-size grows 4 per remaining ring and 9 per matching vctYunshu digit, so the
			   // square lies around those circles.
			   float halfSide = newRadius + eachs[mingshu-1] * 4;
			   for ( i = 0; i < vctYunshu.size(); i++ ) {
				 if( vctYunshu.elementAt(i) == mingshu) {
					halfSide += 9;
				 }
			   }
			   canvas.drawRect(numsCoord[mingshu-1][0]-halfSide, numsCoord[mingshu-1][1]-halfSide,
						numsCoord[mingshu-1][0]+halfSide, numsCoord[mingshu-1][1]+halfSide,
						pt);
		  } 
		  
		  // Back to 2 after the square's width of 4.
		  pt.setStrokeWidth(ptWidth);
		  //* 数字 1
		  pt.setColor( color[0] );
		  for ( i = 0; i < eachs[0]; i++)
			canvas.drawCircle( numsCoord[0][0], numsCoord[0][1], i*ptWidth*2 + newRadius, pt);
		  // Every digit gets a hit square of half-size radius, whatever its ring count.
		  mapRectFs.put(1, new RectF(numsCoord[0][0]-radius, numsCoord[0][1]-radius, numsCoord[0][0]+radius, numsCoord[0][1]+radius));
		  //* 数字 2
		  pt.setColor( color[1] );
		  for ( i = 0; i < eachs[1]; i++)
			canvas.drawCircle( numsCoord[1][0], numsCoord[1][1], i*ptWidth*2 + newRadius, pt);
		  mapRectFs.put(2, new RectF(numsCoord[1][0]-radius, numsCoord[1][1]-radius, numsCoord[1][0]+radius, numsCoord[1][1]+radius));
		  //* 数字 3
		  pt.setColor( color[2] );
		  for ( i = 0; i < eachs[2]; i++)
			canvas.drawCircle( numsCoord[2][0], numsCoord[2][1], i*ptWidth*2 + newRadius, pt);
		  mapRectFs.put(3, new RectF(numsCoord[2][0]-radius, numsCoord[2][1]-radius, numsCoord[2][0]+radius, numsCoord[2][1]+radius));
		  //* 数字 4
		  pt.setColor( color[3] );
		  for ( i = 0; i < eachs[3]; i++)
			canvas.drawCircle( numsCoord[3][0], numsCoord[3][1], i*ptWidth*2 + newRadius, pt);
		  mapRectFs.put(4, new RectF(numsCoord[3][0]-radius, numsCoord[3][1]-radius, numsCoord[3][0]+radius, numsCoord[3][1]+radius));
		  //* 数字 5
		  pt.setColor( color[4] );
		  for ( i = 0; i < eachs[4]; i++)
			canvas.drawCircle( numsCoord[4][0], numsCoord[4][1], i*ptWidth*2 + newRadius, pt);
		  mapRectFs.put(5, new RectF(numsCoord[4][0]-radius, numsCoord[4][1]-radius, numsCoord[4][0]+radius, numsCoord[4][1]+radius));
		  //* 数字 6
		  pt.setColor( color[5] );
		  for ( i = 0; i < eachs[5]; i++)
			canvas.drawCircle( numsCoord[5][0], numsCoord[5][1], i*ptWidth*2 + newRadius, pt);
		  mapRectFs.put(6, new RectF(numsCoord[5][0]-radius, numsCoord[5][1]-radius, numsCoord[5][0]+radius, numsCoord[5][1]+radius));
		  //* 数字 7
		  pt.setColor( color[6] );
		  for ( i = 0; i < eachs[6]; i++)
			canvas.drawCircle( numsCoord[6][0], numsCoord[6][1], i*ptWidth*2 + newRadius, pt);
		  mapRectFs.put(7, new RectF(numsCoord[6][0]-radius, numsCoord[6][1]-radius, numsCoord[6][0]+radius, numsCoord[6][1]+radius));
		  //* 数字 8
		  pt.setColor( color[7] );
		  for ( i = 0; i < eachs[7]; i++)
			canvas.drawCircle( numsCoord[7][0], numsCoord[7][1], i*ptWidth*2 + newRadius, pt);
		  mapRectFs.put(8, new RectF(numsCoord[7][0]-radius, numsCoord[7][1]-radius, numsCoord[7][0]+radius, numsCoord[7][1]+radius));
		  //* 数字 9
		  pt.setColor( color[8] );
		  for ( i = 0; i < eachs[8]; i++)
			canvas.drawCircle( numsCoord[8][0], numsCoord[8][1], i*ptWidth*2 + newRadius, pt);
		  mapRectFs.put(9, new RectF(numsCoord[8][0]-radius, numsCoord[8][1]-radius, numsCoord[8][0]+radius, numsCoord[8][1]+radius));

		  // Labels repeat the numsCoord positions with the baseline 8 px below each centre, drawn
		  // last so they lie over the rings.
		  Paint ptText = new Paint();
		  ptText.setTextSize(textSize);
		  ptText.setFakeBoldText(true);
		  ptText.setTextAlign(Paint.Align.CENTER);
		  canvas.drawText( "1", x0 + side / 6, y0 + side / 6 + 8, ptText);
		  canvas.drawText( "2", x0 + side / 6, y0 + side / 2+ 8, ptText);
		  canvas.drawText( "3", x0 + side / 6, y0 + 5*side / 6+ 8, ptText);
		  canvas.drawText( "4", x0 + side / 2, y0 + side / 6+ 8, ptText);
		  canvas.drawText( "5", x0 + side / 2, y0 + side / 2+ 8, ptText);
		  canvas.drawText( "6", x0 + side / 2, y0 + 5*side / 6+ 8, ptText);
		  canvas.drawText( "7", x0 + 5*side / 6, y0 + side / 6+ 8, ptText);
		  canvas.drawText( "8", x0 + 5*side / 6, y0 + side / 2+ 8, ptText);
		  canvas.drawText( "9", x0 + 5*side / 6, y0 + 5*side / 6+ 8, ptText);
		
    }
    
    /**
     * Draws 5 px green lines. Cases 0-2 are columns 1-2-3, 4-5-6 and 7-8-9; 3-5 are rows 1-4-7,
     * 2-5-8 and 3-6-9; 6-7 are full diagonals; 8-11 join edge midpoints. Each case registers its
     * hit rectangles.
     */
    private void DrawLines( Canvas canvas ) {	  
		  Paint ptLine = new Paint(); 
		  ptLine.setColor(Color.rgb(0, 153, 0));   
		  ptLine.setStyle(Paint.Style.FILL); 
		  
		  for (int i = 0; i < lianXians.length; i++) {
			  ptLine.setStrokeWidth(5); 
			  if( lianXians[i] > 0) {
				  switch (i) {
				  case 0:
					  canvas.drawLine(x0+side / 6, y0+side / 6, x0+side / 6, y0+5*side / 6, ptLine); 
					  // Line rectangles cover the span between the end digits' cells, leaving the
					  // digit cells to the keys 1-9.
					  mapRectFs.put(123, new RectF(numsCoord[0][0]-radius, numsCoord[0][1]+radius, numsCoord[2][0]+radius, numsCoord[2][1]-radius));
					  break;
				  case 1:
					  canvas.drawLine(x0+side / 2, y0+side / 6, x0+side / 2, y0+5*side / 6, ptLine);
					  mapRectFs.put(456, new RectF(numsCoord[3][0]-radius, numsCoord[3][1]+radius, numsCoord[5][0]+radius, numsCoord[5][1]-radius));
					  break;
				  case 2:
					  canvas.drawLine(x0+5*side / 6,y0+ side / 6, x0+5*side / 6, y0+5*side / 6, ptLine);
					  mapRectFs.put(789, new RectF(numsCoord[6][0]-radius, numsCoord[6][1]+radius, numsCoord[8][0]+radius, numsCoord[8][1]-radius));
					  break;
				  case 3:
					  canvas.drawLine(x0+side / 6,y0+ side / 6, x0+5*side / 6, y0+side / 6, ptLine);
					  mapRectFs.put(147, new RectF(numsCoord[0][0]-radius, numsCoord[0][1]-radius, numsCoord[6][0]+radius, numsCoord[6][1]+radius));
					  break;
				  case 4:
					  canvas.drawLine(x0+side / 6, y0+side / 2, x0+5*side / 6, y0+side / 2,ptLine);
					  mapRectFs.put(258, new RectF(numsCoord[1][0]-radius, numsCoord[1][1]-radius, numsCoord[7][0]+radius, numsCoord[7][1]+radius));
					  break;
				  case 5:
					  canvas.drawLine(x0+side / 6, y0+5*side / 6, x0+5*side / 6, y0+5*side / 6, ptLine);
					  mapRectFs.put(369, new RectF(numsCoord[2][0]-radius, numsCoord[2][1]-radius, numsCoord[8][0]+radius, numsCoord[8][1]+radius));
					  break;
				  case 6:
					  canvas.drawLine(x0+side / 6, y0+side / 6, x0+5*side / 6, y0+5*side / 6, ptLine);
					  // A diagonal gets one rectangle per half, between the corner cell and the
					  // centre cell.
					  mapRectFs.put(1591, new RectF(numsCoord[0][0]+radius, numsCoord[0][1]+radius, numsCoord[4][0]-radius, numsCoord[4][1]-radius));
					  mapRectFs.put(1592, new RectF(numsCoord[4][0]+radius, numsCoord[4][1]+radius, numsCoord[8][0]-radius, numsCoord[8][1]-radius));
					  break;
				  case 7:
					  canvas.drawLine(x0+side / 6, y0+5*side / 6, x0+5*side / 6, y0+side / 6, ptLine);
					  mapRectFs.put(3571, new RectF(numsCoord[1][0]+radius, numsCoord[1][1]+radius, numsCoord[5][0]-radius, numsCoord[5][1]-radius));
					  mapRectFs.put(3572, new RectF(numsCoord[3][0]+radius, numsCoord[3][1]+radius, numsCoord[7][0]-radius, numsCoord[7][1]-radius));
					  break;
				  case 8:
					  canvas.drawLine(x0+side / 6,y0+side / 2, x0+side / 2, y0+side / 6, ptLine);
					  // These four short-line rectangles equal those of 1591, 3571, 3572 and 1592
					  // in turn.
					  mapRectFs.put(24000, new RectF(numsCoord[0][0]+radius, numsCoord[0][1]+radius, numsCoord[4][0]-radius, numsCoord[4][1]-radius));
					  break;
				  case 9:
					  canvas.drawLine(x0+side / 6, y0+side / 2, x0+side / 2, y0+5*side / 6, ptLine); 
					  mapRectFs.put(26000, new RectF(numsCoord[1][0]+radius, numsCoord[1][1]+radius, numsCoord[5][0]-radius, numsCoord[5][1]-radius));
					  break;
				  case 10:
					  canvas.drawLine(x0+side / 2,y0+side / 6, x0+5*side / 6, y0+side / 2, ptLine);
					  mapRectFs.put(48000, new RectF(numsCoord[3][0]+radius, numsCoord[3][1]+radius, numsCoord[7][0]-radius, numsCoord[7][1]-radius));
					  break;
				  case 11:
					  canvas.drawLine(x0+side / 2, y0+5*side / 6, x0+5*side / 6, y0+side / 2, ptLine);
					  mapRectFs.put(68000, new RectF(numsCoord[4][0]+radius, numsCoord[4][1]+radius, numsCoord[8][0]-radius, numsCoord[8][1]-radius));
					  break;
				  }
			  }
		  }

    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	
    	// Depends on mapRectFs built by an earlier onDraw.
    	if( event != null && event.getAction() == MotionEvent.ACTION_DOWN && m_activeTouch) {
    		float ax = event.getX();
    		float ay = event.getY();
    		
    		// Keys are visited in ascending order and the first containing rectangle ends the
    		// loop; each miss sets hintPos to 0, so a tap outside every rectangle leaves 0.
    		Iterator<Map.Entry<Integer,RectF>> iter = mapRectFs.entrySet().iterator();
    		int num;
    		RectF rect;
    		while (iter.hasNext()) {
    			Map.Entry<Integer,RectF> entry = iter.next();
    			num = entry.getKey();
    			rect = entry.getValue();
    			if( rect.contains(ax,ay) ) {
    				if( num >= 1 && num <= 9) {
    					hintPos = num;
    					break;
    				} else {
    					switch (num) {
					case 1591:
						hint1591++;
						RectF r = mapRectFs.get(24000);
						if ( r == null || hint1591%2==1 ) {
							hintPos = 159;
							break;
						} else {
							hintPos = 24;
							break;
						}
					case 1592:
						hint1592++;
						r = mapRectFs.get(68000);
						if ( r == null || hint1592%2==1 ) {
							hintPos = 159;
							break;
						} else {
							hintPos = 68;
							break;
						}
					case 3571:
						hint3571++;
						r = mapRectFs.get(26000);
						if ( r == null || hint3571%2==1 ) {
							hintPos = 357;
							break;
						} else {
							hintPos = 26;
							break;
						}
					case 3572:
						hint3572++;
						r = mapRectFs.get(48000);
						if ( r == null || hint3572%2==1 ) {
							hintPos = 357;
							break;
						} else {
							hintPos = 48;
							break;
						}
					// Row and column keys such as 147 pass through; short-line keys, reached
					// directly when the overlapping diagonal is not drawn, are divided by 1000, so
					// 24000 gives 24.
					default:
						if( num > 10000)
							num /= 1000;
						hintPos = num;
						break;
					}
    					// Leaves the while loop once a rectangle has matched.
    					break;
    				}
    			} else {
    				hintPos = 0;
    			}
    		}
    	}		
		// The hit code is only stored; callers read it through GetHintPosition.
		return super.onTouchEvent(event);
	}
    
    /**
     * Takes effect at the next onDraw; call reFresh to redraw.
     */
    public void SetUserId(int id) {
    	userId = id;
    }
    public int GetUserId() {
    	return userId;
    }
}
