/*
 * Checks the settings screen under a Simplified Chinese configuration. The language button cycles
 * through three choices; each is saved under "lan" in the "language" preferences and applied by
 * restarting Setting. The feedback button and Back are checked too.
 */
package com.zenretra.personalitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starting in zh-rCN makes the first label the Simplified Chinese one, so the cycle begins with
 * Traditional and ends back where it started.
 */
@Config(qualifiers = "zh-rCN")
public class SettingTest extends AppTestCase {

	private static String shown(Setting setting) {
		return ((TextView) setting.findViewById(R.id.tv_language)).getText().toString();
	}

	@Test
	public void languageCyclesThroughTraditionalEnglishAndSimplified() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertEquals("当前语言：简体中文", shown(setting));
		String[][] cycle = { { "TRADITIONAL_CHINESE", "當前語言：繁體中文" }, { "ENGLISH", "Current language: English" },
				{ "SIMPLIFIED_CHINESE", "当前语言：简体中文" } };
		for (String[] step : cycle) {
			// Each tap saves the next language, finishes this Setting and starts a new one; the
			// next step clicks on that new instance.
			setting.findViewById(R.id.btn_offer).performClick();
			assertTrue(setting.isFinishing());
			assertEquals(step[0], setting.getSharedPreferences("language", Context.MODE_PRIVATE).getString("lan", ""));
			Intent restart = shadowOf(setting).getNextStartedActivity();
			assertEquals(Setting.class.getName(), restart.getComponent().getClassName());
			setting = Robolectric.buildActivity(Setting.class, restart).setup().get();
			assertEquals(step[1], shown(setting));
		}
	}

	@Test
	public void feedbackOpensThroughTheFeedbackServiceAndBackOpensMain() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.btn_feedback).performClick();
		// The first log line on the feedback service's tag records that feedback was opened from
		// Setting.
		assertEquals("openUmengFeedbackSDK Setting", ShadowLog.getLogsForTag("UMFeedbackService").get(0).msg);

		// Back leaves settings for Main instead of only closing the screen.
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Main.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());
	}
}
