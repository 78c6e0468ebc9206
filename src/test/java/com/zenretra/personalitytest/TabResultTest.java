/*
 * Tests the tabbed result screens, single and couple. Each test runs its calculation through
 * AppTestCase's helpers before it builds the result activity with Robolectric. It then checks the
 * tab labels and the first row of the first tab's list. Last, it drives horizontal flings through
 * fling and checks that they step between tabs, wrapping at both ends. slideFrom reads the start
 * offset of the slide-in animation to tell the direction of the step.
 */
package com.zenretra.personalitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class TabResultTest extends AppTestCase {

	/** A quick swipe across the screen; a positive dx moves right, a positive dy down. */
	private static void fling(Activity activity, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		// The start x is 50 for a rightward swipe and 450 otherwise. So dx -400 runs from 450 to
		// 50, and a purely vertical swipe (dx 0) starts at 450.
		float x = dx > 0 ? 50 : 450;
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		// Four moves, 10 ms apart, each cover a quarter of the way. For dx -400 the x values are
		// 350, 250, 150 and 50, then the lift comes at t+50, which gives a fast swipe.
		for (int i = 1; i <= 4; i++)
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, 100 + dy * i / 4, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, 100 + dy, 0));
	}

	/** Where the current tab's slide-in starts, in widths of the content: 1 is from the right. */
	private static float slideFrom(TabHost tabs) {
		// Reads the private start field of the current view's animation by reflection. This fails
		// with a null pointer if no animation was set on that view.
		return (Float) ReflectionHelpers.getField(tabs.getCurrentView().getAnimation(), "mFromXValue");
	}

	private static List<String> tabLabels(TabActivity screen) {
		return texts(screen.getTabHost().getTabWidget());
	}

	@Test
	public void singleResultHasFourTabsAndALeftFlingWrapsToTheFirst() {
		runSingleTest("Ann", R.id.rbrgFemale, 1990, 5, 23);
		SingleResult screen = Robolectric.buildActivity(SingleResult.class).setup().get();
		TabHost tabs = screen.getTabHost();
		assertEquals(List.of("概要", "天赋", "建议", "更多"), tabLabels(screen));
		Activity first = screen.getLocalActivityManager().getActivity("tab1");
		// The first row of the first tab's list is a bar followed by the mingshu2 string.
		assertEquals("|" + first.getString(R.string.mingshu2), listed(first, R.id.list_result).get(0));

		// Tab 3 is the last of the four, so a leftward fling from it must wrap around to tab 0.
		tabs.setCurrentTab(3);
		fling(screen, -400, 0);
		assertEquals(0, tabs.getCurrentTab());
		fling(screen, -400, 0);
		assertEquals(1, tabs.getCurrentTab());
		// The next tab slides in from the right.
		assertEquals(1f, slideFrom(tabs), 0f);
	}

	@Test
	public void conpleResultHasFiveTabsAndARightFlingWrapsToTheLast() {
		runConpleTest("Amy", new int[] { 1990, 5, 23 }, "Bob", new int[] { 1984, 2, 15 });
		ConpleResult screen = Robolectric.buildActivity(ConpleResult.class).setup().get();
		TabHost tabs = screen.getTabHost();
		assertEquals(List.of("概要", "相同", "第一人", "第二人", "九宫格"), tabLabels(screen));
		// The summary tab's first row ends with the match percentage computed for this pair of
		// dates.
		assertTrue(listed(screen.getLocalActivityManager().getActivity("0"), R.id.list_result).get(0).endsWith("匹配度：46%"));

		// From tab 0, a rightward fling wraps backwards to the last tab, index 4.
		fling(screen, 400, 0);
		assertEquals(4, tabs.getCurrentTab());
		fling(screen, 400, 0);
		assertEquals(3, tabs.getCurrentTab());
		// The previous tab slides in from the left.
		assertEquals(-1f, slideFrom(tabs), 0f);

		// A tab picked by its indicator stays through a vertical fling.
		tabs.setCurrentTab(1);
		// With dx 0 the swipe is purely downward, and the tab stays where it was.
		fling(screen, 0, 300);
		assertEquals(1, tabs.getCurrentTab());
	}
}
