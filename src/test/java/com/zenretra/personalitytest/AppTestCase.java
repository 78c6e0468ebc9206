/*
 * Base class for every Robolectric test here. Its shadows let the real Activity parent,
 * TabActivity and TabHost code run. Before each test it resets shared statics and the history
 * database and parks AsyncTasks on an executor that tests run explicitly. Its helpers replay a
 * user's path: Main's grid opens a test screen, a popup takes the name, and a result from the
 * wheel screen supplies the birthday. openResult then runs the queued calculation and builds
 * SuperResult from the intent the test screen started.
 */
package com.zenretra.personalitytest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenretra.databaseadapter.CDataBaseHistoryAdapter;
import com.zenretra.listadapter.DetailEntity;
import com.zenretra.util.ActivityList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part for every test: what a phone gives the app and Robolectric does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppTestCase.ShadowParentActivity.class, AppTestCase.ShadowRealTabActivity.class,
		AppTestCase.ShadowRealTabHost.class, AppTestCase.ShadowRealTabSpec.class })
public abstract class AppTestCase {

	/** Robolectric's own getParent() returns null; child activities inflate through the real parent. */
	@Implements(Activity.class)
	public static class ShadowParentActivity extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			// mParent is read by reflection because getParent is the very method being replaced.
			// It holds whatever parent the framework attached.
			return ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	/** AsyncTasks wait here until a test runs them; runAll() runs them on a background thread. */
	protected PausedExecutorService background = new PausedExecutorService();

	/** Every text shown in a view tree, in order. */
	protected static List<String> texts(View view) {
		// The walk is depth-first with parent before children, so texts come out in layout order.
		// Buttons and EditTexts count as well, since they extend TextView.
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return out;
	}

	/** The text a screen's TextView shows. */
	protected static String text(Activity activity, int id) {
		// Throws if the id is missing from the screen or is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Types a name into a test screen's name popup and presses OK. */
	protected static void enterName(Activity test, int row, String name) {
		// BtnOK is the default button, the one that confirms the name.
		enterName(test, row, name, R.id.BtnOK);
	}

	/** Types a name into a test screen's name popup and presses the given button, which closes it. */
	protected static void enterName(Activity test, int row, String name, int button) {
		// Clicking the row opens the popup. getLatestPopupWindow finds it through the application
		// shadow, so the row must show a PopupWindow, not a dialog.
		test.findViewById(row).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((EditText) popup.getContentView().findViewById(R.id.username_edit)).setText(name);
		popup.getContentView().findViewById(button).performClick();
		assertFalse(popup.isShowing());
	}

	/** Taps a birthday row and answers the wheel screen with the given date. */
	protected static void enterBirthday(Activity test, int row, int year, int month, int day) {
		// The row starts the wheel screen for a result, but that screen is never built.
		// receiveResult hands the date extras to the test screen as a RESULT_OK answer.
		test.findViewById(row).performClick();
		Intent toWheel = shadowOf(test).getNextStartedActivity();
		shadowOf(test).receiveResult(toWheel, Activity.RESULT_OK,
				new Intent().putExtra("year", year).putExtra("month", month).putExtra("day", day));
	}

	/** Runs the calculation a test screen started and opens the result screen it asked for. */
	protected SuperResult openResult(Activity test) {
		// The calculation waits on the paused executor. runAll runs it on a background thread, and
		// idling the main looper then delivers its completion, after which the result screen's
		// intent has been started.
		background.runAll();
		idleMainLooper();
		// SuperResult is built from the exact intent the test screen started, so its extras reach
		// the result screen unchanged.
		return Robolectric.buildActivity(SuperResult.class, shadowOf(test).getNextStartedActivity()).setup().get();
	}

	/** A single test from Main's first cell, as a user runs it. */
	protected SuperResult runSingleTest(String name, int sexButton, int year, int month, int day) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		// Position 0 is SingleTest's cell; ImageAdapter's order puts it first.
		grid.performItemClick(null, 0, 0);
		// Robolectric records launches without running them, so the recorded intent is fed to the
		// next builder by hand.
		SingleTest test = Robolectric.buildActivity(SingleTest.class, shadowOf(main).getNextStartedActivity()).setup().get();
		enterName(test, R.id.rlName, name);
		test.findViewById(sexButton).performClick();
		enterBirthday(test, R.id.rlBirthDay, year, month, day);
		// btnLogin submits only after the name, sex and birthday have been set.
		test.findViewById(R.id.btnLogin).performClick();
		return openResult(test);
	}

	/** A couple test from Main's second cell: the first person female, the second male. */
	protected SuperResult runConpleTest(String name1, int[] birth1, String name2, int[] birth2) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		// Position and id 1 select the second grid cell, which opens ConpleTest.
		grid.performItemClick(null, 1, 1);
		ConpleTest test = Robolectric.buildActivity(ConpleTest.class, shadowOf(main).getNextStartedActivity()).setup().get();
		enterName(test, R.id.rlName1, name1);
		enterName(test, R.id.rlName2, name2);
		// The sexes are fixed: person one is female and person two male, whatever names are given.
		test.findViewById(R.id.rbFemale1).performClick();
		test.findViewById(R.id.rbMale2).performClick();
		enterBirthday(test, R.id.rlBirthDay1, birth1[0], birth1[1], birth1[2]);
		enterBirthday(test, R.id.rlBirthDay2, birth2[0], birth2[1], birth2[2]);
		// The submit handler is called directly with a null view, so it must not read its
		// argument.
		test.btnConpleTestOnClick(null);
		return openResult(test);
	}

	/** The content texts a result page lists. */
	protected static List<String> listed(Activity page, int listId) {
		// A list with no adapter yields an empty result instead of an error, so pages without rows
		// can still be checked.
		ListAdapter adapter = ((ListView) page.findViewById(listId)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			out.add(((DetailEntity) adapter.getItem(i)).name + "|" + ((DetailEntity) adapter.getItem(i)).content);
		return out;
	}

	/**
	 * Robolectric's own TabActivity shadow hands out a detached TabHost of its own; a device's
	 * getTabHost() is the one in the activity's layout. With no methods here the real code runs.
	 */
	@Implements(TabActivity.class)
	public static class ShadowRealTabActivity extends ShadowParentActivity {
	}

	/** Robolectric's own TabHost and TabSpec shadows keep tabs in lists of their own and show none. */
	@Implements(TabHost.class)
	public static class ShadowRealTabHost extends ShadowViewGroup {
	}

	// Like ShadowRealTabHost it declares no methods, so TabSpec calls reach the framework code.
	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}

	// Runs before every test, so each test starts from the same device state.
	@Before
	public void setUpDevice() throws Exception {
		// SDK 35 reads these flags when an activity starts; on a device they answer false.
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		// The proxy answers false to every boolean flag and null to anything else.
		Object allFalse = Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] { flags },
				(proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
		// FEATURE_FLAGS is a static field, so the swap affects the whole test JVM; it is set again
		// before every test.
		ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS", allFalse);
		// A device has the app's databases folder; the history database starts empty in each test.
		File dir = new File(CDataBaseHistoryAdapter.DB_PATH_INNER);
		// mkdirs does nothing when the folder already exists, and delete just returns false when
		// there is no file. Both steps therefore pass quietly on the first test too.
		dir.mkdirs();
		new File(dir, CDataBaseHistoryAdapter.DB_NAME).delete();
		// From here on, AsyncTasks wait on background until a test calls runAll, as openResult and
		// AppStart do.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// These statics outlive each test in the same JVM, so activities and cached banner paths
		// from an earlier test are dropped here.
		ActivityList.activityListAll.clear();
		Main.imagesCache.clear();
	}
}
