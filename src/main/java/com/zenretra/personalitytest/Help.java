/*
 * Shows the help layout and adds itself to ActivityList so a global quit can finish it. It reports
 * resume and pause to MobclickAgent.
 */
package com.zenretra.personalitytest;

import android.app.Activity;
import android.os.Bundle;

import com.zenretra.util.ActivityList;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助界面
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		// Nothing here removes the activity again; ActivityList.killall empties the list after
		// finishing every entry.
		ActivityList.activityListAll.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
