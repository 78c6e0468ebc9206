/*
 * Turns a person's birth year, month and day into result texts and stored digit counts. A
 * constructor fixes the UserInfo and opens the results database adapter; the UserInfo comes from
 * the first history row, a fixed default or the caller. Run splits the date into digits and
 * reduces their sum to one digit, then weights how often each digit 1 to 9 occurs. It passes those
 * arrays through a fixed chain of Test methods that fill the shared ResultInfo with string
 * resources, saves the result and the counts, sends two analytics events and closes the adapter.
 * The counters are built with += and the adapter is closed at the end, so an instance supports a
 * single Run.
 */
package com.zenretra.calclute;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenretra.data.UserInfo;
import com.zenretra.databaseadapter.CDataBaseAdapter;
import com.zenretra.databaseadapter.CDataBaseHistoryAdapter;
import com.zenretra.personalitytest.R;
import com.umeng.analytics.MobclickAgent;

public class Calculation {
	/**
	 * Filled by the Test methods during Run and handed to SaveAs; it is public so callers can read
	 * the texts afterwards.
	 */
	public ResultInfo m_Result;

	/**
	 * Takes the user from stored history. The results adapter opened here stays open until the end
	 * of Run.
	 */
	public Calculation(Context c) {
		m_Context = c;
		m_PersonalityDataBaseAdapter = new CDataBaseAdapter(c);
		m_PersonalityDataBaseAdapter.open();

		// Opened only to read the stored user and closed again before the constructor returns.
		CDataBaseHistoryAdapter mHistoryDb = new CDataBaseHistoryAdapter(c);
		mHistoryDb.open();
		Cursor cursor = mHistoryDb.fetchAllSingleInfoData();
		// Only the first row is used. Columns 1 to 5 go, in order, to the five UserInfo
		// constructor arguments, and column 0 is not read.
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			mUserInfo = new UserInfo(cursor.getString(1), cursor.getInt(2),
					cursor.getInt(3), cursor.getInt(4), cursor.getInt(5));
		} else {
			// With no stored row, a fixed placeholder name and fixed numbers are used, so Run
			// still has a date to work on.
			mUserInfo = new UserInfo("无名", 2, 1, 2, 5);
		}

		m_Result = new ResultInfo(m_Context);

		if (cursor != null) {
			cursor.close();
		}
		mHistoryDb.close();
	}

	/**
	 * Uses the caller's UserInfo as given and reads no history.
	 */
	public Calculation(Context c, UserInfo ui) {
		m_Context = c;
		mUserInfo = ui;
		m_Result = new ResultInfo(m_Context);

		m_PersonalityDataBaseAdapter = new CDataBaseAdapter(c);
		m_PersonalityDataBaseAdapter.open();
	}

	/**
	 * The UserInfo reference is shared with the source. The three arrays are copied element by
	 * element into this instance's own arrays, so later writes to one instance's arrays do not
	 * reach the other. The result goes through ResultInfo's copy constructor.
	 */
	public Calculation(Calculation calc) {
		this.m_Context = calc.m_Context;
		this.mUserInfo = calc.mUserInfo;
		for (int i = 0; i < calc.birthData.length; i++)
			this.birthData[i] = calc.birthData[i];
		for (int i = 0; i < calc.eachNums.length; i++)
			this.eachNums[i] = calc.eachNums[i];
		for (int i = 0; i < calc.lianXians.length; i++)
			this.lianXians[i] = calc.lianXians[i];
		this.mingshu = calc.mingshu;
		m_Result = new ResultInfo(calc.m_Result);
	}

	/**
	 * Calculate must run before SaveAs and SaveNums2DB, because both read birthData, lianXians and
	 * eachNums, which only PreCalculate and the Test methods fill.
	 */
	public void Run() {
		// step 1. calculate
		PreCalculate();
		Calculate();

		m_Result.SaveAs(m_PersonalityDataBaseAdapter, birthData, lianXians);
		SaveNums2DB();

		// stat info
		String mingshu = birthData[12] + "";
		String tianfushu = "";
		// A zero tens digit marks a reduction step that did not happen. birthData[8] stays 0 when
		// the digit sum was already below 10, and birthData[10] is set to 0 when one reduction was
		// enough.
		if (birthData[8] != 0)
			tianfushu += birthData[8] + "" + birthData[9] + "/";
		if (birthData[10] != 0)
			tianfushu += birthData[10] + "" + birthData[11] + "/";
		tianfushu += mingshu;

		MobclickAgent.onEvent(m_Context, "tianfushu", tianfushu);
		MobclickAgent.onEvent(m_Context, "mingshu", mingshu);

		// Closes the adapter opened by the constructor, after both saves have used it.
		m_PersonalityDataBaseAdapter.close();
	}

	/**
	 * Fills birthData: indexes 0 to 3 hold the year digits, 4 and 5 the month digits, and 6 and 7
	 * the day digits. Indexes 8 and 9 hold the first reduction, 10 and 11 the second, and 12 the
	 * final digit. mingshu and eachNums are added to, so they are correct only when they start at
	 * zero, as in a fresh instance.
	 */
	private void PreCalculate() {
		// step 1. Split birthdata
		birthData[0] = mUserInfo.m_Year / 1000;
		birthData[1] = (mUserInfo.m_Year % 1000) / 100;
		birthData[2] = (mUserInfo.m_Year % 100) / 10;
		birthData[3] = mUserInfo.m_Year % 10;
		birthData[4] = mUserInfo.m_Month / 10;
		birthData[5] = mUserInfo.m_Month % 10;
		birthData[6] = mUserInfo.m_Day / 10;
		birthData[7] = mUserInfo.m_Day % 10;

		// step 2.calculate mingshu
		for (int i = 0; i < 8; i++) {
			mingshu += birthData[i];
		}
		// First reduction: the sum is split into its two digits, which are then added. When the
		// sum is 9 or less, birthData[8] and [9] are not written and keep their initial 0. Since
		// the sum is at most 72, two reductions always reach a single digit. Example: 48 gives 4
		// and 8, then 12.
		if (mingshu > 9) {
			birthData[8] = mingshu / 10;
			birthData[9] = mingshu % 10;
			mingshu = mingshu / 10 + mingshu % 10;
		}
		// Second reduction. Example: 12 gives 1 and 2, then 3. The else branch zeroes both slots,
		// so birthData[10] is 0 exactly when no second step took place.
		if (mingshu > 9) {
			birthData[10] = mingshu / 10;
			birthData[11] = mingshu % 10;
			mingshu = mingshu / 10 + mingshu % 10;
		} else {
			birthData[10] = 0;
			birthData[11] = 0;
		}
		// The final digit, from 1 to 9. It is 0 only when all eight date digits are 0.
		birthData[12] = mingshu;

		// step 3. Calculate number to each digit
		for (int i = 0; i < 13; i++) {
			int add = 1;
			if (i < 8) {
				add = 1;
			} else if (i >= 8 && i < 12) {
				add = 2;
			} else {
				add = 3;
			}

			switch (birthData[i]) {
			case 1:
				eachNums[0] += add;
				break;
			case 2:
				eachNums[1] += add;
				break;
			case 3:
				eachNums[2] += add;
				break;
			case 4:
				eachNums[3] += add;
				break;
			case 5:
				eachNums[4] += add;
				break;
			case 6:
				eachNums[5] += add;
				break;
			case 7:
				eachNums[6] += add;
				break;
			case 8:
				eachNums[7] += add;
				break;
			case 9:
				eachNums[8] += add;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * TestLianXian runs first, so TestDestiny can read the line flags. TestDestiny's health entry
	 * is still the first element of m_vctHealth, ahead of those added by TestOtherHealth.
	 */
	private void Calculate() {
		TestLianXian();
		TestDestiny();
		TestZhuoYueShu();
		TestGroupLianXian();
		TestDigit();
		TestOtherNumWithDestiny();
		TestOtherHealth();
	}

	// about:健康、工作、学业
	private void TestDestiny() {
		// step 1. 命数解析
		switch (mingshu) {
		// Each case sets the main, work and learn texts. Cases 1 to 6 also append one health
		// entry; 7 to 9 append none. m_desResult_d is set only when birthData[8] and [9] match one
		// of the listed pairs. Each pair's digits add up to this mingshu, or to 10 for mingshu 1.
		// Otherwise m_desResult_d is left as it was, which includes a sum below 10 where both
		// digits are 0. Example: 1990-05-17 has pair 3,2 and mingshu 5, so it gets mingshu5_32.
		case 1:
			m_Result.m_desResult = m_Context.getString(R.string.mingshu1);
			m_Result.m_vctHealth.add(m_Context.getString(R.string.health1));
			m_Result.m_Work = m_Context.getString(R.string.work1);
			m_Result.m_Learn = m_Context.getString(R.string.learn1);

			if (birthData[8] == 1 && birthData[9] == 9) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu1_19);
			} else if (birthData[8] == 2 && birthData[9] == 8) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu1_28);
			} else if (birthData[8] == 3 && birthData[9] == 7) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu1_37);
			} else if (birthData[8] == 4 && birthData[9] == 6) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu1_46);
			}
			break;
		case 2:
			m_Result.m_desResult = m_Context.getString(R.string.mingshu2);
			m_Result.m_vctHealth.add(m_Context.getString(R.string.health2));
			m_Result.m_Work = m_Context.getString(R.string.work2);
			m_Result.m_Learn = m_Context.getString(R.string.learn2);
			if (birthData[8] == 2 && birthData[9] == 0) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu2_20);
			}
			break;
		case 3:
			m_Result.m_desResult = m_Context.getString(R.string.mingshu3);
			m_Result.m_vctHealth.add(m_Context.getString(R.string.health3));
			m_Result.m_Work = m_Context.getString(R.string.work3);
			m_Result.m_Learn = m_Context.getString(R.string.learn3);
			if (birthData[8] == 1 && birthData[9] == 2) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu3_12);
			} else if (birthData[8] == 2 && birthData[9] == 1) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu3_21);
			} else if (birthData[8] == 3 && birthData[9] == 0) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu3_30);
			}
			break;
		case 4:
			m_Result.m_desResult = m_Context.getString(R.string.mingshu4);
			m_Result.m_vctHealth.add(m_Context.getString(R.string.health4));
			m_Result.m_Work = m_Context.getString(R.string.work4);
			m_Result.m_Learn = m_Context.getString(R.string.learn4);
			if (birthData[8] == 4 && birthData[9] == 0) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu4_40);
			} else if (birthData[8] == 2 && birthData[9] == 2) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu4_22);
			} else if (birthData[8] == 3 && birthData[9] == 1) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu4_31);
			} else if (birthData[8] == 1 && birthData[9] == 3) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu4_13);
			}
			break;
		case 5:
			m_Result.m_desResult = m_Context.getString(R.string.mingshu5);
			m_Result.m_vctHealth.add(m_Context.getString(R.string.health5));
			m_Result.m_Work = m_Context.getString(R.string.work5);
			m_Result.m_Learn = m_Context.getString(R.string.learn5);
			if (birthData[8] == 3 && birthData[9] == 2) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu5_32);
			} else if (birthData[8] == 2 && birthData[9] == 3) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu5_23);
			} else if (birthData[8] == 4 && birthData[9] == 1) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu5_41);
			} else if (birthData[8] == 1 && birthData[9] == 4) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu5_14);
			}
			break;
		case 6:
			// m_Sex equal to 1 picks one text; every other value picks the other.
			if (mUserInfo.m_Sex == 1) {
				m_Result.m_desResult = m_Context.getString(R.string.mingshu6_boy);
			} else {
				m_Result.m_desResult = m_Context.getString(R.string.mingshu6_girl);
			}
			m_Result.m_vctHealth.add(m_Context.getString(R.string.health6));
			m_Result.m_Work = m_Context.getString(R.string.work6);
			m_Result.m_Learn = m_Context.getString(R.string.learn6);
			if (birthData[8] == 1 && birthData[9] == 5) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu6_15);
			} else if (birthData[8] == 2 && birthData[9] == 4) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu6_24);
			} else if (birthData[8] == 4 && birthData[9] == 2) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu6_42);
			} else if (birthData[8] == 3 && birthData[9] == 3) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu6_33);
			}
			break;
		case 7:
			m_Result.m_desResult = m_Context.getString(R.string.mingshu7);
			m_Result.m_Work = m_Context.getString(R.string.work7);
			m_Result.m_Learn = m_Context.getString(R.string.learn7);
			if (birthData[8] == 1 && birthData[9] == 6) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu7_16);
			} else if (birthData[8] == 2 && birthData[9] == 5) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu7_25);
			} else if (birthData[8] == 3 && birthData[9] == 4) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu7_34);
			} else if (birthData[8] == 4 && birthData[9] == 3) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu7_43);
			}
			break;
		case 8:
			m_Result.m_desResult = m_Context.getString(R.string.mingshu8);
			m_Result.m_Work = m_Context.getString(R.string.work8);
			// Reads lianXians[11], the 68 line flag that TestLianXian has already set, together
			// with the weighted count of digit 5.
			if (eachNums[4] > 0 && lianXians[11] > 0) {
				m_Result.m_Learn = m_Context.getString(R.string.learn8_1);
			} else {
				m_Result.m_Learn = m_Context.getString(R.string.learn8_2);
			}
			if (birthData[8] == 1 && birthData[9] == 7) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu8_17);
			} else if (birthData[8] == 2 && birthData[9] == 6) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu8_26);
			} else if (birthData[8] == 3 && birthData[9] == 5) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu8_35);
			} else if (birthData[8] == 4 && birthData[9] == 4) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu8_44);
			}
			break;
		case 9:
			m_Result.m_desResult = m_Context.getString(R.string.mingshu9);
			m_Result.m_Work = m_Context.getString(R.string.work9);
			m_Result.m_Learn = m_Context.getString(R.string.learn9);
			if (birthData[8] == 1 && birthData[9] == 8) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu9_18);
			} else if (birthData[8] == 2 && birthData[9] == 7) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu9_27);
			} else if (birthData[8] == 3 && birthData[9] == 6) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu9_36);
			} else if (birthData[8] == 4 && birthData[9] == 5) {
				m_Result.m_desResult_d = m_Context
						.getString(R.string.mingshu9_45);
			}
			break;
		// Only mingshu 0 reaches here, and it leaves every result field untouched.
		default:
			break;
		}
	}

	/**
	 * Checks twelve digit lines against eachNums. A line is present when each of its digits has a
	 * nonzero count. Its lianXians flag is then set to 1, and its text is put into exactly one of
	 * the A, B or C maps under the line's number as key. Flags are only ever set, never cleared.
	 * The index order 0 to 11 must match lianXianName in SaveNums2DB.
	 */
	private void TestLianXian() {
		String str;

		// 123
		str = m_Context.getString(R.string.lianxian123);
		if (eachNums[0] > 0 && eachNums[1] > 0 && eachNums[2] > 0) {
			lianXians[0] = 1;

			if (eachNums[0] > 1 && eachNums[1] > 1 && eachNums[2] > 1) {
				m_Result.m_mapLineResult_A.put(123, str);
			} else if (eachNums[0] + eachNums[1] + eachNums[2] > 5) {
				m_Result.m_mapLineResult_B.put(123, str);
			} else {
				m_Result.m_mapLineResult_C.put(123, str);
			}
		}

		// 456
		str = m_Context.getString(R.string.lianxian456);
		if (eachNums[3] > 0 && eachNums[4] > 0 && eachNums[5] > 0) {
			lianXians[1] = 1;

			if (eachNums[3] > 1 && eachNums[4] > 1 && eachNums[5] > 1) {
				m_Result.m_mapLineResult_A.put(456, str);
			} else if (eachNums[3] + eachNums[4] + eachNums[5] > 5) {
				m_Result.m_mapLineResult_B.put(456, str);
			} else {
				m_Result.m_mapLineResult_C.put(456, str);
			}
		}

		// 789
		str = m_Context.getString(R.string.lianxian789);
		if (eachNums[6] > 0 && eachNums[7] > 0 && eachNums[8] > 0) {
			lianXians[2] = 1;

			if (eachNums[6] > 1 && eachNums[7] > 1 && eachNums[8] > 1) {
				m_Result.m_mapLineResult_A.put(789, str);
			} else if (eachNums[6] + eachNums[7] + eachNums[8] > 5) {
				m_Result.m_mapLineResult_B.put(789, str);
			} else {
				m_Result.m_mapLineResult_C.put(789, str);
			}
		}

		// 147
		if (eachNums[8] > 0) {
			str = m_Context.getString(R.string.lianxian147_1);
		} else {
			str = m_Context.getString(R.string.lianxian147_2);
		}
		if (eachNums[0] > 0 && eachNums[3] > 0 && eachNums[6] > 0) {
			lianXians[3] = 1;

			if (eachNums[0] > 1 && eachNums[3] > 1 && eachNums[6] > 1) {
				m_Result.m_mapLineResult_A.put(147, str);
			} else if (eachNums[0] + eachNums[3] + eachNums[6] > 5) {
				m_Result.m_mapLineResult_B.put(147, str);
			} else {
				m_Result.m_mapLineResult_C.put(147, str);
			}
		}

		// 258
		if (eachNums[6] > 0) {
			str = m_Context.getString(R.string.lianxian258_1);
		} else {
			str = m_Context.getString(R.string.lianxian258_2);
		}
		if (eachNums[1] > 0 && eachNums[4] > 0 && eachNums[7] > 0) {
			lianXians[4] = 1;

			if (eachNums[1] > 1 && eachNums[4] > 1 && eachNums[7] > 1) {
				m_Result.m_mapLineResult_A.put(258, str);
			} else if (eachNums[1] + eachNums[4] + eachNums[7] > 5) {
				m_Result.m_mapLineResult_B.put(258, str);
			} else {
				m_Result.m_mapLineResult_C.put(258, str);
			}
		}

		// 369
		str = m_Context.getString(R.string.lianxian369);
		if (eachNums[2] > 0 && eachNums[5] > 0 && eachNums[8] > 0) {
			lianXians[5] = 1;

			if (eachNums[2] > 1 && eachNums[5] > 1 && eachNums[8] > 1) {
				m_Result.m_mapLineResult_A.put(369, str);
			} else if (eachNums[2] + eachNums[5] + eachNums[8] > 5) {
				m_Result.m_mapLineResult_B.put(369, str);
			} else {
				m_Result.m_mapLineResult_C.put(369, str);
			}
		}

		// 159
		str = m_Context.getString(R.string.lianxian159);
		if (eachNums[0] > 0 && eachNums[4] > 0 && eachNums[8] > 0) {
			lianXians[6] = 1;

			if (eachNums[0] > 1 && eachNums[4] > 1 && eachNums[8] > 1) {
				m_Result.m_mapLineResult_A.put(159, str);
			} else if (eachNums[0] + eachNums[4] + eachNums[8] > 5) {
				m_Result.m_mapLineResult_B.put(159, str);
			} else {
				m_Result.m_mapLineResult_C.put(159, str);
			}
		}

		// 357
		str = m_Context.getString(R.string.lianxian357);
		// 357 has three digits and the three-digit thresholds, but it goes into the short-line
		// maps. For 1990-05-17 the counts are 2,4,1: not all above 1, but the total of 7 is above
		// 5, so it lands in the short B map.
		if (eachNums[2] > 0 && eachNums[4] > 0 && eachNums[6] > 0) {
			lianXians[7] = 1;
			if (eachNums[2] > 1 && eachNums[4] > 1 && eachNums[6] > 1) {
				m_Result.m_mapShortLineResult_A.put(357, str);
			} else if (eachNums[2] + eachNums[4] + eachNums[6] > 5) {
				m_Result.m_mapShortLineResult_B.put(357, str);
			} else {
				m_Result.m_mapShortLineResult_C.put(357, str);
			}
		}

		// 24
		str = m_Context.getString(R.string.lianxian24);
		// Two-digit tiers: A when both counts are above 2; otherwise B when they total more than
		// 3; otherwise C. Example: counts 1 and 3 total 4 and go to B, counts 3 and 3 go to A, and
		// counts 1 and 2 go to C.
		if (eachNums[1] > 0 && eachNums[3] > 0) {
			lianXians[8] = 1;
			if (eachNums[1] > 2 && eachNums[3] > 2) {
				m_Result.m_mapShortLineResult_A.put(24, str);
			} else if (eachNums[1] + eachNums[3] > 3) {
				m_Result.m_mapShortLineResult_B.put(24, str);
			} else {
				m_Result.m_mapShortLineResult_C.put(24, str);
			}
		}

		// 26
		if (eachNums[8] > 0) {
			str = m_Context.getString(R.string.lianxian26_1);
		} else {
			str = m_Context.getString(R.string.lianxian26_2);
		}
		if (eachNums[1] > 0 && eachNums[5] > 0) {
			lianXians[9] = 1;
			if (eachNums[1] > 2 && eachNums[5] > 2) {
				m_Result.m_mapShortLineResult_A.put(26, str);
			} else if (eachNums[1] + eachNums[5] > 3) {
				m_Result.m_mapShortLineResult_B.put(26, str);
			} else {
				m_Result.m_mapShortLineResult_C.put(26, str);
			}
		}

		// 48
		str = m_Context.getString(R.string.lianxian48);
		if (eachNums[3] > 0 && eachNums[7] > 0) {
			lianXians[10] = 1;
			if (eachNums[3] > 2 && eachNums[7] > 2) {
				m_Result.m_mapShortLineResult_A.put(48, str);
			} else if (eachNums[3] + eachNums[7] > 3) {
				m_Result.m_mapShortLineResult_B.put(48, str);
			} else {
				m_Result.m_mapShortLineResult_C.put(48, str);
			}
		}

		// 68
		str = m_Context.getString(R.string.lianxian68);
		if (eachNums[5] > 0 && eachNums[7] > 0) {
			lianXians[11] = 1;
			if (eachNums[5] > 2 && eachNums[7] > 2) {
				m_Result.m_mapShortLineResult_A.put(68, str);
			} else if (eachNums[5] + eachNums[7] > 3) {
				m_Result.m_mapShortLineResult_B.put(68, str);
			} else {
				m_Result.m_mapShortLineResult_C.put(68, str);
			}
		}
	}

	// digits occurring 4+ times go to the "more" map, absent digits to the "less" map and colors
	private void TestDigit() {
		// Counts from 1 to 3 produce no entry. Example: 1999-09-29 gives eachNums
		// 3,3,3,2,0,0,0,2,5. Digit 9 goes to the more map, and digits 5, 6 and 7 go to the less
		// map.
		for (int i = 0; i < 9; i++) {
			if (eachNums[i] >= 4) {
				switch (i + 1) {
				case 1:
					m_Result.m_mapMoreResult.put(1,
							m_Context.getString(R.string.duo1));
					break;
				case 2:
					m_Result.m_mapMoreResult.put(2,
							m_Context.getString(R.string.duo2));
					break;
				case 3:
					m_Result.m_mapMoreResult.put(3,
							m_Context.getString(R.string.duo3));
					break;
				case 4:
					m_Result.m_mapMoreResult.put(4,
							m_Context.getString(R.string.duo4));
					break;
				case 5:
					m_Result.m_mapMoreResult.put(5,
							m_Context.getString(R.string.duo5));
					break;
				case 6:
					m_Result.m_mapMoreResult.put(6,
							m_Context.getString(R.string.duo6));
					break;
				case 7:
					m_Result.m_mapMoreResult.put(7,
							m_Context.getString(R.string.duo7));
					break;
				case 8:
					m_Result.m_mapMoreResult.put(8,
							m_Context.getString(R.string.duo8));
					break;
				case 9:
					m_Result.m_mapMoreResult.put(9,
							m_Context.getString(R.string.duo9));
					break;
				default:
					break;
				}
			} else if (eachNums[i] == 0) {
				switch (i + 1) {
				case 1:
					m_Result.m_mapLessResult.put(1,
							m_Context.getString(R.string.wu1));
					// m_Color is appended to rather than keyed, so colors follow ascending digit
					// order.
					m_Result.m_Color.add(m_Context.getString(R.string.color1));
					break;
				case 2:
					m_Result.m_mapLessResult.put(2,
							m_Context.getString(R.string.wu2));
					m_Result.m_Color.add(m_Context.getString(R.string.color2));
					break;
				case 3:
					m_Result.m_mapLessResult.put(3,
							m_Context.getString(R.string.wu3));
					m_Result.m_Color.add(m_Context.getString(R.string.color3));
					break;
				case 4:
					m_Result.m_mapLessResult.put(4,
							m_Context.getString(R.string.wu4));
					m_Result.m_Color.add(m_Context.getString(R.string.color4));
					break;
				case 5:
					m_Result.m_mapLessResult.put(5,
							m_Context.getString(R.string.wu5));
					m_Result.m_Color.add(m_Context.getString(R.string.color5));
					break;
				case 6:
					m_Result.m_mapLessResult.put(6,
							m_Context.getString(R.string.wu6));
					m_Result.m_Color.add(m_Context.getString(R.string.color6));
					break;
				case 7:
					m_Result.m_mapLessResult.put(7,
							m_Context.getString(R.string.wu7));
					m_Result.m_Color.add(m_Context.getString(R.string.color7));
					break;
				case 8:
					m_Result.m_mapLessResult.put(8,
							m_Context.getString(R.string.wu8));
					m_Result.m_Color.add(m_Context.getString(R.string.color8));
					break;
				case 9:
					m_Result.m_mapLessResult.put(9,
							m_Context.getString(R.string.wu9));
					m_Result.m_Color.add(m_Context.getString(R.string.color9));
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * For each digit other than mingshu whose weighted count is 4 or more, picks the text for that
	 * mingshu and digit pair. Each inner switch leaves out mingshu's own digit, matching the
	 * guard. When mingshu is outside 1 to 9, stringNum stays null and null is stored. Example:
	 * 1999-09-29 has mingshu 3 and digit 9 at 5, so mingshu3duo9 is stored. For 1990-05-17 only
	 * digit 5 reaches 4, and it equals mingshu, so nothing is added.
	 */
	private void TestOtherNumWithDestiny() {
		String stringNum = null;
		for (int i = 0; i < 9; i++) {
			if (mingshu != i + 1 && eachNums[i] >= 4) {
				switch (mingshu) {
				case 1:
					switch (i + 1) {
					case 2:
						stringNum = m_Context.getString(R.string.mingshu1duo2);
						break;
					case 3:
						stringNum = m_Context.getString(R.string.mingshu1duo3);
						break;
					case 4:
						stringNum = m_Context.getString(R.string.mingshu1duo4);
						break;
					case 5:
						stringNum = m_Context.getString(R.string.mingshu1duo5);
						break;
					case 6:
						stringNum = m_Context.getString(R.string.mingshu1duo6);
						break;
					case 7:
						stringNum = m_Context.getString(R.string.mingshu1duo7);
						break;
					case 8:
						stringNum = m_Context.getString(R.string.mingshu1duo8);
						break;
					case 9:
						stringNum = m_Context.getString(R.string.mingshu1duo9);
						break;
					default:
						break;
					}
					break;
				case 2:
					switch (i + 1) {
					case 1:
						stringNum = m_Context.getString(R.string.mingshu2duo1);
						break;
					case 3:
						stringNum = m_Context.getString(R.string.mingshu2duo3);
						break;
					case 4:
						stringNum = m_Context.getString(R.string.mingshu2duo4);
						break;
					case 5:
						stringNum = m_Context.getString(R.string.mingshu2duo5);
						break;
					case 6:
						stringNum = m_Context.getString(R.string.mingshu2duo6);
						break;
					case 7:
						stringNum = m_Context.getString(R.string.mingshu2duo7);
						break;
					case 8:
						stringNum = m_Context.getString(R.string.mingshu2duo8);
						break;
					case 9:
						stringNum = m_Context.getString(R.string.mingshu2duo9);
						break;
					default:
						break;
					}
					break;
				case 3:
					switch (i + 1) {
					case 1:
						stringNum = m_Context.getString(R.string.mingshu3duo1);
						break;
					case 2:
						stringNum = m_Context.getString(R.string.mingshu3duo2);
						break;
					case 4:
						stringNum = m_Context.getString(R.string.mingshu3duo4);
						break;
					case 5:
						stringNum = m_Context.getString(R.string.mingshu3duo5);
						break;
					case 6:
						stringNum = m_Context.getString(R.string.mingshu3duo6);
						break;
					case 7:
						stringNum = m_Context.getString(R.string.mingshu3duo7);
						break;
					case 8:
						stringNum = m_Context.getString(R.string.mingshu3duo8);
						break;
					case 9:
						stringNum = m_Context.getString(R.string.mingshu3duo9);
						break;
					default:
						break;
					}
					break;
				case 4:
					switch (i + 1) {
					case 1:
						stringNum = m_Context.getString(R.string.mingshu4duo1);
						break;
					case 2:
						stringNum = m_Context.getString(R.string.mingshu4duo2);
						break;
					case 3:
						stringNum = m_Context.getString(R.string.mingshu4duo3);
						break;
					case 5:
						stringNum = m_Context.getString(R.string.mingshu4duo5);
						break;
					case 6:
						stringNum = m_Context.getString(R.string.mingshu4duo6);
						break;
					case 7:
						stringNum = m_Context.getString(R.string.mingshu4duo7);
						break;
					case 8:
						stringNum = m_Context.getString(R.string.mingshu4duo8);
						break;
					case 9:
						stringNum = m_Context.getString(R.string.mingshu4duo9);
						break;
					default:
						break;
					}
					break;
				case 5:
					switch (i + 1) {
					case 1:
						stringNum = m_Context.getString(R.string.mingshu5duo1);
						break;
					case 2:
						stringNum = m_Context.getString(R.string.mingshu5duo2);
						break;
					case 3:
						stringNum = m_Context.getString(R.string.mingshu5duo3);
						break;
					case 4:
						stringNum = m_Context.getString(R.string.mingshu5duo4);
						break;
					case 6:
						stringNum = m_Context.getString(R.string.mingshu5duo6);
						break;
					case 7:
						stringNum = m_Context.getString(R.string.mingshu5duo7);
						break;
					case 8:
						stringNum = m_Context.getString(R.string.mingshu5duo8);
						break;
					case 9:
						stringNum = m_Context.getString(R.string.mingshu5duo9);
						break;
					default:
						break;
					}
					break;
				case 6:
					switch (i + 1) {
					case 1:
						stringNum = m_Context.getString(R.string.mingshu6duo1);
						break;
					case 2:
						stringNum = m_Context.getString(R.string.mingshu6duo2);
						break;
					case 3:
						stringNum = m_Context.getString(R.string.mingshu6duo3);
						break;
					case 4:
						stringNum = m_Context.getString(R.string.mingshu6duo4);
						break;
					case 5:
						stringNum = m_Context.getString(R.string.mingshu6duo5);
						break;
					case 7:
						stringNum = m_Context.getString(R.string.mingshu6duo7);
						break;
					case 8:
						stringNum = m_Context.getString(R.string.mingshu6duo8);
						break;
					case 9:
						stringNum = m_Context.getString(R.string.mingshu6duo9);
						break;
					default:
						break;
					}
					break;
				case 7:
					switch (i + 1) {
					case 1:
						stringNum = m_Context.getString(R.string.mingshu7duo1);
						break;
					case 2:
						stringNum = m_Context.getString(R.string.mingshu7duo2);
						break;
					case 3:
						stringNum = m_Context.getString(R.string.mingshu7duo3);
						break;
					case 4:
						stringNum = m_Context.getString(R.string.mingshu7duo4);
						break;
					case 5:
						stringNum = m_Context.getString(R.string.mingshu7duo5);
						break;
					case 6:
						stringNum = m_Context.getString(R.string.mingshu7duo6);
						break;
					case 8:
						stringNum = m_Context.getString(R.string.mingshu7duo8);
						break;
					case 9:
						stringNum = m_Context.getString(R.string.mingshu7duo9);
						break;
					default:
						break;
					}
					break;
				case 8:
					switch (i + 1) {
					case 1:
						stringNum = m_Context.getString(R.string.mingshu8duo1);
						break;
					case 2:
						stringNum = m_Context.getString(R.string.mingshu8duo2);
						break;
					case 3:
						stringNum = m_Context.getString(R.string.mingshu8duo3);
						break;
					case 4:
						stringNum = m_Context.getString(R.string.mingshu8duo4);
						break;
					case 5:
						stringNum = m_Context.getString(R.string.mingshu8duo5);
						break;
					case 6:
						stringNum = m_Context.getString(R.string.mingshu8duo6);
						break;
					case 7:
						stringNum = m_Context.getString(R.string.mingshu8duo7);
						break;
					case 9:
						stringNum = m_Context.getString(R.string.mingshu8duo9);
						break;
					default:
						break;
					}
					break;
				case 9:
					switch (i + 1) {
					case 1:
						stringNum = m_Context.getString(R.string.mingshu9duo1);
						break;
					case 2:
						stringNum = m_Context.getString(R.string.mingshu9duo2);
						break;
					case 3:
						stringNum = m_Context.getString(R.string.mingshu9duo3);
						break;
					case 4:
						stringNum = m_Context.getString(R.string.mingshu9duo4);
						break;
					case 5:
						stringNum = m_Context.getString(R.string.mingshu9duo5);
						break;
					case 6:
						stringNum = m_Context.getString(R.string.mingshu9duo6);
						break;
					case 7:
						stringNum = m_Context.getString(R.string.mingshu9duo7);
						break;
					case 8:
						stringNum = m_Context.getString(R.string.mingshu9duo8);
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				// Keyed by the digit, from 1 to 9.
				m_Result.m_MapDesCross.put(i + 1, stringNum);
			}
		}
	}

	/**
	 * Clears m_ZhuoYueShu, then sets it when a reduction step produced two equal digits from 1 to
	 * 4. The second reduction is checked first and takes precedence; equal digits above 4 leave it
	 * null. Example: a sum of 22 gives mingshu 4 and a second pair 0,0, so the first branch fails
	 * its nonzero test and the second picks zhuoyueshu224. A sum of 29 reduces to 11, so the first
	 * branch picks zhuoyueshu112.
	 */
	private void TestZhuoYueShu() {
		m_Result.m_ZhuoYueShu = null;

		// The nonzero test skips the 0,0 that PreCalculate writes when no second reduction
		// happened.
		if (birthData[10] == birthData[11] && birthData[10] != 0) {
			String stringNum = null;
			switch (birthData[10]) {
			case 1:
				stringNum = m_Context.getString(R.string.zhuoyueshu112);
				break;

			case 2:
				stringNum = m_Context.getString(R.string.zhuoyueshu224);
				break;

			case 3:
				stringNum = m_Context.getString(R.string.zhuoyueshu336);
				break;

			case 4:
				stringNum = m_Context.getString(R.string.zhuoyueshu448);
				break;
			default:
				break;

			}
			m_Result.m_ZhuoYueShu = stringNum;
		} else if (birthData[8] == birthData[9] && birthData[8] != 0) {
			String stringNum = null;
			switch (birthData[8]) {
			case 1:
				stringNum = m_Context.getString(R.string.zhuoyueshu112);
				break;

			case 2:
				stringNum = m_Context.getString(R.string.zhuoyueshu224);
				break;

			case 3:
				stringNum = m_Context.getString(R.string.zhuoyueshu336);
				break;

			case 4:
				stringNum = m_Context.getString(R.string.zhuoyueshu448);
				break;
			default:
				break;
			}
			m_Result.m_ZhuoYueShu = stringNum;
		}
	}

	/**
	 * Appends extra health entries in a fixed order after the one from TestDestiny. Example:
	 * 1990-05-17, with counts 2,2,2,0,4,0,1,0,2, adds health159 and health25_2 and nothing else.
	 */
	private void TestOtherHealth() {
		// 159
		if (eachNums[0] >= 1 && eachNums[4] >= 1 && eachNums[8] >= 1
				&& (eachNums[0] >= 2 && eachNums[4] >= 2 || eachNums[0] >= 2
						&& eachNums[8] >= 2 || eachNums[4] >= 2
						&& eachNums[8] >= 2)) {
			m_Result.m_vctHealth.add(m_Context.getString(R.string.health159));
		}

		// 25
		if (eachNums[1] >= 2 && eachNums[4] >= 2) {
			m_Result.m_vctHealth.add(m_Context.getString(R.string.health25_2));
		}

		// 47
		if (mUserInfo.m_Sex == 2 && eachNums[3] >= 1 && eachNums[6] >= 1) {
			if (eachNums[3] >= 2 || eachNums[6] >= 2) {
				m_Result.m_vctHealth.add(m_Context
						.getString(R.string.health47_1_girl));
			}
			if (eachNums[3] >= 2 && eachNums[6] >= 2) {
				m_Result.m_vctHealth.add(m_Context
						.getString(R.string.health47_2_girl));
			}
		}

		// 28
		if (eachNums[1] >= 2 && eachNums[7] >= 1
				|| eachNums[1] >= 1 && eachNums[7] >= 2) {
			m_Result.m_vctHealth.add(m_Context.getString(R.string.health28));
		}

		// 478
		if (mUserInfo.m_Sex == 1 && eachNums[3] >= 1 && eachNums[6] >= 1
				&& eachNums[7] >= 1
				&& (eachNums[3] >= 2 || eachNums[6] >= 2 || eachNums[7] >= 2)) {
			m_Result.m_vctHealth.add(m_Context
					.getString(R.string.health478_boy));
		}
	}

	/**
	 * Adds group texts when every digit of a combined set of lines is present, keyed by the digits
	 * written as one int. The third set's digits are exactly the union of the first two sets, so
	 * it is added precisely when both of those are. Its key 1236914789 still fits below the int
	 * maximum of 2147483647.
	 */
	private void TestGroupLianXian() {
		//123369
		if(eachNums[0]>0 && eachNums[1]>0 && eachNums[2]>0 && eachNums[5]>0 && eachNums[8]>0)
		{
			m_Result.m_mapLineResult_Group.put(123369, m_Context.getString(R.string.lianxian123369));
		}
		
		//147789
		if(eachNums[0]>0 && eachNums[3]>0 && eachNums[6]>0 && eachNums[7]>0 && eachNums[8]>0)
		{
			m_Result.m_mapLineResult_Group.put(147789, m_Context.getString(R.string.lianxian147789));
		}
		
		//1236914789
		if(eachNums[0]>0 && eachNums[1]>0 && eachNums[2]>0 && eachNums[5]>0 && eachNums[8]>0
				&& eachNums[6]>0 && eachNums[7]>0 && eachNums[8]>0 && eachNums[3]>0)
		{
			m_Result.m_mapLineResult_Group.put(1236914789, m_Context.getString(R.string.lianxian123698741));
		}
		
		//2486
		if(eachNums[1]>0 && eachNums[3]>0 && eachNums[5]>0 && eachNums[7]>0)
		{
			m_Result.m_mapLineResult_Group.put(2486, m_Context.getString(R.string.lianxian24862));
		}
	}
	
	/**
	 * Builds one row: keys N1 to N9 hold the weighted digit counts, and N123 to N68 hold the 0 or
	 * 1 line flags. The row is inserted with the user flag taken from m_Result.
	 */
	private void SaveNums2DB() {
		String keyName;
		ContentValues values = new ContentValues();

		for (int i = 0; i < eachNums.length; i++) {
			keyName = "N" + (i + 1);
			values.put(keyName, eachNums[i]);
		}

		// The order must match the lianXians indexes set in TestLianXian; otherwise flags would be
		// stored under the wrong line names. The array has 12 entries, as lianXians does.
		int lianXianName[] = { 123, 456, 789, 147, 258, 369, 159, 357, 24, 26,
				48, 68 };
		for (int i = 0; i < lianXians.length; i++) {
			keyName = "N" + lianXianName[i];
			values.put(keyName, lianXians[i]);
		}

		m_PersonalityDataBaseAdapter.insertNumsData(values,
				m_Result.GetUserFlag());
	}

	Context m_Context;
	/**
	 * Opened by the first two constructors and closed at the end of Run.
	 */
	CDataBaseAdapter m_PersonalityDataBaseAdapter;

	/**
	 * Layout as filled by PreCalculate: eight date digits, two reduction pairs, then the final
	 * digit.
	 */
	int birthData[] = new int[13];
	/**
	 * Weighted occurrence count of digit d at index d - 1.
	 */
	int eachNums[] = new int[9];
	/**
	 * One 0 or 1 flag per line, in TestLianXian's order.
	 */
	int lianXians[] = new int[12];
	/**
	 * Holds the running digit sum inside PreCalculate, then the final single digit that the Test
	 * methods switch on.
	 */
	int mingshu;
	UserInfo mUserInfo;
};
