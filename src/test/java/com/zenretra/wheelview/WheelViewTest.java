/*
 * Tests WheelView's response to drags and flings on a NumericWheelAdapter. wheel builds a wheel at
 * text size 40 with the given range, cyclic flag and start item. It records every
 * changing-listener call as an old and new pair in changes. drag moves the finger and then holds
 * it still for about two seconds, so the wheel sees no fling speed. The fling test moves quickly
 * instead.
 */
package com.zenretra.wheelview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenretra.personalitytest.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class WheelViewTest extends AppTestCase {
	/**
	 * Each call is recorded in order. Entries from several wheels in one test pile up here, so
	 * later indexes count on the earlier changes.
	 */
	private final List<int[]> changes = new ArrayList<int[]>();

	private WheelView wheel(int min, int max, boolean cyclic, int current) {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		// The text size is set before the adapter. At size 40 an item is 60 px high, which is what
		// the pixel distances in these tests rely on.
		wheel.TEXT_SIZE = 40;
		wheel.setAdapter(new NumericWheelAdapter(min, max));
		wheel.setCyclic(cyclic);
		wheel.setCurrentItem(current);
		// The listener is added after setCurrentItem, so the starting item never appears in
		// changes.
		wheel.addChangingListener((w, oldValue, newValue) -> changes.add(new int[] { oldValue, newValue }));
		return wheel;
	}

	/** A finger drag by dy pixels, held still before it lifts so that it is no fling. */
	private static void drag(WheelView wheel, float dy) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
		// The finger stays at the same point 1900 ms later, before it lifts, so the speed at
		// release is near zero.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
	}

	@Test
	public void dragUpByTwoItemsMovesTwoItemsAndTellsTheListener() {
		WheelView wheel = wheel(1, 12, false, 3);
		// An item is 60 px high at text size 40; a drag of 2.5 items moves two.
		drag(wheel, -150);
		// Only the final step from item 3 to item 5 is reported, as one change.
		assertEquals(1, changes.size());
		assertEquals(3, changes.get(0)[0]);
		assertEquals(5, changes.get(0)[1]);
	}

	@Test
	public void cyclicWheelWrapsAndOtherWheelStopsAtItsEnd() {
		WheelView cyclic = wheel(1, 31, true, 30);
		// 130 px is a little over two items. Item 30 is the last of the 31, so two steps on wrap
		// around to item 1, and 130 px back returns to 30.
		drag(cyclic, -130);
		assertEquals(1, changes.get(0)[1]);
		drag(cyclic, 130);
		assertEquals(30, changes.get(1)[1]);

		WheelView bounded = wheel(1, 12, false, 10);
		drag(bounded, -130);
		// From item 10 of 12, two steps would pass the end at 11. The wheel stops at 11.
		assertEquals(11, changes.get(2)[1]);
		drag(bounded, -130);
		// A further upward drag at the end reports no change.
		assertEquals(3, changes.size());
	}

	@Test
	public void flingMovesByItsSpeed() {
		WheelView wheel = wheel(1400, 2400, true, 588);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 600, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 580, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 560, 0));
		// The finger covers 60 px in 30 ms: one item height, released at speed.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 540, 0));
		// The last entry is where the wheel came to rest. 589 is one item past 588, so the
		// assertion requires a move of more than one item.
		int last = changes.get(changes.size() - 1)[1];
		// A quick upward flick carries the wheel further than the 60 px the finger moved.
		assertEquals(true, last > 589);
	}
}
