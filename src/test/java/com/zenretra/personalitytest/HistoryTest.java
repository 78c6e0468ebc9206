/*
 * Before each test, seeds the history database with three single records and two couple records.
 * Each test then reaches the History screen the way a user does, through Main's third grid cell.
 * The tests check the order and formatting of both lists, that tapping a row reopens the matching
 * test screen filled with that record, and that a long press deletes only once the dialog is
 * confirmed. singleCount opens and closes the database itself, so its count reflects what History
 * has committed.
 */
package com.zenretra.personalitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.GridView;
import android.widget.ListView;

import com.zenretra.data.UserInfo;
import com.zenretra.databaseadapter.CDataBaseHistoryAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class HistoryTest extends AppTestCase {
	/**
	 * Shared by setup and singleCount; each use opens and then closes it, so it is not left open
	 * while an activity runs.
	 */
	private final CDataBaseHistoryAdapter db = new CDataBaseHistoryAdapter(RuntimeEnvironment.getApplication());

	@Before
	public void storeRecords() {
		db.open();
		db.insertInfoData(new UserInfo("Ann", 2, 1990, 5, 23));
		db.insertInfoData(new UserInfo("Bob", 1, 1984, 2, 15));
		db.insertInfoData(new UserInfo("Cid", 1, 2001, 12, 1));
		// The three-argument form stores a couple together with its match percentage.
		db.insertInfoData(new UserInfo("Amy", 2, 1991, 1, 2), new UserInfo("Ben", 1, 1989, 3, 4), 60);
		db.insertInfoData(new UserInfo("Eve", 2, 1995, 6, 7), new UserInfo("Dan", 1, 1993, 8, 9), 80);
		db.close();
	}

	private History openHistory() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		// Grid position 2 is the history cell; History is built from the intent Main started, as
		// the system would build it.
		grid.performItemClick(null, 2, 2);
		return Robolectric.buildActivity(History.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private int singleCount() {
		db.open();
		Cursor cur = db.fetchAllSingleInfoData();
		int n = cur.getCount();
		cur.close();
		db.close();
		return n;
	}

	@Test
	public void bothTabsListTheRecordsNewestFirst() {
		History history = openHistory();
		List<String> single = listed(history, R.id.lv_history_1);
		assertEquals(3, single.size());
		// Newest first puts Cid, inserted last, on top and Ann at the bottom. Names are followed
		// by five double spaces, sex 1 shows 男 and sex 2 shows 女, and dates are zero padded.
		assertEquals("Cid" + "  ".repeat(5) + "|男  2001-12-01", single.get(0));
		assertEquals("Ann" + "  ".repeat(5) + "|女  1990-05-23", single.get(2));
		List<String> conple = listed(history, R.id.lv_history_2);
		assertEquals(2, conple.size());
		// The couple list also starts with the last pair stored.
		assertEquals("Eve\n女  1995-06-07|Dan\n男  1993-08-09", conple.get(0));
	}

	@Test
	public void tappedRecordsReopenTheirTests() {
		History history = openHistory();
		ListView singles = (ListView) history.findViewById(R.id.lv_history_1);
		// Row 1 of the newest-first list is Bob; History finishes as it opens SingleTest filled
		// with that record.
		singles.performItemClick(null, 1, 1);
		assertTrue(history.isFinishing());
		SingleTest single = Robolectric.buildActivity(SingleTest.class, shadowOf((android.app.Activity) history).getNextStartedActivity()).setup().get();
		assertEquals("Bob", text(single, R.id.tvName));
		assertEquals("1984-02-15", text(single, R.id.tvBirth));

		history = openHistory();
		ListView couples = (ListView) history.findViewById(R.id.lv_history_2);
		// Row 1 of the couple list is the earlier of the two pairs.
		couples.performItemClick(null, 1, 1);
		ConpleTest conple = Robolectric.buildActivity(ConpleTest.class, shadowOf((android.app.Activity) history).getNextStartedActivity()).setup().get();
		assertEquals("Amy", text(conple, R.id.tvName1));
		assertEquals("Ben", text(conple, R.id.tvName2));
		assertEquals("1989-03-04", text(conple, R.id.tvBirth2));
	}

	@Test
	public void longPressAsksAndDeletesOnlyWhenConfirmed() {
		History history = openHistory();
		ListView singles = (ListView) history.findViewById(R.id.lv_history_1);
		singles.getOnItemLongClickListener().onItemLongClick(singles, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Negative closes the dialog and leaves all three records.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleMainLooper();
		assertEquals(3, singleCount());

		singles.getOnItemLongClickListener().onItemLongClick(singles, null, 0, 0);
		// Positive deletes row 0, the newest record, and closes History; reopening it shows Bob on
		// top.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleMainLooper();
		assertEquals(2, singleCount());
		assertTrue(history.isFinishing());
		List<String> left = listed(openHistory(), R.id.lv_history_1);
		assertTrue(left.get(0).startsWith("Bob"));
	}
}
