/*
 * Checks the splash screen's startup. It covers the logo and version text and the two-second
 * hand-off to Main. It checks that a saved language choice is applied to the locale. It also
 * checks that records in personality01.db are moved into the history database. The delay is
 * measured on the main looper's clock from just before the activity is built, so the test checks
 * one millisecond before the deadline and then exactly at it.
 */
package com.zenretra.personalitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.widget.TextView;

import com.zenretra.databaseadapter.CDataBaseHistoryAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class SplashTest extends AppTestCase {

	@Test
	public void startShowsLogoAndVersionThenOpensMainAfterTwoSeconds() {
		// Taken before setup so the idle below can aim at 1999 ms after onCreate, however far
		// setup moved the clock.
		long start = SystemClock.uptimeMillis();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals(splash.getString(R.string.logo), ((TextView) splash.findViewById(R.id.publicity)).getText().toString());
		assertEquals("Version:1.1", ((TextView) splash.findViewById(R.id.versionNumber)).getText().toString());

		// Starting the activity moves the clock on a little; the delay counts from onCreate.
		idleMainLooper(start + 1999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
		// At 1999 ms nothing has started and Splash is still open.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		// One more millisecond reaches the two-second mark: Main starts and Splash finishes.
		idleMainLooper(1, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void savedEnglishChoiceSetsTheLocale() {
		Context app = RuntimeEnvironment.getApplication();
		// commit writes the choice before Splash reads it during onCreate.
		app.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("lan", "ENGLISH").commit();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// The saved ENGLISH choice becomes Locale.ENGLISH in the activity's configuration.
		assertEquals(Locale.ENGLISH, splash.getResources().getConfiguration().locale);
	}

	@Test
	public void startMovesOldHistoryIntoTheHistoryDatabase() {
		Context app = RuntimeEnvironment.getApplication();
		// The tables as an older version of the app left them.
		SQLiteDatabase old = app.openOrCreateDatabase("personality01.db", Context.MODE_PRIVATE, null);
		old.execSQL("create table table_info_single (_id integer primary key autoincrement, name text, sex integer, year integer, month integer, day integer)");
		old.execSQL("create table table_info_conple (_id integer primary key autoincrement, name1 text, sex1 integer, year1 integer, month1 integer, day1 integer,"
				+ " name2 text, sex2 integer, year2 integer, month2 integer, day2 integer, similarity integer)");
		old.execSQL("insert into table_info_single (name, sex, year, month, day) values ('Ann', 2, 1990, 5, 23)");
		old.execSQL("insert into table_info_conple (name1, sex1, year1, month1, day1, name2, sex2, year2, month2, day2, similarity)"
				+ " values ('Bob', 1, 1985, 1, 2, 'Cat', 2, 1987, 3, 4, 77)");
		old.close();

		// Starting Splash performs the move.
		Robolectric.buildActivity(Splash.class).setup();

		CDataBaseHistoryAdapter history = new CDataBaseHistoryAdapter(app);
		history.open();
		Cursor single = history.fetchAllSingleInfoData();
		assertTrue(single.moveToFirst());
		// Column 1 holds the name and column 3 the year, the same order as the old table.
		assertEquals("Ann", single.getString(1));
		assertEquals(1990, single.getInt(3));
		Cursor conple = history.fetchAllConpleInfoData();
		assertTrue(conple.moveToFirst());
		// Couple columns keep the old layout: 1 and 6 hold the names and 11 the match.
		assertEquals("Bob", conple.getString(1));
		assertEquals("Cat", conple.getString(6));
		assertEquals(77, conple.getInt(11));
		// The old tables are emptied, so a record deleted from the history stays deleted.
		assertTrue(history.deleteSingleInfoData(single.getLong(0)));
		single.close();
		conple.close();
		// A second start would copy Ann back if the old tables still held her; the zero count
		// shows they were emptied.
		Robolectric.buildActivity(Splash.class).setup();
		single = history.fetchAllSingleInfoData();
		assertEquals(0, single.getCount());
		single.close();
		history.close();
	}
}
