/*
 * Main menu and banner screen. onCreate sets up the database tables, starts the banner image
 * loader, builds one focus dot per banner image, and wires the gallery. onResume checks the stored
 * free-use expiry time and rebinds the six-item grid that opens the other screens. Tapping a
 * banner reads the matching line of a cached birthday file and starts a test screen pre-filled
 * from it. Back, or grid item 5, asks for confirmation and then closes every registered activity
 * before exiting the process.
 */
package com.zenretra.personalitytest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenretra.databaseadapter.CDataBaseAdapter;
import com.zenretra.gallery.GalleryAdapter;
import com.zenretra.gallery.LoadImageTask;
import com.zenretra.listadapter.ImageAdapter;
import com.zenretra.util.ActivityList;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashMap;

public class Main extends Activity {
	
	/**
	 * Static, so other screens can read it. onResume sets it to true while the stored expiry time
	 * is still ahead; nothing here sets it back to false.
	 */
	public static boolean isFree = false;
	public static HashMap<String, String> imagesCache = new HashMap<String, String>();
	/**
	 * The number of focus dots to create, which is also the highest gallery index (exclusive) that
	 * the selection listener can handle.
	 */
	public static int imageCount = 3;
	
	public GalleryAdapter galleryAdapter;
	// 负责显示焦点位置的容器， 通常包含N个ImageView
	private LinearLayout ll_focus_indicator_container = null;
	// 图片gallery
	private Gallery gallery = null;
	// 上一次选中的图片对应的下标，默认是0
	private int preSelImgIndex = 0;

	GridView gridview;
	
	// 启动获取图片的异步任务
	private void InitImgUrl() {
		// The task runs asynchronously, so the gallery adapter is attached before the images have
		// necessarily arrived.
		LoadImageTask task = new LoadImageTask(this);
		task.execute("");
	}

	private void InitFocusIndicatorContainer() {
		for (int i = 0; i < imageCount; i++) {
			ImageView focusImage = new ImageView(this);
			// Each dot's view id equals its index (0 to imageCount-1), so the selection listener
			// can find a dot with findViewById(index).
			focusImage.setId(i);
			focusImage.setScaleType(ImageView.ScaleType.FIT_XY);
			focusImage.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
			focusImage.setPadding(5, 5, 5, 5);
			focusImage.setImageResource(R.drawable.ic_focus);
			ll_focus_indicator_container.addView(focusImage);
		}
	}

	AdapterView.OnItemSelectedListener onGalleryItemSelectListener = new AdapterView.OnItemSelectedListener() {
		// 第一个参数是AdapterView， 第二个参数是View（ImageView），第三个参数是被选中的View下标,最后一个是行号
		public void onItemSelected(AdapterView<?> parent, View view,
				int selIndex, long id) {
			// The dot for the previous index is reset and the dot for the new index is
			// highlighted. A selection index with no matching dot id would make findViewById
			// return null.
			ImageView preSelImg = (ImageView) ll_focus_indicator_container.findViewById(preSelImgIndex);
			preSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_focus));
			
			ImageView curSelImg = (ImageView) ll_focus_indicator_container.findViewById(selIndex);
			curSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_focus_select));
			preSelImgIndex = selIndex;
		}
		
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};

	/**
	 * Builds extras from one split line of the birthday file. Six tokens describe one person and
	 * eleven describe two; token 0 is ignored. For example, strs[3..5] = "1990","5","12" become
	 * year 1990, month 5, day 12. "男" maps the sex to 1 and any other value to 2. Any other token
	 * count gives an empty bundle.
	 */
	private Bundle GetBundleForWeb(String[] strs) {
		Bundle bundle = new Bundle();
		if (strs.length==6) {
			bundle.putString("name", strs[1]);
			if (strs[2].equals("男"))
				bundle.putInt("sex", 1);
			else bundle.putInt("sex", 2);
			bundle.putInt("year", Integer.valueOf(strs[3]));
			bundle.putInt("month", Integer.valueOf(strs[4]));
			bundle.putInt("day", Integer.valueOf(strs[5]));
		} else if (strs.length==11) { 
			bundle.putString("name1", strs[1]);
			bundle.putString("name2", strs[6]);
			if (strs[2].equals("男"))
				bundle.putInt("sex1", 1);
			else bundle.putInt("sex1", 2);
			if (strs[7].equals("男"))
				bundle.putInt("sex2", 1);
			else  bundle.putInt("sex2", 2);
			bundle.putInt("year1", Integer.valueOf(strs[3]));
			bundle.putInt("month1", Integer.valueOf(strs[4]));
			bundle.putInt("day1", Integer.valueOf(strs[5]));
			bundle.putInt("year2", Integer.valueOf(strs[8]));
			bundle.putInt("month2", Integer.valueOf(strs[9]));
			bundle.putInt("day2", Integer.valueOf(strs[10]));
		}
		return bundle;
	}

	AdapterView.OnItemClickListener onGalleryItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				//打开文件为UTF-8编码的输入流
				InputStreamReader isr = new InputStreamReader(new FileInputStream(getCacheDir().getPath() + "/" + LoadImageTask.birthdayName), "UTF-8");
				BufferedReader br = new BufferedReader(isr);
				String s = null;
				// Reads position+1 lines, so s holds the line at index position; if the file has
				// fewer lines, s ends as null and nothing starts.
				for (int i=0; i<=position; ++i)
					s = br.readLine();
				if (s!=null && s.length()>0) {
					// Fields are separated by single spaces, so names containing spaces change the
					// token count and fall into the error branch.
					String[] strs = s.split(" ");
					Intent intent = new Intent();
					if (strs.length==6) intent.setClass(Main.this, SingleTest.class);
					else if (strs.length==11) intent.setClass(Main.this, ConpleTest.class);
					else { Log.i("image", "生日格式读取错误！"); br.close(); return; }
					intent.putExtras(GetBundleForWeb(strs));
					// The "success" flag goes with the prefilled extras so the target test screen
					// can tell it was started from a banner.
					intent.putExtra("success", true);
					startActivity(intent);
				}
				br.close(); isr.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			Log.i("image", "hint" + (position+1) + ".jpg");
		}
	};

	// 主界面功能按钮点击事件
	AdapterView.OnItemClickListener onGridViewItmeClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Grid positions map to screens in a fixed order: 0 single test, 1 couple test, 2
			// history, 3 settings, 4 help, 5 exit prompt.
			if (position == 0) {
				Intent intent = new Intent(Main.this, SingleTest.class);
				startActivity(intent);
			}
			else if (position == 1) {
				Intent intent = new Intent(Main.this, ConpleTest.class);
				startActivity(intent);
			}
			else if (position == 2) {
				Intent intent = new Intent(Main.this, History.class);
				startActivity(intent);
			}
			else if (position == 3) {
				Intent intent = new Intent(Main.this, Setting.class);
				startActivity(intent);
				// Main is closed only when opening Settings; Setting's Back handler starts a new
				// Main.
				finish();
			}
			else if (position == 4) {
				Intent intent = new Intent(Main.this, Help.class);
				startActivity(intent);
			}
			else if (position == 5) {
				// Item 5 reuses the Back handling, so the same confirm-and-exit dialog appears.
				onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, 0));
			}
			// The zoom transition is applied after every grid tap, including positions that start
			// no activity.
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The analytics and update services are started before the layout is set.
		MobclickAgent.onError(this);
		UmengUpdateAgent.update(this);
        UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);

		setContentView(R.layout.main);
		
		gridview = (GridView) findViewById(R.id.gridview);	
		
		// Tables are created here on every launch, before any screen that reads them can be
		// opened.
		CDataBaseAdapter mDb = new CDataBaseAdapter(this);
		mDb.open();
		mDb.InitTables(); // 构造并初始化数据库中的所有表格
		mDb.close();

		InitImgUrl();
		// The indicator container must be looked up before InitFocusIndicatorContainer, which adds
		// dots to it; the gallery listeners are attached afterwards.
		ll_focus_indicator_container = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);
		InitFocusIndicatorContainer();
		gallery = (Gallery) findViewById(R.id.banner_gallery);
		galleryAdapter = new GalleryAdapter(this);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemSelectedListener(onGalleryItemSelectListener);
		gallery.setOnItemClickListener(onGalleryItemClickListener);
		
		ActivityList.activityListAll.add(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			final AlertDialog.Builder mDialog = new AlertDialog.Builder(Main.this);
			mDialog.setTitle(getString(R.string.tipTitle));
			mDialog.setMessage(getString(R.string.tipMain));
			mDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Every activity registered in ActivityList is finished before the process is
					// terminated.
					ActivityList.killall(ActivityList.activityListAll);
					System.exit(0);
				}
			});
			mDialog.setNegativeButton(getString(R.string.cancel), null);
			mDialog.show();
			// The dialog decides; Back itself does not close Main.
			return true;
		}
		return super.onKeyDown(keyCode, event);  
	}
	
	protected void onResume() {
		super.onResume();
		
		// 判断app免费使用到期时间
		SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);  
		Calendar cal = Calendar.getInstance();
		// An expiry time that was never stored defaults to 0, which is always before the current
		// time, so isFree stays false.
		long espireTime = sp.getLong("espireTime", 0);
		long nowTime = cal.getTimeInMillis();
		
		if (nowTime<espireTime) isFree = true;
		
		// The grid adapter and listener are set again on every resume, after isFree has been
		// updated.
		gridview.setAdapter(new ImageAdapter(this));
		gridview.setOnItemClickListener(onGridViewItmeClickListener);
		
		MobclickAgent.onResume(this); 		
	}
	
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
}
