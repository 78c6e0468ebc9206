/*
 * Shows one screen of personality-test results as a list, picking which result rows to load from
 * the "type" and "category" extras of the starting intent. onCreate fills the shared category
 * order, then GetDetailAdapter opens one CDataBaseAdapter connection and hands it to one builder
 * per type. Each builder appends DetailEntity rows to the same list, and the list is then wrapped
 * in a DetailAdapter. ConpleOutline also stores both people's names in the static strName1 and
 * strName2, which later "same" and "diff" screens read for their headings. Until a "conple" screen
 * has run in the process, those headings use the default names.
 */
package com.zenretra.result;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenretra.databaseadapter.CDataBaseAdapter;
import com.zenretra.databaseadapter.CDataBaseHistoryAdapter;
import com.zenretra.listadapter.DetailAdapter;
import com.zenretra.listadapter.DetailEntity;
import com.zenretra.personalitytest.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Vector;

public class DetailResult extends Activity {
	ListView list;
	/**
	 * Shared by the "same" and "diff" builders. The insertion order in onCreate is the order their
	 * sections appear, and it covers ten categories but not "mingshu".
	 */
	static Vector<String> vctAllCategorys;
	/**
	 * Both names are static, so a value set by ConpleOutline stays for the rest of the process and
	 * feeds the titles of the "conple", "same" and "diff" lists.
	 */
	public static String strName1 = "用户一";
	public static String strName2 = "用户二";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The inflater comes from the parent activity's context, which exists when this activity
		// runs embedded inside another activity.
		View contentView = LayoutInflater.from(getParent()).inflate(R.layout.m_result, null);
		setContentView(contentView);
		
		list = (ListView)findViewById(R.id.list_result);
		Intent intent = getIntent();
		
		String type = intent.getStringExtra("type");
		// With no extra the category is 0. For "single" that matches none of the groups 1 to 4, so
		// no category rows are built.
		int category = intent.getIntExtra("category", 0);
		
		// categories must be ready before the "same"/"diff" lists are built
		vctAllCategorys=new Vector<String>();
    	vctAllCategorys.add("tianfushu");
    	vctAllCategorys.add("learn");
    	vctAllCategorys.add("work"); 
    	vctAllCategorys.add("color"); 
    	vctAllCategorys.add("health"); 
    	vctAllCategorys.add("zhuoyueshu"); 
    	vctAllCategorys.add("lianxian"); 
    	vctAllCategorys.add("qitashu"); 
    	vctAllCategorys.add("wuquan"); 
    	vctAllCategorys.add("duoquan"); 
		
		// The adapter is attached only when it has rows. With zero rows the ListView is left
		// without an adapter.
		DetailAdapter detailAdapter = GetDetailAdapter(type, category);
		if (detailAdapter.getCount() > 0)
		{
			list.setAdapter(detailAdapter);
		}
		
	}
	
	/**
	 * Types are matched exactly, and an unknown type gives an empty adapter. The connection opened
	 * here is shared by every builder and closed only after the chosen builder returns.
	 */
	private DetailAdapter GetDetailAdapter(String type, int category)
	{
		ArrayList<DetailEntity> listArray = new ArrayList<DetailEntity>();
		CDataBaseAdapter mDb = new CDataBaseAdapter(this);
    	mDb.open();
    	// Category 1 also fills the outline panel and lists only "mingshu" rows. Categories 2 to 4
    	// each select a group, and the order the names are added is the order their rows are
    	// shown.
    	if ("single".equals(type))
		{
			Vector<String>vctCategorys = new Vector<String>();
			if (category == 1)
			{
				SingleOutline(mDb);
				vctCategorys.add("mingshu");
			}
			else if (category == 2)
			{
				vctCategorys.add("tianfushu");
		    	vctCategorys.add("zhuoyueshu"); 
		    	vctCategorys.add("lianxian"); 
			}
			else if (category == 3)
			{
				vctCategorys.add("learn");
		    	vctCategorys.add("work"); 
		    	vctCategorys.add("color"); 
		    	vctCategorys.add("health"); 
			}
			else if (category == 4)
			{
				vctCategorys.add("qitashu"); 
		    	vctCategorys.add("wuquan"); 
		    	vctCategorys.add("duoquan"); 
			}
			
			SinglePersonlity(listArray, mDb, vctCategorys);
			
		}
		else if ("conple".equals(type))
		{
			// The outline must run first, because it sets strName1 and strName2, which
			// ConpleSameSimple puts in its row titles.
			ConpleOutline(listArray, mDb);
			
			ConpleSameSimple(listArray, mDb);
			
		}
		else if ("same".equals(type))
		{
			ConpleSamePersonality(listArray, mDb);
		}
		else if ("diff1".equals(type))
		{
			ConpleDiffPersonality(listArray, mDb, 1);
		}
		else if ("diff2".equals(type))
		{
			ConpleDiffPersonality(listArray, mDb, 2);
		}
		
		mDb.close();
		
		DetailAdapter detailAdapter = new DetailAdapter(this, listArray);
		
		return detailAdapter;
	}
	
	/**
	 * Queries user1_result once per category in the given order. Column 2 is used as the title and
	 * column 3 as the content, and rows with null or empty content are skipped.
	 */
	private void SinglePersonlity(ArrayList<DetailEntity> listArray,CDataBaseAdapter mDb,Vector<String> vctCategorys)
	{
		Cursor cur = null;
		for (int i=0; i<vctCategorys.size();i++)
		{
			// The previous category's cursor is closed before the next query replaces it. The last
			// cursor is closed after the loop.
			if (cur != null)
				cur.close();
			cur = mDb.fetchAllResultData("user1_result", vctCategorys.elementAt(i));
    		while(cur != null && cur.moveToNext())
    		{
    			String title = cur.getString(2);
    			// Titles containing this marker text are shown blank, so only the content is
    			// displayed.
    			if (title.contains("命数"))
    			{
    				title="";
    			}
    			
    			String content = cur.getString(3);
    			if (content != null && content.length() > 0)
    			{
	    			DetailEntity entity = new DetailEntity(title,"", content, R.layout.list_result_text);
					listArray.add(entity);
    			}
    		
    		}
		}
		
		cur.close();
	}
	/**
	 * Makes the outline panel visible and fills the name and birthday from the first single-info
	 * history row. The birthday is columns 3, 4 and 5 joined by "-".
	 */
	private void SingleOutline(CDataBaseAdapter mDb)
	{
		findViewById(R.id.ll_outline).setVisibility(View.VISIBLE);
		
		TextView tvName = (TextView)findViewById(R.id.tv_name);
		TextView tvBirthDay = (TextView)findViewById(R.id.tv_birthday);
		TextView tvMingshu = (TextView)findViewById(R.id.tv_mingshu);
		TextView tvColor = (TextView)findViewById(R.id.tv_color);
		
		CDataBaseHistoryAdapter mHistoryAdapter = new CDataBaseHistoryAdapter(this);
		mHistoryAdapter.open();
		Cursor cur = mHistoryAdapter.fetchAllSingleInfoData();
		if (cur !=null)
		{
			cur.moveToFirst();
			tvName.setText(this.getString(R.string.name)+"："+cur.getString(1));
			tvBirthDay.setText(this.getString(R.string.birth)+"："+cur.getInt(3)+"-"+cur.getInt(4)+"-"+cur.getInt(5));
			cur.close();
		}
		mHistoryAdapter.close();
		
		ImageView img = (ImageView)findViewById(R.id.im_mingshu);
		cur = mDb.fetchAllResultData("user1_result", "mingshu");
    	if (cur!=null && cur.getCount()>0)
    	{
    		cur.moveToFirst();
    		String mingshu = cur.getString(2);
    	    // Only the last character of the title is used, e.g. a title ending in "7" gives the
    	    // purple drawable and purple text. A character outside 1 to 9 still sets the number
    	    // text but leaves the image and color text unchanged.
    	    String strM = mingshu.substring(mingshu.length()-1); 
    		tvMingshu.setText(this.getString(R.string.tv_mingshu)+"："+strM);
    		String strPre = this.getString(R.string.tv_zhuzai)+"：";
    		if (strM.equals("1"))
    		{
    			img.setImageDrawable(this.getResources().getDrawable(R.drawable.m_red));
    			tvColor.setText(strPre+this.getString(R.string.red));
    		}
    		else if (strM.equals("2"))
    		{
    			img.setImageDrawable(this.getResources().getDrawable(R.drawable.m_orange));
    			tvColor.setText(strPre+this.getString(R.string.orange));
    		}
    		else if (strM.equals("3"))
    		{
    			img.setImageDrawable(this.getResources().getDrawable(R.drawable.m_yellow));
    			tvColor.setText(strPre+this.getString(R.string.yellow));
    		}
    		else if (strM.equals("4"))
    		{
    			img.setImageDrawable(this.getResources().getDrawable(R.drawable.m_green));
    			tvColor.setText(strPre+this.getString(R.string.green));
    		}
    		else if (strM.equals("5"))
    		{
    			img.setImageDrawable(this.getResources().getDrawable(R.drawable.m_blue));
    			tvColor.setText(strPre+this.getString(R.string.blue));
    		}
    		else if (strM.equals("6"))
    		{
    			img.setImageDrawable(this.getResources().getDrawable(R.drawable.m_indigo));
    			tvColor.setText(strPre+this.getString(R.string.indigo));
    		}
    		else if (strM.equals("7"))
    		{
    			img.setImageDrawable(this.getResources().getDrawable(R.drawable.m_purple));
    			tvColor.setText(strPre+this.getString(R.string.purple));
    		}
    		else if (strM.equals("8"))
    		{
    			img.setImageDrawable(this.getResources().getDrawable(R.drawable.m_gold));
    			tvColor.setText(strPre+this.getString(R.string.gold));
    		}
    		else if (strM.equals("9"))
    		{
    			img.setImageDrawable(this.getResources().getDrawable(R.drawable.m_white));
    			tvColor.setText(strPre+this.getString(R.string.white));
    		}
    	}
		cur.close();
	}
	
	/**
	 * Builds one outline row from the couple-info history. Columns 1 and 3 to 5 belong to the
	 * first person, columns 6 and 8 to 10 to the second, and column 11 is the match value, e.g. 85
	 * becomes "：85%".
	 */
	private void ConpleOutline(ArrayList<DetailEntity> listArray,CDataBaseAdapter mDb)
	{
		CDataBaseHistoryAdapter mHistoryAdapter = new CDataBaseHistoryAdapter(this);
		mHistoryAdapter.open();
		Cursor cur = mHistoryAdapter.fetchAllConpleInfoData();
		if (cur !=null)
		{
			cur.moveToFirst();
			String people = this.getString(R.string.name)+"："+cur.getString(1)+"\n"+this.getString(R.string.birth)+"："+cur.getInt(3)+"-"+cur.getInt(4)+"-"+cur.getInt(5);
			people += "\n"+this.getString(R.string.name)+"："+cur.getString(6)+"\n"+this.getString(R.string.birth)+"："+cur.getInt(8)+"-"+cur.getInt(9)+"-"+cur.getInt(10);
			String match = this.getString(R.string.tv_pipei)+"："+cur.getInt(11)+"%";
			DetailEntity entity = new DetailEntity(people,"", match, R.layout.list_result_outline);
			listArray.add(entity);
			strName1 = cur.getString(1);
			strName2 = cur.getString(6);
			cur.close();
		}
		mHistoryAdapter.close();
	}
	
	/**
	 * Only the first "mingshu" row of each user is compared. Equal content gives one combined row
	 * titled with both names, and different content gives one row per user with that user's title
	 * in parentheses. Nothing is added when either cursor is empty.
	 */
	private void ConpleSameSimple(ArrayList<DetailEntity> listArray,CDataBaseAdapter mDb)
	{
		Cursor cur1 = mDb.fetchAllResultData("user1_result", "mingshu");
		Cursor cur2 = mDb.fetchAllResultData("user2_result", "mingshu");
		if (cur1 != null && cur2 != null)
    	{
    		if (cur1.moveToFirst() && cur2.moveToFirst())
			{
				String content1 = cur1.getString(3);
				String content2 = cur2.getString(3);
				String title1 = cur1.getString(2);
				String title2 = cur2.getString(2);
				if (content1.equals(content2))
				{
					DetailEntity entity = new DetailEntity(strName1+"&"+strName2+this.getString(R.string.tv_samexingge),"", content1, R.layout.list_result_text);
					listArray.add(entity);
				}
				else
				{
					DetailEntity entity1 = new DetailEntity(strName1+"("+title1+"):","", content1, R.layout.list_result_text);
					DetailEntity entity2 = new DetailEntity(strName2+"("+title2+"):","", content2, R.layout.list_result_text);
					listArray.add(entity1);
					listArray.add(entity2);
				}
			}	
    	}
		
		cur1.close();
		cur2.close();
	}
	
	/**
	 * Adds a heading row with the title layout, then the non-empty same_result rows for every
	 * category in vctAllCategorys order.
	 */
	private void ConpleSamePersonality(ArrayList<DetailEntity> listArray,CDataBaseAdapter mDb)
	{
		DetailEntity entity = new DetailEntity(strName1+"&"+strName2,"", "<"+this.getString(R.string.tv_samepoint)+">", R.layout.list_result_title);
		listArray.add(entity);
		Cursor cur = null;
		for (int i=0; i<vctAllCategorys.size();i++)
		{
			if (cur != null)
				cur.close();
			cur = mDb.fetchAllResultData("same_result", vctAllCategorys.elementAt(i));
			while(cur != null && cur.moveToNext())
    		{
    			String title = cur.getString(2);
    			String content = cur.getString(3);
    			if (content != null && content.length() > 0)
    			{
	    			DetailEntity row = new DetailEntity(title, "", content, R.layout.list_result_text);
					listArray.add(row);
    			}
    		}
		}
		
		cur.close();
	}
	
	/**
	 * The userID chooses both the name for the heading and the table to read. Any value other than
	 * 1 or 2 returns before a row is added.
	 */
	private void ConpleDiffPersonality(ArrayList<DetailEntity> listArray,CDataBaseAdapter mDb, int userID)
	{
		String strName;
		String table;
		if (userID == 1)
		{
			strName = strName1;
			table = "diff_user1_result";
		}
		else if (userID == 2)
		{
			strName = strName2;
			table = "diff_user2_result";
		}
		else
		{
			return;
		}
		
		DetailEntity entity = new DetailEntity(strName,"", "<"+this.getString(R.string.tv_specical)+">", R.layout.list_result_title);
		listArray.add(entity);
		Cursor cur = null;
		for (int i=0; i<vctAllCategorys.size();i++)
		{
			if (cur != null)
				cur.close();
			cur = mDb.fetchAllResultData(table, vctAllCategorys.elementAt(i));
			while(cur != null && cur.moveToNext())
    		{
    			String title = cur.getString(2);
    			String content = cur.getString(3);
    			if (content != null && content.length() > 0)
    			{
	    			DetailEntity row = new DetailEntity(title, "", content, R.layout.list_result_text);
					listArray.add(row);
    			}
    		}
		}
		
		cur.close();
	}
	
	@Override
	protected void onResume()
	{
	    super.onResume();
	    // The MobclickAgent resume and pause calls are made in pairs around each time this
	    // activity is shown, for analytics session tracking.
	    MobclickAgent.onResume(this);
	    
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
