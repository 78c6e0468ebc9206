/*
 * Shows a five-tab host with no title bar: the first four tabs run DetailResult, each with a
 * different "type" extra, and the fifth runs DrawConpleResult. Every touch passes through
 * dispatchTouchEvent into a gesture detector. A long, nearly level fling moves to the previous or
 * next tab and wraps at both ends. The activity adds itself to ActivityList.activityListAll.
 */
package com.zenretra.personalitytest;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;

import com.zenretra.result.DetailResult;
import com.zenretra.util.ActivityList;
import com.zenretra.view.AnimationTabHost;

public class ConpleResult extends TabActivity{
	private AnimationTabHost tabhost = null;
	private int currentTabID = 0;
	private GestureDetector gestureDetector;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to run before this call, since Android refuses window features
		// once content is set.
		setContentView(R.layout.tab_host_view);
		tabhost = (AnimationTabHost)findViewById(android.R.id.tabhost);
    	// setup() prepares the tab widget and content area before createTabs adds any tab.
    	tabhost.setup();
    	createTabs();

    	gestureDetector = new GestureDetector(new TabHostTouch());
		ActivityList.activityListAll.add(this);
	}
	
	private void createTabs()
	{
		Intent intent1 = new Intent(this, DetailResult.class);
		Intent intent2 = new Intent(this, DetailResult.class);
		Intent intent3 = new Intent(this, DetailResult.class);
		Intent intent4 = new Intent(this, DetailResult.class);
		Intent intent5 = new Intent(this, DrawConpleResult.class);
		intent1.putExtra("type", "conple");
		intent2.putExtra("type", "same");
		intent3.putExtra("type", "diff1");
		intent4.putExtra("type", "diff2");
		// Tab tags "0" to "4" match the tab index, and the fling handler steps through these
		// indexes.
		tabhost.addTab(tabhost.newTabSpec("0").setIndicator(getResources().getString(R.string.tab1), 
				getResources().getDrawable(R.drawable.tab1)).setContent(intent1));
		tabhost.addTab(tabhost.newTabSpec("1").setIndicator(getResources().getString(R.string.tab5),
				getResources().getDrawable(R.drawable.tab2)).setContent(intent2));
		tabhost.addTab(tabhost.newTabSpec("2").setIndicator(getResources().getString(R.string.tab6),
				getResources().getDrawable(R.drawable.tab_boy)).setContent(intent3));
		tabhost.addTab(tabhost.newTabSpec("3").setIndicator(getResources().getString(R.string.tab7),
				getResources().getDrawable(R.drawable.tab_girl)).setContent(intent4));
		tabhost.addTab(tabhost.newTabSpec("4").setIndicator(getResources().getString(R.string.tab8),
				getResources().getDrawable(R.drawable.tab_draw)).setContent(intent5));
		tabhost.setCurrentTab(0);
	}
	
	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener
    {
    	/**
    	 * With 250 px, a fling counts only if it travels at least 250 px sideways and drifts less
    	 * than 62 px (250 / 4 in integer math) up or down.
    	 */
    	private static final int ON_TOUCH_DISTANCE = 250;
    	@Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
    		// e1 is where the fling starts and e2 where it ends, so a difference of -250 or less
    		// means the finger moved right; that goes back one tab, and from tab 0 it wraps to tab
    		// 4 (count 5 minus 1).
    		if ((e1.getX() - e2.getX()) <= -ON_TOUCH_DISTANCE && Math.abs(e1.getY() - e2.getY()) < (ON_TOUCH_DISTANCE / 4))	
    		{
    			currentTabID = tabhost.getCurrentTab() - 1;
    			if (currentTabID < 0)
    			{   
    				currentTabID = tabhost.getTabCount() - 1; 
    			}
    		}
    		else if ((e1.getX() - e2.getX()) >= ON_TOUCH_DISTANCE && Math.abs(e1.getY() - e2.getY()) < (ON_TOUCH_DISTANCE / 4)) 
    		{
    			// A move to the left goes forward, and from tab 4 the index 5 reaches the count
    			// and wraps to 0.
    			currentTabID = tabhost.getCurrentTab() + 1;
    			if (currentTabID >= tabhost.getTabCount()) 
    			{ 
    				currentTabID = 0; 
    			}
    		}
    		else
    		{
    			// Not a tab fling: the tab stays, and the touch goes on to the content.
    			return false;
    		}
    		tabhost.setCurrentTab(currentTabID);
    		return true;
        }
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (gestureDetector.onTouchEvent(ev))
		{
			// A handled fling is still passed on, but as a cancel, so child views drop their
			// pending press instead of reading the fling's final event as a click.
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}

		return super.dispatchTouchEvent(ev);
	}
}
