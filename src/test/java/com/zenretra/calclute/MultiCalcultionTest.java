/*
 * Tests the two-person comparison. similarity runs one male and one female Calculation through
 * CalculationTest.run and scores them with GetSimilarity. The second test stores two people's
 * results and checks how GetComparePersonality splits the rows into a shared table and one table
 * per person.
 */
package com.zenretra.calclute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.zenretra.data.UserInfo;
import com.zenretra.databaseadapter.CDataBaseAdapter;
import com.zenretra.personalitytest.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class MultiCalcultionTest extends AppTestCase {

	private static int similarity(int[] a, int[] b) {
		// The first birthday is always run as sex 1 and the second as sex 2.
		return new MultiCalcultion(CalculationTest.run(1, a[0], a[1], a[2]), CalculationTest.run(2, b[0], b[1], b[2])).GetSimilarity();
	}

	@Test
	public void similarityWeighsMingshuTalentNumberCountsAndLines() {
		// Worked score for the second case: 60 * (3 + 3.6 - 2) / 9 is about 30.7, and 40 * 2 / 5
		// is 16. Together that is 46.7, and the expected 46 shows the result is truncated.
		int[] ann = { 1990, 5, 23 };
		// the same birthday: 70 + 5 + 15 for the counts + 10 for the lines
		assertEquals(100, similarity(ann, ann));
		// other mingshu: the counts, 60 * (3 same + 0.9 * 4 near - 2 different) / 9, plus the lines both have, 40 * 2 / 5
		assertEquals(46, similarity(ann, new int[] { 1984, 2, 15 }));
		// same mingshu and the same count and line comparison, with and without a shared talent pair
		assertEquals(82, similarity(ann, new int[] { 1999, 10, 9 }));
		// The five points between this 87 and the 82 above are the shared talent pair, the same 5
		// that the identical-birthday total of 100 includes.
		assertEquals(87, similarity(ann, new int[] { 2003, 11, 13 }));
		// neither has any line
		int[] noLines = { 1960, 1, 11 };
		// With no lines on either side the score is 0, even for identical birthdays.
		assertEquals(0, similarity(noLines, noLines));
	}

	/**
	 * Columns 4 and 3 are the row's type and content, so each entry reads type|content, as in
	 * lianxian|….
	 */
	private static List<String> rows(CDataBaseAdapter db, String table) {
		Cursor cur = db.fetchAllResultData(table);
		List<String> out = new ArrayList<String>();
		while (cur.moveToNext())
			out.add(cur.getString(4) + "|" + cur.getString(3));
		cur.close();
		return out;
	}

	@Test
	public void comparisonListsSharedRowsOnceAndEachOnesOwnRows() {
		CDataBaseAdapter db = new CDataBaseAdapter(RuntimeEnvironment.getApplication());
		db.open();
		// The tables are reset once here, not through CalculationTest.run, so both people's rows
		// stay in the database together.
		db.InitTables();
		db.ResertTables();
		db.close();
		Calculation ann = new Calculation(RuntimeEnvironment.getApplication(), new UserInfo("Ann", 2, 1990, 5, 23));
		Calculation bob = new Calculation(RuntimeEnvironment.getApplication(), new UserInfo("Bob", 1, 1984, 2, 15));
		// Bob is marked as user 2 before either Run. Ann's rows are later read back from
		// user1_result.
		bob.m_Result.SetUserFlag(2);
		ann.Run();
		bob.Run();
		new MultiCalcultion(ann, bob).GetComparePersonality(RuntimeEnvironment.getApplication());

		db.open();
		List<String> same = rows(db, "same_result");
		List<String> first = rows(db, "diff_user1_result");
		List<String> second = rows(db, "diff_user2_result");
		List<String> annRows = rows(db, "user1_result");
		db.close();
		// lines 1-2-3 and 1-5-9 belong to both
		assertEquals(2, same.stream().filter(r -> r.startsWith("lianxian|")).count());
		for (String row : same) {
			assertFalse(first.contains(row));
			assertFalse(second.contains(row));
		}
		// Each of Ann's rows is either shared or hers alone and is never counted twice, so the two
		// tables together match user1_result in size.
		assertEquals(annRows.size(), same.size() + first.size());
		assertTrue(first.contains("mingshu|" + ann.m_Result.m_desResult));
		assertTrue(second.contains("mingshu|" + bob.m_Result.m_desResult));
	}
}
