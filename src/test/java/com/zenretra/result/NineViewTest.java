/*
 * Tests NineView's touch hit-testing and its redraw for another user on a 480 px square. drawnGrid
 * creates the database tables, runs Calculation for one fixed birth date, then measures, lays out
 * and draws the view. Only after that does a test press it. press sends a single ACTION_DOWN
 * straight to onTouchEvent and returns GetHintPosition. The returned value is a digit for a digit,
 * a line's digits read as a number for a line, and 0 for empty space.
 */
package com.zenretra.result;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenretra.calclute.Calculation;
import com.zenretra.data.UserInfo;
import com.zenretra.databaseadapter.CDataBaseAdapter;
import com.zenretra.personalitytest.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NineViewTest extends AppTestCase {

	/** The grid of 1984-02-15 (counts 2,1,5,1,1,0,0,1,1: lines 123, 258, 159, 24 and 48), drawn on 480 px. */
	private NineView drawnGrid() {
		Context app = RuntimeEnvironment.getApplication();
		CDataBaseAdapter db = new CDataBaseAdapter(app);
		// The tables are created here, and the adapter is closed again, before Calculation runs
		// with the same application context.
		db.open();
		db.InitTables();
		db.close();
		new Calculation(app, new UserInfo("x", 1, 1984, 2, 15)).Run();
		NineView nine = new NineView(app);
		nine.setNumActiveTonch(true);
		nine.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		// Size and layout are fixed at exactly 480 by 480 before drawing, so the pixel coordinates
		// used in the tests are stable.
		nine.layout(0, 0, 480, 480);
		nine.draw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));
		return nine;
	}

	private static int press(NineView nine, float x, float y) {
		long t = SystemClock.uptimeMillis();
		nine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		return nine.GetHintPosition();
	}

	@Test
	public void digitWinsOverTheLineDrawnThroughIt() {
		NineView nine = drawnGrid();
		// Digit 2 sits at (80, 240), inside line 1-2-3's area.
		assertEquals(2, press(nine, 80, 240));
		assertEquals(123, press(nine, 80, 160));
		// This point lies on no digit and no line, so the press gives 0.
		assertEquals(0, press(nine, 400, 160));
	}

	@Test
	public void userWithNoStoredRowsIsDrawnEmpty() {
		NineView nine = drawnGrid();
		// After the user id changes, the view is drawn again before the fields are read.
		nine.SetUserId(2);
		nine.draw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));
		// For a user with no rows, all nine digit counts, all twelve line entries and mingshu read
		// zero after the redraw.
		assertArrayEquals(new int[9], nine.eachNums);
		assertArrayEquals(new int[12], nine.lianXians);
		assertEquals(0, nine.mingshu);
	}

	@Test
	public void diagonalHalfSharedWithAShortLineAlternatesBetweenThem() {
		NineView nine = drawnGrid();
		// Between digits 1 and 5 lie both the long diagonal 1-5-9 and the short line 2-4.
		assertEquals(159, press(nine, 160, 160));
		// A second press at the same point gives the short line instead.
		assertEquals(24, press(nine, 160, 160));
		assertEquals(159, press(nine, 160, 160));
		// Between 5 and 9 no short line is drawn (6 is missing), so it stays 1-5-9.
		assertEquals(159, press(nine, 320, 320));
		// Where only one line covers the point, repeated presses keep giving that line.
		assertEquals(159, press(nine, 320, 320));
	}
}
