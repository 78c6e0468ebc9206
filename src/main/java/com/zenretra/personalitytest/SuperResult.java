/*
 * Shows a test result as five swipeable pages, each the window of a child activity hosted through
 * the LocalActivityManager, with a row of five bottom buttons. The "testId" extra picks single (1)
 * or couple (2) results. Any other value sets nothing up. Clicking a button moves the ViewPager to
 * the matching page. Page changes move the highlight between buttons through the shared fromId
 * index. InitLayout also attaches a banner ad. The layout-bound click handlers save or share a
 * screenshot, or open the app's store page.
 */
package com.zenretra.personalitytest;

import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenretra.result.DetailResult;
import com.zenretra.util.ActivityList;
import com.zenretra.util.ScreenShot;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SuperResult extends ActivityGroup implements View.OnClickListener {
	private AdView adView;

	/**
	 * Static, so the density is read once per process. A value of 0 means it has not been measured
	 * yet.
	 */
	static float screenDensity = 0;
	private ViewPager viewPager = null;
	ViewPagerAdapter viewpager_Adapter;
	private int viewNum = 0;

	/**
	 * Indexed like the pages: button i in linear_id selects page i, so both arrays and AddView
	 * must keep the same order.
	 */
	private LinearLayout[] linear_btn = new LinearLayout[5];
	private int[] linear_id = new int[] { R.id.l_home, R.id.l_base, R.id.l_suggest, R.id.l_more, R.id.l_draw };

	private ImageView moveBackground;
	/**
	 * fromId is the currently highlighted button. toId is the last clicked index. btnWidth starts
	 * at 96 but InitLayout replaces it with the measured width.
	 */
	private int toId = 0, fromId = 0, btnWidth = 96;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);

		// 获取屏幕密度
		if (screenDensity == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenDensity = dm.density;
		}

		// With no extra the default 0 skips all setup, so the activity shows no layout and is not
		// added to ActivityList.
		int testId = this.getIntent().getIntExtra("testId", 0);
		if (testId != 0) {
			if (testId == 1)
				setContentView(R.layout.m_single_result);
			else if (testId == 2)
				setContentView(R.layout.m_conple_result);

			InitLayout(testId);

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Swiping from page 0 to page 2 clears button 0, highlights button 2 and sets
					// fromId to 2.
					linear_btn[fromId].setBackgroundDrawable(null);
					linear_btn[position].setBackgroundResource(R.drawable.btm_selectitem);
					fromId = position;
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			viewPager.setCurrentItem(0);

			// Registration happens only when a result layout was actually built.
			ActivityList.activityListAll.add(this);

		}
	}

	public void InitLayout(int testId) {
		viewPager = (ViewPager) findViewById(R.id.main_viewpager);
		ArrayList<View> views = new ArrayList<View>();

		// AddView must run before the loop because it sets viewNum. With viewNum still 0, no
		// buttons would be bound.
		AddView(views, testId);

		viewpager_Adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(viewpager_Adapter);

		for (int i = 0; i < viewNum; i++) {
			linear_btn[i] = (LinearLayout) findViewById(linear_id[i]);
			linear_btn[i].setOnClickListener(this);
		}
		linear_btn[0].setBackgroundResource(R.drawable.btm_selectitem);

		// 移动条
		linear_btn[0].measure(0, 0);
		btnWidth = linear_btn[0].getMeasuredWidth();
		moveBackground = new ImageView(this);
		this.addContentView(moveBackground, new ViewGroup.LayoutParams(btnWidth, (int) (46 * screenDensity)));
		moveBackground.setBackgroundResource(R.drawable.btm_selectitem_move);
		moveBackground.getBackground().setAlpha(0);

		// 广告
		adView = new AdView(this);
		// The unit id comes from resources, and the banner is appended to the bottom LinearLayout
		// before the request is built and loaded.
		adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		adView.setAdSize(AdSize.BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.linerLayout_bot);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onClick(View v) {

		// A view whose id matches none of the ids leaves toId at its previous value, so the pager
		// moves to that earlier page.
		for (int i = 0; i < viewNum; i++) {
			if (v.getId() == linear_id[i]) {
				toId = i;
			}
		}
		viewPager.setCurrentItem(toId);

	}

	/**
	 * Each page is the decor view of a child activity started under a string id. Single results
	 * use four DetailResult pages with type "single" and categories 1 to 4. Couple results use
	 * types "conple", "same", "diff1" and "diff2". Both end with their drawing activity, and both
	 * set viewNum to 5 to match the five buttons.
	 */
	private void AddView(ArrayList<View> views, int testId) {
		if (testId == 1) {
			Intent intent1 = new Intent(SuperResult.this, DetailResult.class);
			Intent intent2 = new Intent(SuperResult.this, DetailResult.class);
			Intent intent3 = new Intent(SuperResult.this, DetailResult.class);
			Intent intent4 = new Intent(SuperResult.this, DetailResult.class);
			Intent intent5 = new Intent(SuperResult.this, DrawSingleResult.class);

			intent1.putExtra("type", "single");
			intent2.putExtra("type", "single");
			intent3.putExtra("type", "single");
			intent4.putExtra("type", "single");

			intent1.putExtra("category", 1);
			intent2.putExtra("category", 2);
			intent3.putExtra("category", 3);
			intent4.putExtra("category", 4);

			views.add(getLocalActivityManager().startActivity("Home", intent1).getDecorView());
			views.add(getLocalActivityManager().startActivity("Detail", intent2).getDecorView());
			views.add(getLocalActivityManager().startActivity("Health", intent3).getDecorView());
			views.add(getLocalActivityManager().startActivity("More", intent4).getDecorView());
			views.add(getLocalActivityManager().startActivity("Draw", intent5).getDecorView());

			viewNum = 5;
		} else if (testId == 2) {
			Intent intent1 = new Intent(SuperResult.this, DetailResult.class);
			Intent intent2 = new Intent(SuperResult.this, DetailResult.class);
			Intent intent3 = new Intent(SuperResult.this, DetailResult.class);
			Intent intent4 = new Intent(SuperResult.this, DetailResult.class);
			Intent intent5 = new Intent(SuperResult.this, DrawConpleResult.class);

			intent1.putExtra("type", "conple");
			intent2.putExtra("type", "same");
			intent3.putExtra("type", "diff1");
			intent4.putExtra("type", "diff2");

			views.add(getLocalActivityManager().startActivity("Home", intent1).getDecorView());
			views.add(getLocalActivityManager().startActivity("Same", intent2).getDecorView());
			views.add(getLocalActivityManager().startActivity("Diff1", intent3).getDecorView());
			views.add(getLocalActivityManager().startActivity("Diff2", intent4).getDecorView());
			views.add(getLocalActivityManager().startActivity("Draw", intent5).getDecorView());

			viewNum = 5;
		}

	}

	public void OnEvaluateClick(View view) {
		// When no app handles the market: URI, startActivity throws, and the catch opens the same
		// listing as a web page instead.
		try {
			Uri uri = Uri.parse("market://details?id=com.zenretra.personalitytest");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {
			String url = "http://play.google.com/store/apps/details?id=com.zenretra.personalitytest";
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(viewIntent);
		}
	}

	public void OnShotClick(View view) {
		ShotPic(false);
	}

	public void OnShareClick(View view) {
		ShotPic(true);
	}

	private void ShotPic(boolean isShare) {
		// Files go under this directory on external storage, created on first use. Names carry a
		// timestamp down to the second, so two shots within one second get the same name.
		String strDirString = "/BirthCode/ScreenShot/";
		String strPathWork = Environment.getExternalStorageDirectory() + strDirString;
		File dirWork = new File(strPathWork);
		if (!dirWork.exists()) {
			dirWork.mkdirs();
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间 
		String strDate = formatter.format(curDate); 

		String strFileName = strPathWork + "BirthCode" + strDate + ".png";
		ScreenShot.shoot(strFileName, this);

		if (isShare) // 分享
		{
			ScreenShot.SharePhoto(strFileName, this);
		} else // 保存
		{
			// The toast shows the path relative to the storage root, not the full path passed to
			// ScreenShot.shoot.
			String strSaveTip = strDirString + "BirthCode" + strDate + ".png";
			String strTips = this.getResources().getString(R.string.tips_save) + strSaveTip;
			Toast.makeText(this, strTips, Toast.LENGTH_LONG).show();
		}
	}
}
