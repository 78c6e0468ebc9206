/*
 * Shows four tabs in an AnimationTabHost and lets a horizontal fling switch between them. Each tab
 * hosts a DetailResult activity with type "single" and a category from 1 to 4. onCreate sets up
 * the host, builds the tabs and creates the gesture detector, in that order. dispatchTouchEvent
 * hands every touch to the detector first. The TabHostTouch listener saves the last scroll deltas
 * in onScroll, and onFling reads them to decide whether the swipe was horizontal enough.
 */
package com.zenretra.personalitytest;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zenretra.result.DetailResult;
import com.zenretra.util.ActivityList;
import com.zenretra.view.AnimationTabHost;

public class SingleResult extends TabActivity {

	private GestureDetector gestureDetector;
	private int currentTabID = 0;
	private AnimationTabHost tabhost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_host_view);			
		// 获取TabHost容器
		tabhost = (AnimationTabHost) findViewById(android.R.id.tabhost);
		// setup() must run before any addTab call in createTabs, so it comes before createTabs.
		tabhost.setup();	
		
		createTabs();
		
		// Built after the tabs exist and before any touch arrives, because dispatchTouchEvent uses
		// it on every event.
		gestureDetector = new GestureDetector(new TabHostTouch()); // 声明检测手势的对象
		
		// 加入程序列表
		ActivityList.activityListAll.add(this);
	}
	
	private void createTabs(){
		Intent tabIntent1 = new Intent(this, DetailResult.class);
		Intent tabIntent2 = new Intent(this, DetailResult.class);
		Intent tabIntent3 = new Intent(this, DetailResult.class);
		Intent tabIntent4 = new Intent(this, DetailResult.class);
			
		tabIntent1.putExtra("type", "single");
		tabIntent2.putExtra("type", "single");
		tabIntent3.putExtra("type", "single");
		tabIntent4.putExtra("type", "single");
		// The category extra is the only thing that makes the four otherwise identical
		// DetailResult intents differ.
		tabIntent1.putExtra("category", 1);
		tabIntent2.putExtra("category", 2);
		tabIntent3.putExtra("category", 3);
		tabIntent4.putExtra("category", 4);
									
		tabhost.addTab(tabhost.newTabSpec("tab1")
				.setIndicator(getResources().getString(R.string.tab1),getResources().getDrawable(R.drawable.tab1))
				.setContent(tabIntent1));
		
		tabhost.addTab(tabhost.newTabSpec("tab2")
				.setIndicator(getResources().getString(R.string.tab2),getResources().getDrawable(R.drawable.tab2))
				.setContent(tabIntent2));
		
		tabhost.addTab(tabhost.newTabSpec("tab3")
				.setIndicator(getResources().getString(R.string.tab3),getResources().getDrawable(R.drawable.tab3))
				.setContent(tabIntent3));
		
		tabhost.addTab(tabhost.newTabSpec("tab4")
				.setIndicator(getResources().getString(R.string.tab4),getResources().getDrawable(R.drawable.tab4))
				.setContent(tabIntent4));
		tabhost.setCurrentTab(0);
	}

	// 手势的监听类
	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {
		/**
		 * disX and disY keep the most recent onScroll deltas. onFling relies on them, so a fling
		 * with no scroll step before it sees the previous gesture's values, or 0 at first.
		 */
		float disX = 0.0f;
		float disY = 0.0f;
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {disX= distanceX; disY=distanceY;
				return super.onScroll(e1, e2, distanceX, distanceY);
			
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { // 参数velocityY是指Y轴的速度
			// A fling counts only when horizontal speed exceeds 600 and the last scroll step moved
			// more than twice as far in X as in Y. For example, disX 30 with disY 10 passes (30 >
			// 20), but disY 20 fails. A positive velocityX moves back one tab, wrapping from tab 0
			// to the last index.
			if(velocityX > 600 && Math.abs(disX) > Math.abs(disY)*2){ 
				//往右滑，currentTabID小于0时，把tab索引定位到最大值
				currentTabID = tabhost.getCurrentTab() - 1;
				if (currentTabID < 0)
					currentTabID = tabhost.getTabCount() - 1;
			}else if(velocityX < -600 && Math.abs(disX) > Math.abs(disY)*2){ 
				//往左滑，currentTabID大于最大tab索引时，重定向为默认值0
				currentTabID = tabhost.getCurrentTab() + 1;
				// Moving forward past the last tab wraps to the first: with four tabs, tab 3 goes
				// to 0.
				if (currentTabID >= tabhost.getTabCount())
					currentTabID = 0;
			}else{
				// Slow or mostly vertical flings are not consumed, so the event passes through
				// unchanged.
				return false;
			}
			tabhost.setCurrentTab(currentTabID);
			// Returning true makes dispatchTouchEvent turn the event into ACTION_CANCEL, so the
			// tab content does not also take the fling's release as a click.
			return true;		
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector consumes the event, the same event is passed on as a cancel rather
		// than dropped.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev); 
	}
}
