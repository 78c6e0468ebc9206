/*
 * Checks the calculation end to end in Robolectric. run resets the result tables, builds a
 * Calculation from a UserInfo and runs it. The tests then read its fields, the maps and texts in
 * m_Result, or the rows stored in user1_result. Each birthday is chosen so its digits reach a
 * particular band or rule, and every check relies on run starting from freshly reset tables.
 */
package com.zenretra.calclute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.zenretra.data.UserInfo;
import com.zenretra.databaseadapter.CDataBaseAdapter;
import com.zenretra.personalitytest.AppTestCase;
import com.zenretra.personalitytest.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class CalculationTest extends AppTestCase {
	/**
	 * This is the same application context that run uses, so rows opens the database run just
	 * wrote.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Runs the calculation on fresh tables, as Main and the test screens prepare them. */
	static Calculation run(int sex, int year, int month, int day) {
		Context app = RuntimeEnvironment.getApplication();
		// InitTables must come before ResertTables, since CDataBaseAdapterTest shows a reset fails
		// when the tables are missing.
		CDataBaseAdapter db = new CDataBaseAdapter(app);
		db.open();
		db.InitTables();
		db.ResertTables();
		db.close();
		// The name plays no part in the numbers. Sex is 1 or 2, which healthRulesDependOnSex
		// treats as boy and girl.
		Calculation calc = new Calculation(app, new UserInfo("x", sex, year, month, day));
		calc.Run();
		return calc;
	}

	/** Title and content of each stored row of one type, in the order they were written. */
	private List<String> rows(String type) {
		CDataBaseAdapter db = new CDataBaseAdapter(app);
		db.open();
		// Columns 2 and 3 hold the row's title and content. They are joined with a bar so that
		// each assertion compares a single string.
		Cursor cur = db.fetchAllResultData("user1_result", type);
		List<String> out = new ArrayList<String>();
		while (cur.moveToNext())
			out.add(0, cur.getString(2) + "|" + cur.getString(3));
		cur.close();
		db.close();
		return out;
	}

	@Test
	public void workedExampleGivesMingshuTwoAndItsWeightedCounts() {
		Calculation calc = run(1, 1990, 5, 23);
		assertEquals(2, calc.mingshu);
		// For 1990-05-23 the eight birth digits sum to 29. birthData lists them, followed by 2, 9,
		// then 1, 1 and a final 2: the chain 29 to 11 to 2 that gives mingshu 2.
		assertArrayEquals(new int[] { 1, 9, 9, 0, 0, 5, 2, 3, 2, 9, 1, 1, 2 }, calc.birthData);
		// Entries 0 to 2 are the counts for digits 1, 2 and 3, the 5, 6 and 1 that the line test
		// below relies on.
		assertArrayEquals(new int[] { 5, 6, 1, 0, 1, 0, 0, 0, 4 }, calc.eachNums);
	}

	@Test
	public void threeDigitLinesFallIntoTheirBands() {
		// counts 4,2,3: every digit at least twice
		assertTrue(run(1, 1950, 1, 5).m_Result.m_mapLineResult_A.containsKey(123));
		// counts 5,6,1: not all twice, but more than five together
		assertTrue(run(1, 1990, 5, 23).m_Result.m_mapLineResult_B.containsKey(123));
		// counts 1,2,1: five or fewer together
		assertTrue(run(1, 1950, 3, 6).m_Result.m_mapLineResult_C.containsKey(123));
	}

	/**
	 * Expected texts come from string resources rather than literals, so the check follows
	 * whatever those resources contain.
	 */
	@Test
	public void zhuoyueshuComesFromTheSecondPairBeforeTheFirst() {
		// sum 29: first pair 2,9, second pair 1,1
		assertEquals(app.getString(R.string.zhuoyueshu112), run(1, 1990, 5, 23).m_Result.m_ZhuoYueShu);
		// sum 22: first pair 2,2 and no second pair
		assertEquals(app.getString(R.string.zhuoyueshu224), run(1, 1990, 1, 2).m_Result.m_ZhuoYueShu);
		// sum 30: no equal pair
		assertNull(run(1, 1990, 5, 24).m_Result.m_ZhuoYueShu);
	}

	@Test
	public void healthRulesDependOnSex() {
		String girl1 = app.getString(R.string.health47_1_girl), girl2 = app.getString(R.string.health47_2_girl);
		String boy = app.getString(R.string.health478_boy);
		// 4 and 7 both at least twice, no 8
		assertTrue(run(2, 1950, 4, 24).m_Result.m_vctHealth.containsAll(List.of(girl1, girl2)));
		// The same birthday entered as a boy must show none of the three sex-specific health
		// texts.
		List<String> asBoy = run(1, 1950, 4, 24).m_Result.m_vctHealth;
		assertFalse(asBoy.contains(girl1) || asBoy.contains(girl2) || asBoy.contains(boy));
		// 4, 7 and 8 all present, 8 three times
		assertTrue(run(1, 1950, 4, 7).m_Result.m_vctHealth.contains(boy));
		// Changing only the sex removes the boy text, so the rule checks sex as well as digits.
		assertFalse(run(2, 1950, 4, 7).m_Result.m_vctHealth.contains(boy));
	}

	/**
	 * Both birthdays give mingshu 8: 1968-05-15 sums to 35, and 3 + 5 = 8; 1950-01-01 sums to 17,
	 * and 1 + 7 = 8.
	 */
	@Test
	public void mingshuEightLearnTextDependsOnFiveAndTheSixEightLine() {
		// sum 35: 5 present, and 6 and 8 make the line 6-8
		assertEquals(app.getString(R.string.learn8_1), run(1, 1968, 5, 15).m_Result.m_Learn);
		// sum 17: 5 present, no 6
		assertEquals(app.getString(R.string.learn8_2), run(1, 1950, 1, 1).m_Result.m_Learn);
	}

	@Test
	public void savedRowsWriteTheTalentNumberCutLineTextsAndColours() {
		run(1, 1990, 5, 23);
		// The title lists the chain 29, 11, 2. The content reads null because a null value was
		// concatenated into the string.
		assertEquals("天赋数29/11/2|null", rows("tianfushu").get(0));
		String line = app.getString(R.string.lianxian123);
		// A cut line is stored under the title 连线123. Its content is only the resource text after
		// the first full-width comma.
		assertTrue(rows("lianxian").contains("连线123|" + line.substring(line.indexOf('，') + 1)));
		// The colour row is compared with a literal, so rewording that advice breaks this
		// assertion.
		assertEquals("色彩|建议多穿戴绿色、靛色、紫色、金色来补充缺少的数字。", rows("color").get(0));

		// sum 22 has no second pair; six digits are missing
		run(1, 1990, 1, 2);
		// 22 reduces to 4, so the title stops at 22/4 and the content is the mingshu4_22 text. run
		// reset the tables, so get(0) is this birthday's row.
		assertEquals("天赋数22/4|" + app.getString(R.string.mingshu4_22), rows("tianfushu").get(0));
		// 2000-01-01 sums to 4 and contains only the digits 1, 2 and 4. The colour row then
		// carries the tv_secai_content text instead of a list of colours.
		run(1, 2000, 1, 1);
		assertEquals("色彩|" + app.getString(R.string.tv_secai_content), rows("color").get(0));
	}
}
