/*
 * Compares two Calculation results in two ways. GetSimilarity turns their mingshu, birthData
 * digits, eachNums and lianXians into one integer score. GetComparePersonality matches the two
 * users' stored result rows and copies them into same_result, diff_user1_result and
 * diff_user2_result. The constructor builds new Calculation objects from both inputs, and the
 * comparison reads only those.
 */
package com.zenretra.calclute;

import android.content.Context;
import android.database.Cursor;

import com.zenretra.databaseadapter.CDataBaseAdapter;

public class MultiCalcultion {
    Calculation mCalc1;
    Calculation mCalc2;
    double coeff_mingshu;
    double coeff_tianfu;
    double coeff_nums;
    double coeff_lianxian;

    public MultiCalcultion(Calculation calc1, Calculation calc2) {
        this.mCalc1 = new Calculation(calc1);
        this.mCalc2 = new Calculation(calc2);
        coeff_mingshu = 1.;
        coeff_tianfu = 1.;
        coeff_nums = 0.6;
        coeff_lianxian = 0.4;
    }

    /**
     * 计算两个用户的相似度：命数相同加70，天赋数相同加5，再按各数字与连线的异同计算
     */
    public int GetSimilarity() {
        double simi = 0.;
        if (mCalc1.mingshu == mCalc2.mingshu) {
            simi += 70;
        }
        // Each value is two adjacent digits read as one number, e.g. birthData[8]=2 and
        // birthData[9]=8 give 28.
        int tf1_1 = mCalc1.birthData[8] * 10 + mCalc1.birthData[9];
        int tf1_2 = mCalc1.birthData[10] * 10 + mCalc1.birthData[11];
        int tf2_1 = mCalc2.birthData[8] * 10 + mCalc2.birthData[9];
        int tf2_2 = mCalc2.birthData[10] * 10 + mCalc2.birthData[11];
        if (tf1_1 == tf2_1 || tf1_1 == tf2_2 || tf2_1 == tf1_2) {
            simi += 5;
        }
        int sameNum = 0;
        int deffNum = 0;
        int nearNum = 0; // 相邻的
        // For each position, equal values count as same. A zero on only one side counts as
        // different. Two unequal nonzero values count as near. mCalc2.eachNums must be at least as
        // long as mCalc1.eachNums.
        for (int i = 0; i < mCalc1.eachNums.length; ++i) {
            if (mCalc1.eachNums[i] == mCalc2.eachNums[i]) {
                sameNum++;
            } else if (mCalc1.eachNums[i] == 0 || mCalc2.eachNums[i] == 0) {
                deffNum++;
            } else {
                nearNum++;
            }
        }
        // simi is below 70 only when mingshu differed, because the tianfu bonus alone is 5.
        // Example with weight 60: sameNum=6, nearNum=2, deffNum=1 gives 60*(6+1.8-1)/9 ≈ 45.3.
        // Many different positions can make this term negative.
        if (simi < 70) {
            simi += 60 * (sameNum + 0.9 * nearNum - deffNum) / 9.;
        } else {
            simi += 15 * (sameNum + 0.9 * nearNum - deffNum) / 9.;
        }

        int sameLX = 0;
        int lx1 = 0;
        int lx2 = 0;
        for (int i = 0; i < mCalc1.lianXians.length; ++i) {
            // A line counts as present for a user when its value is 1 or more; sameLX counts lines
            // both users have.
            if (mCalc1.lianXians[i] >= 1 && mCalc2.lianXians[i] >= 1) {
                sameLX++;
            }
            if (mCalc1.lianXians[i] >= 1) {
                lx1++;
            }
            if (mCalc2.lianXians[i] >= 1) {
                lx2++;
            }
        }
        int maxLX = lx1 > lx2 ? lx1 : lx2;
        // If neither user has any line, maxLX is 0 and the score is 0 whatever was added before.
        if (maxLX > 0) {
            if (simi < 70) {
                simi += 40.0 * sameLX / maxLX;
            } else {
                // This branch uses integer division, e.g. sameLX=2 and maxLX=3 add 20/3 = 6, while
                // the other branch would add 26.67.
                simi += 10 * sameLX / maxLX;
            }

        } else {
            simi = 0;
        }

        // The cast truncates toward zero and the score is not clamped.
        return (int) simi;
    }

    /**
     * 计算两个用户在性格方面的相同点和区别
     */
    public void GetComparePersonality(Context context) {
        // Every exit path below closes the cursors it opened and then the adapter.
        CDataBaseAdapter mDb = new CDataBaseAdapter(context);
        mDb.open();
        // These are the tables ResultInfo writes for user flag 1 and user flag 2.
        Cursor cur1 = mDb.fetchAllResultData("user1_result");
        Cursor cur2 = mDb.fetchAllResultData("user2_result");
        if (cur1 == null || cur2 == null) {
            if (cur1 != null) {
                cur1.close();
            }
            if (cur2 != null) {
                cur2.close();
            }
            mDb.close();
            return;
        }
        // 1、计算相同点
        cur1.moveToFirst();
        while (cur1.isAfterLast() == false) {
            String num1 = cur1.getString(cur1.getColumnIndex("content"));
            String type1 = cur1.getString(cur1.getColumnIndex("type"));
            cur2.moveToFirst();
            while (cur2.isAfterLast() == false) {
                String num2 = cur2.getString(cur2.getColumnIndex("content"));
                String type2 = cur2.getString(cur2.getColumnIndex("type"));
                if (type2 != null && num2 != null && type2.equals(type1)
                        && num2.equals(num1)) {
                    // Columns 1 to 4 are read by position, so the table's column order must match
                    // insertResultData's argument order.
                    mDb.insertResultData("same_result", cur1.getInt(1),
                            cur1.getString(2), cur1.getString(3),
                            cur1.getString(4));
                    break;
                }
                cur2.moveToNext();
            }
            cur1.moveToNext();
        }
        // 2、计算不同点,先计算用户1的结果
        cur1.moveToFirst();
        while (cur1.isAfterLast() == false) {
            boolean findSame = false;
            String num1 = cur1.getString(cur1.getColumnIndex("content"));
            String type1 = cur1.getString(cur1.getColumnIndex("type"));
            cur2.moveToFirst();
            while (cur2.isAfterLast() == false) {
                String num2 = cur2.getString(cur2.getColumnIndex("content"));
                String type2 = cur2.getString(cur2.getColumnIndex("type"));
                if (type2 != null && num2 != null && type2.equals(type1)
                        && num2.equals(num1)) {
                    findSame = true;
                    break;
                }
                cur2.moveToNext();
            }
            if (!findSame) {
                mDb.insertResultData("diff_user1_result", cur1.getInt(1),
                        cur1.getString(2), cur1.getString(3), cur1.getString(4));
            }
            cur1.moveToNext();
        }
        // 3、计算不同点，再计算用户2的结果
        cur2.moveToFirst();
        while (cur2.isAfterLast() == false) {
            boolean findSame = false;
            String num2 = cur2.getString(cur2.getColumnIndex("content"));
            String type2 = cur2.getString(cur2.getColumnIndex("type"));
            cur1.moveToFirst();
            while (cur1.isAfterLast() == false) {
                String num1 = cur1.getString(cur1.getColumnIndex("content"));
                String type1 = cur1.getString(cur1.getColumnIndex("type"));
                if (type2 != null && num2 != null && type2.equals(type1)
                        && num2.equals(num1)) {
                    findSame = true;
                    break;
                }
                cur1.moveToNext();
            }
            if (!findSame) {
                mDb.insertResultData("diff_user2_result", cur2.getInt(1),
                        cur2.getString(2), cur2.getString(3), cur2.getString(4));
            }
            cur2.moveToNext();
        }
        if (cur1 != null) {
            cur1.close();
        }
        if (cur2 != null) {
            cur2.close();
        }
        mDb.close();
    }
}
