/*
 * Runs a couple test from start to finish through runConpleTest and checks each page of the
 * resulting SuperResult. Each page is found by its tag in the local activity manager. The test
 * then reads back the pair stored in the history database. The second test drives the couple
 * screen's slide menu.
 */
package com.zenretra.personalitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.zenretra.databaseadapter.CDataBaseHistoryAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class ConpleResultTest extends AppTestCase {

	@Test
	public void coupleTestEndsOnTheMatchPagesAndIsKeptInHistory() {
		SuperResult result = runConpleTest("Amy", new int[] { 1990, 5, 23 }, "Bob", new int[] { 1984, 2, 15 });

		Activity home = result.getLocalActivityManager().getActivity("Home");
		List<String> outline = listed(home, R.id.list_result);
		// The outline row holds both names and birthdays before the bar and the 46% match after
		// it; each listed row reads as title, then '|', then body.
		assertEquals("姓名：Amy\n生日：1990-5-23\n姓名：Bob\n生日：1984-2-15|匹配度：46%", outline.get(0));
		assertEquals("Amy(命数2):|" + home.getString(R.string.mingshu2), outline.get(1));
		assertEquals("Bob(命数3):|" + home.getString(R.string.mingshu3), outline.get(2));

		String line123 = home.getString(R.string.lianxian123);
		List<String> same = listed(result.getLocalActivityManager().getActivity("Same"), R.id.list_result);
		assertEquals("Amy&Bob|<相同之处>", same.get(0));
		assertTrue(same.contains("连线123|" + line123.substring(line123.indexOf('，') + 1)));
		List<String> first = listed(result.getLocalActivityManager().getActivity("Diff1"), R.id.list_result);
		assertEquals("Amy|<独特之处>", first.get(0));
		assertTrue(first.contains("人生课题|" + home.getString(R.string.learn2)));
		List<String> second = listed(result.getLocalActivityManager().getActivity("Diff2"), R.id.list_result);
		assertEquals("Bob|<独特之处>", second.get(0));
		assertTrue(second.contains("人生课题|" + home.getString(R.string.learn3)));

		Activity draw = result.getLocalActivityManager().getActivity("Draw");
		assertEquals("Amy", ((TextView) draw.findViewById(R.id.tv_boy)).getText().toString());
		assertEquals("Bob", ((TextView) draw.findViewById(R.id.tv_girl)).getText().toString());
		assertTrue(draw.findViewById(R.id.ninedraw_user1) != null && draw.findViewById(R.id.ninedraw_user2) != null);

		// Columns follow the stored couple layout: 1 and 2 hold the first person's name and sex, 6
		// and 7 the second's, and 11 the match percentage.
		CDataBaseHistoryAdapter history = new CDataBaseHistoryAdapter(home);
		history.open();
		Cursor pair = history.fetchAllConpleInfoData();
		assertTrue(pair.moveToFirst());
		assertEquals("Amy", pair.getString(1));
		assertEquals(2, pair.getInt(2));
		assertEquals("Bob", pair.getString(6));
		assertEquals(1, pair.getInt(7));
		assertEquals(46, pair.getInt(11));
		pair.close();
		history.close();
	}

	@Test
	public void coupleScreenMenuTogglesAndLeadsToTheSingleTest() {
		ConpleTest test = Robolectric.buildActivity(ConpleTest.class).setup().get();
		View menu = test.findViewById(R.id.menu);
		// The slide button opens the menu; on the couple screen its own item (double) closes it,
		// and the single item starts SingleTest and finishes this screen.
		test.findViewById(R.id.BtnSlide).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		test.OnDoubleClick(menu);
		assertEquals(View.GONE, menu.getVisibility());
		test.OnSingleClick(menu);
		assertEquals(SingleTest.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
		assertTrue(test.isFinishing());
	}
}
