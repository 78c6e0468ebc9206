// Stand-in for the Umeng update SDK, an outside service that cannot be had here.
// There is no update server: it only logs that it checked.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update checked for " + context.getPackageName() + ": no update server");
	}
}
