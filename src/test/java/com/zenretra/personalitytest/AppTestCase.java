package com.zenretra.personalitytest;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenretra.databaseadapter.CDataBaseHistoryAdapter;
import com.zenretra.util.ActivityList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part for every test: what a phone gives the app and Robolectric does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.ShadowParentActivity.class)
public abstract class AppTestCase {

	/** Robolectric's own getParent() returns null; child activities inflate through the real parent. */
	@Implements(Activity.class)
	public static class ShadowParentActivity extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	/** AsyncTasks wait here until a test runs them; runAll() runs them on a background thread. */
	protected PausedExecutorService background = new PausedExecutorService();

	/** Every text shown in a view tree, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return out;
	}

	@Before
	public void setUpDevice() throws Exception {
		// SDK 35 reads these flags when an activity starts; on a device they answer false.
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		Object allFalse = Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] { flags },
				(proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
		ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS", allFalse);
		// A device has the app's databases folder; the history database starts empty in each test.
		File dir = new File(CDataBaseHistoryAdapter.DB_PATH_INNER);
		dir.mkdirs();
		new File(dir, CDataBaseHistoryAdapter.DB_NAME).delete();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ActivityList.activityListAll.clear();
		Main.imagesCache.clear();
	}
}
