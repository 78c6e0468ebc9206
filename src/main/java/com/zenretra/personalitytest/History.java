/*
 * Shows the saved single-person and couple test records in two tabs, and lets the user reopen or
 * delete one. On creation the tab layout is inflated, both record tables are read through
 * CDataBaseHistoryAdapter into two lists, and click and long-click listeners are attached to each
 * list. A click stores the tapped list position in preferences and switches to the matching test
 * screen. A long click asks for confirmation, deletes the record at that position, and closes this
 * screen. Every list action ends with finish(), so the lists are never refreshed in place.
 */
package com.zenretra.personalitytest;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.zenretra.databaseadapter.CDataBaseHistoryAdapter;
import com.zenretra.listadapter.DetailAdapter;
import com.zenretra.listadapter.DetailEntity;
import com.zenretra.slidingmenu.HorzScrollWithListMenu;
import com.zenretra.slidingmenu.MyHorizontalScrollView;
import com.zenretra.util.ActivityList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class History extends TabActivity {
	TabHost tabhost;
	ListView list1, list2;

	ImageView btnSlide;
	HorzScrollWithListMenu.ClickListenerForScrolling btnListen;
	boolean menuOut = false;
	Handler handler = new Handler();
	int btnWidth;

	View menu;
	View app;
	MyHorizontalScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// createTabs must run first because InitHistoryData assigns list1 and list2; setting
		// listeners before that would dereference null fields.
		createTabs();
		list1.setOnItemClickListener(itemClick1);
		list2.setOnItemClickListener(itemClick2);
		list1.setOnItemLongClickListener(itemLongClick1);
		list2.setOnItemLongClickListener(itemLongClick2);
		
		// Registered so that ActivityList.killall on this list, as called from Main and Setting,
		// can also close this screen.
		ActivityList.activityListAll.add(this);
	}
	
	@SuppressLint("ResourceAsColor")
	private void createTabs() {
		tabhost = getTabHost();
		// The layout is inflated into the tab content view before InitHistoryData, because that
		// method finds both ListViews inside it.
		LayoutInflater.from(this).inflate(R.layout.m_history, tabhost.getTabContentView(), true);
		InitHistoryData();
		tabhost.addTab(tabhost.newTabSpec("tab1")
				.setIndicator(getResources().getString(R.string.history_single) ,getResources().getDrawable(R.drawable.tab_single))
				.setContent(R.id.lv_history_1));
		tabhost.addTab(tabhost.newTabSpec("tab2")
				.setIndicator(getResources().getString(R.string.history_conple),getResources().getDrawable(R.drawable.tab_conple))
				.setContent(R.id.lv_history_2));
		tabhost.setCurrentTab(0);
	}

	/**
	 * Reads both history tables in one database session, turns each row into a DetailEntity, and
	 * puts the two lists into list1 and list2. Row order here is the order the long-click handlers
	 * depend on when they re-query by position.
	 */
	private void InitHistoryData() {
		CDataBaseHistoryAdapter mDb = new CDataBaseHistoryAdapter(this);
		mDb.open();		
		
		ArrayList<DetailEntity> listArray1 = new ArrayList<DetailEntity>();
		ArrayList<DetailEntity> listArray2 = new ArrayList<DetailEntity>();

		String strMale = getResources().getString(R.string.abb_man);
		String strFeMale = getResources().getString(R.string.abb_woman);
		Cursor cur1 = mDb.fetchAllSingleInfoData();
		Cursor cur2 = mDb.fetchAllConpleInfoData();
		while (cur1!=null && cur1.moveToNext()) {
			// Single-person rows: column 1 is the name, column 2 the sex (1 means male, anything
			// else female), and columns 3 to 5 are year, month and day.
			String name = GetFixWidthName(cur1.getString(1));
			String sex = cur1.getInt(2)==1 ? strMale : strFeMale;
			String birth = GetFormatDate(cur1.getInt(3), cur1.getInt(4), cur1.getInt(5));
			String sexAndBirth =  sex + "  " + birth;
			
			DetailEntity entity = new DetailEntity(name, "", sexAndBirth, R.layout.list_history);		
			listArray1.add(entity);
		}
		
		while(cur2!=null && cur2.moveToNext()) {
			// Couple rows keep the second person in columns 6 to 10, in the same layout as columns
			// 1 to 5 for the first person.
			String name1 = cur2.getString(1);
			String name2 = cur2.getString(6);
			String sex1 = (cur2.getInt(2)==1) ? strMale : strFeMale;
			String sex2 = (cur2.getInt(7)==1) ? strMale : strFeMale;
			String birth1 = GetFormatDate(cur2.getInt(3), cur2.getInt(4), cur2.getInt(5));
			String birth2 = GetFormatDate(cur2.getInt(8), cur2.getInt(9), cur2.getInt(10));
			String person1 =  name1 + "\n" + sex1+"  "+birth1;
			String person2 =  name2 + "\n" + sex2+"  "+birth2;

			DetailEntity entity = new DetailEntity(person1, "", person2, R.layout.list_history2);		
			listArray2.add(entity);
		}

		DetailAdapter detailAdapter1 = new DetailAdapter(this, listArray1);
		DetailAdapter detailAdapter2 = new DetailAdapter(this, listArray2);
		list1 = (ListView) tabhost.getTabContentView().findViewById(R.id.lv_history_1);
		list2 = (ListView) tabhost.getTabContentView().findViewById(R.id.lv_history_2);
		// When a table has no rows, no adapter is set and that tab's list stays empty.
		if (detailAdapter1.getCount()>0)
			list1.setAdapter(detailAdapter1);
		if (detailAdapter2.getCount()>0)
			list2.setAdapter(detailAdapter2);

		// The cursors are closed only after every row has been copied into String fields, so the
		// adapters hold no live cursor data.
		if (cur1!=null) cur1.close();
		if (cur2!=null) cur2.close();

		mDb.close();
	}

	/**
	 * Cuts names to 8 characters or pads them with two spaces for each missing character. For
	 * example, "Tom" gets 5 pads, giving 3 characters plus 10 spaces. The name must not be null,
	 * because length() is called on it directly.
	 */
	private String GetFixWidthName(String name) {
		if (name.length()>8)
			name = name.substring(0, 8);
		else // 补齐8位
		{
			int padCount = 8-name.length();
			for (int i = 0; i < padCount; i++) {
				name += "  ";
			}
		}
		return name;
	}
	
	/**
	 * Tests one character against the character range in the pattern; the pattern is recompiled on
	 * every call.
	 */
	public boolean isChinese(char c) {
		String regEx = "[\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(c + "");
		return m.find();
	}

	/**
	 * Zero-pads month and day to two digits but leaves the year as given. For example, (2001, 3,
	 * 7) gives "2001-03-07" and (1999, 12, 25) gives "1999-12-25".
	 */
	public static String GetFormatDate(int year, int month, int day) {
		String mon = "", d = "";
		if (month<10)
			mon = "0" + month;
		else mon += month;
		if (day<10)
			d = "0" + day;
		else d += day;
		return year + "-" + mon + "-" + d;
	}

	// 单人项详情 listview 点击事件监听器
	AdapterView.OnItemClickListener itemClick1 = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {	
			// The list position, not the database id in column 0, is stored under "userId";
			// SingleTest reads it back from the "single" preferences.
			SharedPreferences sharedPreferences = getSharedPreferences("single", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("userId", position);
			editor.commit();
			Intent intent = new Intent(History.this, SingleTest.class);
			startActivity(intent);
			// Closing this screen here means the history list is rebuilt from the database the
			// next time it is opened.
			finish();
		}
	};
	
	// 单人项详情 listview 长按事件监听器
	AdapterView.OnItemLongClickListener itemLongClick1 = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			final int pos = position;
			AlertDialog.Builder builder = new AlertDialog.Builder(History.this);
			builder.setTitle("确认删除？");
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CDataBaseHistoryAdapter mDb = new CDataBaseHistoryAdapter(History.this);
					mDb.open();
					// The table is fetched again and moved to the tapped position. This only finds
					// the right row if the query returns rows in the same order as when the list
					// was built; column 0 supplies the id to delete.
					Cursor cur = mDb.fetchAllSingleInfoData();
					if (cur!=null && cur.moveToPosition(pos)) {
						if (mDb.deleteSingleInfoData(cur.getInt(0)))
							Toast.makeText(History.this, "删除成功!", Toast.LENGTH_SHORT).show();
						else Log.e("database", "删除单人历史记录失败");
						cur.close();
					}
					mDb.close();
					// finish() runs whether or not the delete succeeded, because the shown list is
					// not updated after a deletion.
					finish();
				}
			});
			builder.show();
			// 消费长按事件，避免同时触发点击
			return true;
		}
	};
	
	// 双人项详情 listview 点击事件监听器
	AdapterView.OnItemClickListener itemClick2 = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {					
			// Same hand-off as the single-person click, but through the "conple" preferences and
			// ConpleTest.
			SharedPreferences sharedPreferences = getSharedPreferences("conple", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("userId", position);
			editor.commit();
			Intent intent = new Intent(History.this, ConpleTest.class);
			startActivity(intent);	
			finish();
		}
	};
	
	// 双人项详情 listview 长按事件监听器
	AdapterView.OnItemLongClickListener itemLongClick2 = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			final int pos = position;
			AlertDialog.Builder builder = new AlertDialog.Builder(History.this);
			builder.setTitle("确认删除？");
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CDataBaseHistoryAdapter mDb = new CDataBaseHistoryAdapter(History.this);
					mDb.open();
					// Same position-based lookup as the single-person delete, applied to the
					// couple table.
					Cursor cur = mDb.fetchAllConpleInfoData();
					if (cur!=null && cur.moveToPosition(pos)) {
						if (mDb.deleteConpleInfoData(cur.getInt(0)))
							Toast.makeText(History.this, "删除成功!", Toast.LENGTH_SHORT).show();
						else Log.e("database", "删除双人历史记录失败");
						cur.close();
					}
					mDb.close();
					finish();
				}
			});
			builder.show();
			// 消费长按事件，避免同时触发点击
			return true;
		}
	};
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Only Back is handled here; the slide animation is applied right after finish(), and the
		// key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish(); // 返回到Main
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);  
	}
	
	@Override 
	protected void onResume() { 
		super.onResume(); 
		// The analytics resume and pause calls are made in pairs so each visit to this screen is
		// timed as one session.
		MobclickAgent.onResume(this); 
	}
	
	@Override
	protected void onPause() { 
		super.onPause(); 
		MobclickAgent.onPause(this); 
	}
}
