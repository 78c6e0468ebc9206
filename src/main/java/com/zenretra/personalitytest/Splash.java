/*
 * Shows the launch screen, then hands off to Main after a fixed two-second delay. Before that,
 * onCreate applies the language saved in preferences and starts the online-config update and image
 * caching. When the installed version code is below 12, it also moves old history rows into the
 * new history table. The version label and the migration both read the package info, and failures
 * there are only printed so startup always reaches the delayed switch.
 */
package com.zenretra.personalitytest;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.zenretra.data.UserInfo;
import com.zenretra.databaseadapter.CDataBaseAdapter;
import com.zenretra.databaseadapter.CDataBaseHistoryAdapter;
import com.zenretra.gallery.LoadImageTask;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class Splash extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		setLanguage();

		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo;
		try {
			// A version code below 12 runs the migration: for example, 11 migrates and 12 or
			// higher skips it. Both catch blocks only print, so a failed lookup or migration never
			// stops the splash screen.
			packInfo = packageManager.getPackageInfo("com.zenretra.personalitytest", 0);
			int curVersionCode = packInfo.versionCode;
			// 旧版本的历史记录需要迁移到新表
			if (curVersionCode < 12) 
				migrationHistoryData();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 启动时获取在线参数
		MobclickAgent.updateOnlineConfig(this);

		TextView publicity = (TextView) findViewById(R.id.publicity);
		String str = this.getResources().getString(R.string.logo);
		publicity.setText(str);

		TextView versionNumber = (TextView) findViewById(R.id.versionNumber);
		try {
			// If getVersionName throws, the catch leaves the TextView with whatever text the
			// layout gave it.
			String ver = "Version:" + getVersionName();
			versionNumber.setText(ver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LoadImageTask.GetImageForCache(this);

		// The Handler is created on the UI thread, so run() executes there after 2000 ms. finish()
		// removes the splash from the back stack, so Back from Main does not return here.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent mainIntent = new Intent(Splash.this, Main.class);
				Splash.this.startActivity(mainIntent);
				Splash.this.finish();
			}
		}, 2000);
	}
	
	/**
	 * Looks up this app's own package by getPackageName(). It throws when the package info cannot
	 * be found, which is why every caller wraps it in try/catch.
	 */
	private String getVersionName() throws Exception
	{
	     //获取packagemanager的实例
		 PackageManager packageManager = getPackageManager();
	     //getPackageName()是你当前类的包名，0代表是获取版本信息
		 PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		 return packInfo.versionName;
	}

	/**
	 * Reads the "lan" key from the private "language" preferences. Only the three exact strings
	 * below change the locale. Any other value, including the supplied default, leaves the current
	 * configuration locale as it is, though updateConfiguration is still applied.
	 */
	private void setLanguage() {
		SharedPreferences mySharePreferences = getSharedPreferences("language", Activity.MODE_PRIVATE);
		String lan = mySharePreferences.getString("lan", "");

		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();

		if (lan.equals("TRADITIONAL_CHINESE")) {
			config.locale = Locale.TRADITIONAL_CHINESE;

		} else if (lan.equals("SIMPLIFIED_CHINESE")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;

		} else if (lan.equals("ENGLISH")) {
			config.locale = Locale.ENGLISH;
		}

		// Writes the possibly changed locale back into this activity's Resources, so later
		// getString calls such as R.string.logo resolve in the chosen language.
		resources.updateConfiguration(config, dm);
	}

	/**
	 * Copies single-test and couple-test history from the old tables into the new history table.
	 * The old tables are emptied only after both copy loops finish. Any exception is logged and
	 * leaves the old tables in place.
	 */
	private void migrationHistoryData() {
		CDataBaseAdapter mOldDb = new CDataBaseAdapter(this);
		CDataBaseHistoryAdapter mNewDb = new CDataBaseHistoryAdapter(this);
		Cursor curOld = null;
		try {
			mOldDb.open();
			mNewDb.open();
			curOld = mOldDb.fetchAllSingleInfoData();
			// The null check lets a missing cursor skip the loop. Each single row becomes one
			// UserInfo passed to the one-argument insertInfoData.
			while (curOld != null && curOld.moveToNext()) {
				UserInfo user = new UserInfo();
				user.m_Name = curOld.getString(curOld.getColumnIndex("name"));
				user.m_Sex = curOld.getInt(curOld.getColumnIndex("sex"));
				user.m_Year = curOld.getInt(curOld.getColumnIndex("year"));
				user.m_Month = curOld.getInt(curOld.getColumnIndex("month"));
				user.m_Day = curOld.getInt(curOld.getColumnIndex("day"));
				mNewDb.insertInfoData(user);
			}
			// The first cursor must be closed before curOld is reassigned, or it would be left
			// open.
			if (curOld != null)
				curOld.close();
			// Couple rows hold two people in columns suffixed 1 and 2 plus a similarity value,
			// stored through the three-argument insertInfoData overload.
			curOld = mOldDb.fetchAllConpleInfoData();
			while (curOld != null && curOld.moveToNext()) {
				UserInfo user1 = new UserInfo();
				user1.m_Name = curOld.getString(curOld.getColumnIndex("name1"));
				user1.m_Sex = curOld.getInt(curOld.getColumnIndex("sex1"));
				user1.m_Year = curOld.getInt(curOld.getColumnIndex("year1"));
				user1.m_Month = curOld.getInt(curOld.getColumnIndex("month1"));
				user1.m_Day = curOld.getInt(curOld.getColumnIndex("day1"));

				UserInfo user2 = new UserInfo();
				user2.m_Name = curOld.getString(curOld.getColumnIndex("name2"));
				user2.m_Sex = curOld.getInt(curOld.getColumnIndex("sex2"));
				user2.m_Year = curOld.getInt(curOld.getColumnIndex("year2"));
				user2.m_Month = curOld.getInt(curOld.getColumnIndex("month2"));
				user2.m_Day = curOld.getInt(curOld.getColumnIndex("day2"));

				int similarity = curOld.getInt(curOld.getColumnIndex("similarity"));
				mNewDb.insertInfoData(user1, user2, similarity);
			}
			if (curOld != null)
				curOld.close();
			// The new database is closed and only then are the old tables deleted.
			mNewDb.close();
			mOldDb.deleteTable(CDataBaseAdapter.DB_INFO_SINGLE);
			mOldDb.deleteTable(CDataBaseAdapter.DB_INFO_CONPLE);
			mOldDb.close();
		} catch (Exception e) {
			// Rows already inserted into the new table before the failure are not removed. Both
			// adapters and any open cursor are closed here as on the success path.
			e.printStackTrace();
			Log.e("db", "历史记录导入失败!");
			if (curOld != null)
				curOld.close();
			mNewDb.close();
			mOldDb.close();
		}
	}
}
