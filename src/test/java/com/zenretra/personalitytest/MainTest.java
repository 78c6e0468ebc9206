/*
 * Drives the home screen's grid. Each cell's tap is checked for the screen it starts and for
 * whether Main finishes. The quit cell and the Back key are checked for their confirmation
 * dialogs, and the help cell for the text its screen shows. JUnit makes a new instance for each
 * test, so the field initializer gives every test a fresh Main.
 */
package com.zenretra.personalitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class MainTest extends AppTestCase {

	private Main main = Robolectric.buildActivity(Main.class).setup().get();

	private void tapCell(int position) {
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		// The cell's own view is passed so the grid's listener gets the same arguments a real tap
		// gives.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void eachCellStartsItsScreen() {
		Class<?>[] screens = { SingleTest.class, ConpleTest.class, History.class, Setting.class, Help.class };
		for (int i = 0; i < screens.length; i++) {
			tapCell(i);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// The settings cell (3) closes Main; the cells before it keep it.
			assertEquals(i >= 3, main.isFinishing());
		}
	}

	@Test
	public void quitCellAndBackShowTheExitDialogAndCancelKeepsMain() {
		// Cell 5 is quit: it only shows a dialog with the tipMain message and starts nothing.
		tapCell(5);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.tipMain), shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Cancel dismisses the dialog without finishing Main.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		// Back is sent as both the down and the up event. The dialog it opens is a new one, titled
		// tipTitle, and Main stays open.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(back != dialog && back.isShowing());
		assertEquals(main.getString(R.string.tipTitle), shadowOf(back).getTitle().toString());
		assertFalse(main.isFinishing());
	}

	@Test
	public void helpOpensFromTheGridAndShowsItsText() {
		tapCell(4);
		Help help = (Help) Robolectric.buildActivity(Help.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// texts collects the text shown under the decor view, which must include the help string.
		assertTrue(texts(help.getWindow().getDecorView()).contains(help.getString(R.string.help)));
	}
}
