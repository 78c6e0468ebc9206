/*
 * Holds one user's result texts, as single strings, maps keyed by number and string vectors, which
 * other code fills. SaveAs writes them as rows into user1_result or user2_result through
 * CDataBaseAdapter. Each row carries a number, a title built from a string resource plus digits, a
 * content text and a type tag such as "mingshu", "lianxian" or "wuquan". SetUserFlag chooses the
 * table, and the default is user1_result. The copy constructor puts the maps and vectors into new
 * containers but shares the Context and the string values.
 */
package com.zenretra.calclute;

import android.content.Context;

import com.zenretra.databaseadapter.CDataBaseAdapter;
import com.zenretra.personalitytest.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ResultInfo {
	Context m_Context;
	public String m_desResult;
	public String m_desResult_d;
	public String m_Learn;
	public String m_ZhuoYueShu;
	public String m_Work;
	public String m_MasterNumber;
	public Map<Integer, String> m_MapDesCross;

	public Map<Integer, String> m_mapMoreResult;
	public Map<Integer, String> m_mapLessResult;

	// 数字连线的描述
	public Map<Integer, String> m_mapLineResult_A; // 3位数字连线
	public Map<Integer, String> m_mapLineResult_B; // 6位组合
	public Map<Integer, String> m_mapLineResult_C; // 九位数连线
	public Map<Integer, String> m_mapShortLineResult_A;
	public Map<Integer, String> m_mapShortLineResult_B;
	public Map<Integer, String> m_mapShortLineResult_C;
	public Map<Integer, String> m_mapLineResult_Group;
	public Vector<String> m_vctGroupLine;
	public Vector<String> m_otherMeans;
	// 色彩能量
	public Vector<String> m_Color;
	public Vector<String> m_vctHealth;
	String tableName;
	/**
	 * A flag of 1 selects user1_result; any other value selects user2_result.
	 */
	int userFlag = 1;

	public ResultInfo(Context context) {
		m_Context = context;
		m_MapDesCross = new HashMap<Integer, String>();
		m_mapMoreResult = new HashMap<Integer, String>();
		m_mapLessResult = new HashMap<Integer, String>();
		m_mapLineResult_A = new HashMap<Integer, String>(); // 3位数字连线
		m_mapLineResult_B = new HashMap<Integer, String>(); // 6位组合
		m_mapLineResult_C = new HashMap<Integer, String>(); // 九位数连线
		m_mapShortLineResult_A = new HashMap<Integer, String>();
		m_mapShortLineResult_B = new HashMap<Integer, String>();
		m_mapShortLineResult_C = new HashMap<Integer, String>();
		m_mapLineResult_Group = new HashMap<Integer, String>();
		m_vctGroupLine = new Vector<String>();
		m_otherMeans = new Vector<String>();
		m_Color = new Vector<String>();
		m_vctHealth = new Vector<String>();
		tableName = (userFlag == 1 ? "user1_result" : "user2_result");
	}

	public ResultInfo(ResultInfo resultInfo) {
		this.m_Context = resultInfo.m_Context;
		this.m_desResult = resultInfo.m_desResult;
		this.m_desResult_d = resultInfo.m_desResult_d;
		this.m_Learn = resultInfo.m_Learn;
		this.m_ZhuoYueShu = resultInfo.m_ZhuoYueShu;
		this.m_Work = resultInfo.m_Work;
		this.m_MasterNumber = resultInfo.m_MasterNumber;
		this.m_MapDesCross = new HashMap<Integer, String>(
				resultInfo.m_MapDesCross);
		this.m_mapMoreResult = new HashMap<Integer, String>(
				resultInfo.m_mapMoreResult);
		this.m_mapLessResult = new HashMap<Integer, String>(
				resultInfo.m_mapLessResult);
		this.m_mapLineResult_A = new HashMap<Integer, String>(
				resultInfo.m_mapLineResult_A); // 3位数字连线
		this.m_mapLineResult_B = new HashMap<Integer, String>(
				resultInfo.m_mapLineResult_B); // 6位组合
		this.m_mapLineResult_C = new HashMap<Integer, String>(
				resultInfo.m_mapLineResult_C); // 九位数连线
		this.m_mapShortLineResult_A = new HashMap<Integer, String>(
				resultInfo.m_mapShortLineResult_A);
		this.m_mapShortLineResult_B = new HashMap<Integer, String>(
				resultInfo.m_mapShortLineResult_B);
		this.m_mapShortLineResult_C = new HashMap<Integer, String>(
				resultInfo.m_mapShortLineResult_C);
		this.m_mapLineResult_Group = new HashMap<Integer, String>(
				resultInfo.m_mapLineResult_Group);
		this.m_vctGroupLine = new Vector<String>(resultInfo.m_vctGroupLine);
		this.m_otherMeans = new Vector<String>(resultInfo.m_otherMeans);
		this.m_Color = new Vector<String>(resultInfo.m_Color);
		this.m_vctHealth = new Vector<String>(resultInfo.m_vctHealth);
		this.userFlag = resultInfo.userFlag;
		this.tableName = resultInfo.tableName;
	}

	/**
	 * Rows are written in tab order 1 to 4. Rows taken from a HashMap come out in no defined
	 * order.
	 */
	public void SaveAs(CDataBaseAdapter dbAdapter, int[] birthData,
			int[] lianXians) {
		SaveForTab1(dbAdapter, birthData);
		SaveForTab2(dbAdapter, lianXians);
		SaveForTab3(dbAdapter, birthData, lianXians);
		SaveForTab4(dbAdapter, birthData, lianXians);
	}

	private void SaveForTab1(CDataBaseAdapter dbAdapter, int[] birthData) {
		// birthData[12] is appended after the label resource.
		String str = m_Context.getString(R.string.tv_mingshu) + birthData[12];
		long r = dbAdapter.insertResultData(tableName, 3, str, m_desResult, "mingshu");
		// The middle pair is dropped only when birthData[10] is 0 and the first insert returned a
		// positive result. Example: birthData[8..12] = 2,8,0,0,1 gives "...28/1". With
		// birthData[10..11] = 1,0 it gives "...28/10/1".
		if (birthData[10] == 0 && r > 0) {
			str = m_Context.getString(R.string.tv_tianfushu) + birthData[8]
					+ birthData[9] + "/" + birthData[12];
		} else {
			str = m_Context.getString(R.string.tv_tianfushu) + birthData[8]
					+ birthData[9] + "/" + birthData[10] + birthData[11] + "/"
					+ birthData[12];
		}
		dbAdapter.insertResultData(tableName, 3, str, m_desResult_d, "tianfushu");
		if (m_ZhuoYueShu != null && m_ZhuoYueShu.length() > 0) {
			// Integer division is appended twice as text, e.g. birthData[12]=8 gives "44/8" and
			// birthData[12]=7 gives "33/7".
			str = m_Context.getString(R.string.tv_zhuoyueshu)
					+ birthData[12] / 2 + birthData[12] / 2 + "/"
					+ birthData[12];
			// This row is written only when the text is non-empty, and it uses 1 where the other
			// rows use 3.
			dbAdapter.insertResultData(tableName, 1, str, m_ZhuoYueShu, "zhuoyueshu");
		}
		Iterator<Map.Entry<Integer, String>> iter = m_MapDesCross.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, String> entry = iter.next();
			int num = entry.getKey();
			str = String.valueOf(num) + m_Context.getString(R.string.tv_yingxiang);
			String content = entry.getValue();
			dbAdapter.insertResultData(tableName, 3, str, content, "qitashu");
		}

	}

	private void SaveForTab2(CDataBaseAdapter dbAdapter, int[] lianXians) {
		String strLianxian = m_Context.getString(R.string.tv_lianxian);
		String strZuheLianxian = m_Context.getString(R.string.tv_zuhelianxian);

		// 3位数字连线
		LianXianToTab2(dbAdapter, m_mapLineResult_A, strLianxian);

		// 6位组合
		LianXianToTab2(dbAdapter, m_mapLineResult_B, strLianxian);

		// 九位数连线
		LianXianToTab2(dbAdapter, m_mapLineResult_C, strLianxian);

		// 短连线
		LianXianToTab2(dbAdapter, m_mapShortLineResult_A, strLianxian);

		LianXianToTab2(dbAdapter, m_mapShortLineResult_B, strLianxian);

		LianXianToTab2(dbAdapter, m_mapShortLineResult_C, strLianxian);

		// 组合连线
		LianXianToTab2(dbAdapter, m_mapLineResult_Group, strZuheLianxian);
	}

	/**
	 * Writes one "lianxian" row per map entry. Four composite keys are shown in readable form,
	 * e.g. 123369 becomes "123+369". Any other key is appended as digits, e.g. 159 becomes
	 * prefix+"159".
	 */
	private void LianXianToTab2(CDataBaseAdapter dbAdapter,
			Map<Integer, String> mapLineResult, String strPre) {
		Iterator<Map.Entry<Integer, String>> iter = mapLineResult.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, String> entry = iter.next();
			int num = entry.getKey();
			String str = strPre;
			if (num == 123369) {
				str += "123+369";
			} else if (num == 147789) {
				str += "147+789";
			} else if (num == 1236914789) {
				str += "123+369+987+741";
			} else if (num == 2486) {
				str += "24+48+86+62";
			} else {
				str += num;
			}
			String content = entry.getValue();
			// Drops everything up to and including the first full-width comma, so "A，B" becomes
			// "B". A leading comma is also removed, and a trailing comma leaves empty content.
			int index = content.indexOf("，");
			if (index >= 0 && index < content.length()) {
				content = content.substring(index + 1);
			}
			dbAdapter.insertResultData(tableName, 3, str, content, "lianxian");
		}
	}

	private void SaveForTab3(CDataBaseAdapter dbAdapter, int[] birthData,
			int[] lianXians) {
		Iterator<Map.Entry<Integer, String>> iter = m_mapLessResult.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, String> entry = iter.next();
			int num = entry.getKey();
			String str = m_Context.getString(R.string.tv_queshu)
						+ num;
			String content = entry.getValue();
			int index = content.indexOf("，");
			// Stricter than in LianXianToTab2: the comma must not be the first character and must
			// have text after it, otherwise the whole text is kept.
			if (index > 0 && index + 1 < content.length()) {
				content = content.substring(index + 1);
			}
			dbAdapter.insertResultData(tableName, 3, str, content, "wuquan");
		}
		Iterator<Map.Entry<Integer, String>> iter2 = m_mapMoreResult.entrySet().iterator();
		while (iter2.hasNext()) {
			Map.Entry<Integer, String> entry = iter2.next();
			int num = entry.getKey();
			// Here the number comes before the label, unlike the missing-number rows above.
			String str = num
						+ m_Context.getString(R.string.tv_quanduo);
			String content = entry.getValue();
			int index = content.indexOf("，");
			if (index > 0 && index + 1 < content.length()) {
				content = content.substring(index + 1);
			}
			dbAdapter.insertResultData(tableName, 3, str, content, "duoquan");
		}

	}

	private void SaveForTab4(CDataBaseAdapter dbAdapter, int[] birthData,
			int[] lianXians) {
		String str = m_Context.getString(R.string.tv_renshengketi);
		// The learn and work rows are written even when those strings were never set.
		dbAdapter.insertResultData(tableName, 3, str, m_Learn, "learn");
		str = m_Context.getString(R.string.tv_zhiye);
		dbAdapter.insertResultData(tableName, 3, str, m_Work, "work");
		// With 1 to 5 colors they are joined by "、" between a prefix and a suffix resource, e.g.
		// two colors a and b give prefix+"a、b"+suffix. With 6 or more, one fixed resource text is
		// used instead. With no colors, no row is written.
		if (m_Color.size() > 0) {
			str = m_Context.getString(R.string.tv_secai);
			String content = "";
			if (m_Color.size() < 6) {
				content = m_Context.getString(R.string.tv_duochuandai);
				content += m_Color.elementAt(0);
				for (int i = 1; i < m_Color.size(); ++i) {
					content += "、" + m_Color.elementAt(i);
				}
				content += m_Context.getString(R.string.tv_mibu);
			} else {
				content = m_Context.getString(R.string.tv_secai_content);
			}
			dbAdapter.insertResultData(tableName, 3, str, content, "color");
		}
		// 健康
		str = m_Context.getString(R.string.tv_jiankang);
		String content = "";
		// Each item gets a "▷ " prefix, with a newline between items but none after the last. An
		// empty vector still writes a health row with empty content.
		for(int i = 0;i < m_vctHealth.size(); i++){
			content += "▷ "+m_vctHealth.elementAt(i);
			if(i<m_vctHealth.size()-1){
				content += "\n";
			}
		}
		dbAdapter.insertResultData(tableName, 3, str, content, "health");

	}

	/**
	 * Only rows saved after this call go to the new table; rows already written stay where they
	 * are.
	 */
	public void SetUserFlag(int flag) {
		userFlag = flag;
		tableName = (userFlag == 1 ? "user1_result" : "user2_result");
	}

	public int GetUserFlag() {
		return userFlag;
	}
}
