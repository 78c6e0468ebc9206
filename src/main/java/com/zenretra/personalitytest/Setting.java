/*
 * Settings screen that changes the app's language and opens the feedback page. A button tap moves
 * the locale to the next language in a fixed cycle, applies it to the app's resources, and saves
 * the choice under "lan" in the "language" preferences. It then finishes all registered activities
 * and starts a new Setting, so the screen is redrawn in the new language. Back starts a new Main,
 * because Main closed itself when it opened this screen.
 */
package com.zenretra.personalitytest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenretra.slidingmenu.HorzScrollWithListMenu;
import com.zenretra.slidingmenu.MyHorizontalScrollView;
import com.zenretra.util.ActivityList;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;

import java.util.Locale;

public class Setting extends Activity {
	ImageView btnSlide;
	HorzScrollWithListMenu.ClickListenerForScrolling btnListen;
	boolean menuOut = false;
	Handler handler = new Handler();
	int btnWidth;

	View menu;
	View app;
	MyHorizontalScrollView scrollView;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		
		Init();
	}
	
	private void Init() {
		TextView tvLanguage = (TextView) findViewById(R.id.tv_language);
		tvLanguage.setText(getResources().getString(R.string.current_language));
	}

	/** 中、繁、英互转
	 * @param view
	 */
	public void onClickOfferButton(View view) {
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		SharedPreferences preferences = getSharedPreferences("language", MODE_PRIVATE);
		String lan = "";
		
		// The cycle is simplified Chinese to traditional Chinese, traditional Chinese to English,
		// and English to simplified Chinese; any other current locale also moves to simplified
		// Chinese.
		if (config.locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			config.locale = Locale.TRADITIONAL_CHINESE;
			lan = "TRADITIONAL_CHINESE";
			Toast.makeText(this, "已切換成繁體中文！", Toast.LENGTH_LONG).show();
		} else if (config.locale.equals(Locale.TRADITIONAL_CHINESE)) {
			config.locale = Locale.ENGLISH;
			lan = "ENGLISH";
			Toast.makeText(this, "Changed to English！", Toast.LENGTH_LONG).show();
		} else {
			config.locale = Locale.SIMPLIFIED_CHINESE;
			lan = "SIMPLIFIED_CHINESE";
			Toast.makeText(this, "已切换成简体中文！", Toast.LENGTH_LONG).show();
		}
		// The new locale applies to the app's resources from now on, but screens already shown
		// keep their old text until they are recreated.
		resources.updateConfiguration(config, dm);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("lan", lan);
		editor.commit();
		
		// After finish() and killall, a new Setting is started so its layout and strings load
		// under the new locale.
		finish();
		ActivityList.killall(ActivityList.activityListAll);
		Intent intent = new Intent(Setting.this, Setting.class);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_in, R.anim.scale_rotate_out);
	}
	
	public void onClickFeedbackButton(View view) {
		UMFeedbackService.openUmengFeedbackSDK(this);
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A new Main is started before finishing, because no Main remains in the back stack
			// after opening Settings from the grid.
			Intent intent = new Intent(Setting.this, Main.class);
			startActivity(intent);
			finish(); // 返回到Main
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);  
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
