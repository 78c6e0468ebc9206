// Stand-in for the Umeng analytics SDK, an outside service that cannot be had here.
// Each call the app makes is only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onError(Context context) {
		// This only logs. It sets up no reporting of uncaught errors, which the Umeng SDK's
		// onError does.
		Log.i(TAG, "onError " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, String value) {
		Log.i(TAG, "onEvent " + eventId + " " + value);
	}

	public static void updateOnlineConfig(Context context) {
		// This only logs. No online parameters are fetched from a server.
		Log.i(TAG, "updateOnlineConfig " + context.getClass().getSimpleName());
	}
}
