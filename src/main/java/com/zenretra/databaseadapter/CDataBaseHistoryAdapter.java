/*
 * Stores birth-date records in a local SQLite database: one table holds single people (name, sex,
 * year, month, day), and the other holds pairs of people with the same fields suffixed 1 and 2,
 * plus an integer similarity. open() must run before any other instance method, because it sets
 * mSQLiteDatabase and creates both tables; close() releases the database. Each insert first
 * deletes rows with identical field values, so repeating an insert replaces the earlier entry
 * under a new id. Fetch methods return Cursors that are filtered or ordered by _id. Most failures
 * are logged or swallowed and reported as null, -1 or 0 rather than thrown.
 */
package com.zenretra.databaseadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.zenretra.data.UserInfo;

import java.io.File;

public class CDataBaseHistoryAdapter 
{
	/**
	 * DB_PATH_INNER is built from this value, so changing it moves the database file that open()
	 * uses.
	 */
	public static final String PACKAGE_NAME = "com.zenretra.personalitytest";
	public static final String DB_NAME = "birthday.db";
	/**
	 * Evaluated once, when the class loads. open() only creates this directory; the database file
	 * itself is opened under DB_PATH_INNER.
	 */
	public static final String DB_PATH = Environment .getExternalStorageDirectory() 	+ "/BirthCode/db/";
	/**
	 * On a standard device getDataDirectory() is "/data", so this gives
	 * "/data/data/com.zenretra.personalitytest/databases/".
	 */
	public static final String DB_PATH_INNER = "/data" + Environment.getDataDirectory()
			.getAbsolutePath() + "/" + PACKAGE_NAME + "/databases/";

	/**
	 * The pair table reuses KEY_NAME through KEY_DAY with 1 or 2 appended, e.g. KEY_SEX + 1
	 * concatenates to "sex1".
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_SEX = "sex";
	public static final String KEY_YEAR = "year";
	public static final String KEY_MONTH = "month";
	public static final String KEY_DAY = "day";
	public static final String KEY_TYPE = "type";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_LEVEL = "level";
	public static final String KEY_NUM = "number";

	public static final String USER1_RESULT = "user1_result";
	public static final String USER2_RESULT = "user2_result";
	public static final String SAME_RESULT = "same_result";
	public static final String DIFF_USER1_RESULT = "diff_user1_result";
	public static final String DIFF_USER2_RESULT = "diff_user2_result";
	public static final String USER1_NUMS = "use1_nums";
	public static final String USER2_NUMS = "use2_nums";

	private static final String DB_INFO_SINGLE = "table_info_single";
	private static final String DB_INFO_CONPLE = "table_info_conple";

	private Context mContext = null;
	/**
	 * Null until open() runs, so methods that use it without a null check throw
	 * NullPointerException if they are called first.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;

	public CDataBaseHistoryAdapter(Context context) 
	{
		mContext = context;
	}

	/**
	 *  建立数据库表
	 * */
	public void open() throws SQLException 
	{
		// The result of mkdirs is not checked, so a failure to create the directory does not stop
		// open().
		File dirWork = new File(DB_PATH);
		if (!dirWork.exists()) {
			dirWork.mkdirs();
		}

		// openOrCreateDatabase creates the file if it is missing, and InitTables adds tables only
		// when they do not exist, so calling open() on an existing database keeps its rows.
		mSQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(DB_PATH_INNER
				+ DB_NAME, null);
		InitTables();
	}

	public void close() 
	{
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	/**
	 * 建立表格
	 * */
	public void InitTables() 
	{
		try 
		{
			// Both CREATE statements run in one transaction so they are committed together.
			mSQLiteDatabase.beginTransaction();
			
			String sSingleTable = "create table if not exists " + DB_INFO_SINGLE
					+ " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_NAME
					+ " TEXT, " + KEY_SEX + " INTEGER, " + KEY_YEAR + " INTEGER, "
					+ KEY_MONTH + " INTEGER, " + KEY_DAY + " INTEGER)";
			mSQLiteDatabase.execSQL(sSingleTable);
			
			// Pair columns are name1..day1 for the first person, name2..day2 for the second, and
			// similarity; insert, delete and fetch must use exactly these names.
			String sConpleTable = "create table if not exists " + DB_INFO_CONPLE
					+ " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_NAME + "1"
					+ " TEXT, " + KEY_SEX + "1" + " INTEGER, " + KEY_YEAR + "1"
					+ " INTEGER, " + KEY_MONTH + "1" + " INTEGER, " + KEY_DAY
					+ "1" + " INTEGER, " + KEY_NAME + "2" + " TEXT, " + KEY_SEX
					+ "2" + " INTEGER, " + KEY_YEAR + "2" + " INTEGER, "
					+ KEY_MONTH + "2" + " INTEGER, " + KEY_DAY + "2"
					+ " INTEGER, similarity" + " INTEGER)";
			mSQLiteDatabase.execSQL(sConpleTable);
			
			mSQLiteDatabase.setTransactionSuccessful();
			mSQLiteDatabase.endTransaction();
		} 
		catch (Exception e) 
		{
			// A failure only logs, and open() still returns normally; later queries on the missing
			// tables then fail or return null.
			Log.e("db", "创建表失败！");
		}
	}

	public long insertInfoData(UserInfo usrInfo) 
	{
		// Deleting first keeps a single row per identical person; the replacement row gets a new
		// _id.
		deleteInfoData(usrInfo);
		
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(KEY_NAME, usrInfo.GetName());
		initialValues.put(KEY_SEX, usrInfo.GetSex());
		initialValues.put(KEY_YEAR, usrInfo.GetYear());
		initialValues.put(KEY_MONTH, usrInfo.GetMonth());
		initialValues.put(KEY_DAY, usrInfo.GetDay());

		// The result stays 0 when the database is not open or insert throws, and is -1 when
		// SQLiteDatabase.insert reports an error; otherwise it is the new row id.
		long rowId = 0;
		try 
		{
			if (mSQLiteDatabase != null) 
			{
				rowId = mSQLiteDatabase.insert(DB_INFO_SINGLE, KEY_ID,
						initialValues);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e("db", "插入表失败");
		}
		return rowId;
	}

	public void insertInfoData(UserInfo userInfo1, UserInfo userInfo2,
			int similarity) 
	{
		// Order matters: (A, B) and (B, A) are stored as different rows, and this delete only
		// matches the same order.
		deleteInfoData(userInfo1, userInfo2);

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME + "1", userInfo1.GetName());
		initialValues.put(KEY_SEX + 1, userInfo1.GetSex());
		initialValues.put(KEY_YEAR + 1, userInfo1.GetYear());
		initialValues.put(KEY_MONTH + 1, userInfo1.GetMonth());
		initialValues.put(KEY_DAY + 1, userInfo1.GetDay());

		initialValues.put(KEY_NAME + "2", userInfo2.GetName());
		initialValues.put(KEY_SEX + 2, userInfo2.GetSex());
		initialValues.put(KEY_YEAR + 2, userInfo2.GetYear());
		initialValues.put(KEY_MONTH + 2, userInfo2.GetMonth());
		initialValues.put(KEY_DAY + 2, userInfo2.GetDay());

		initialValues.put("similarity", similarity);

		// With no open database nothing is stored, and the caller gets no indication, since the
		// method returns nothing.
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.insert(DB_INFO_CONPLE, KEY_ID, initialValues);
		}
	}

	public boolean deleteSingleInfoData(long rowId) 
	{
		// The row id is concatenated into the where clause; the method returns true only if at
		// least one row was removed.
		return mSQLiteDatabase.delete(DB_INFO_SINGLE, KEY_ID + "=" + rowId,
				null) > 0;
	}

	public boolean deleteConpleInfoData(long rowId) 
	{
		return mSQLiteDatabase.delete(DB_INFO_CONPLE, KEY_ID + "=" + rowId,
				null) > 0;
	}
	/**
	 * 删除该用户所有记录
	 * */
	public int deleteInfoData(UserInfo usrInfo) 
	{
		// 值通过参数绑定传入
		String where = KEY_NAME + "=? and " + KEY_SEX + "=? and " + KEY_YEAR
				+ "=? and " + KEY_MONTH + "=? and " + KEY_DAY + "=?";
		String[] whereArgs = new String[] {
				String.valueOf(usrInfo.GetName()),
				String.valueOf(usrInfo.GetSex()),
				String.valueOf(usrInfo.GetYear()),
				String.valueOf(usrInfo.GetMonth()),
				String.valueOf(usrInfo.GetDay()) };

		// The value -1 means the delete threw, and 0 means no row matched.
		int numsOfDeleted = -1;
		try 
		{
			numsOfDeleted = mSQLiteDatabase.delete(DB_INFO_SINGLE, where, whereArgs);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e("db", "删除表失败");
		}
		return numsOfDeleted;
	}

	public int deleteInfoData(UserInfo userInfo1, UserInfo userInfo2) 
	{
		// 值通过参数绑定传入
		String where = KEY_NAME + "1=? and " + KEY_SEX + 1 + "=? and "
				+ KEY_YEAR + 1 + "=? and " + KEY_MONTH + 1 + "=? and "
				+ KEY_DAY + 1 + "=? and " + KEY_NAME + "2" + "=? and "
				+ KEY_SEX + 2 + "=? and " + KEY_YEAR + 2 + "=? and "
				+ KEY_MONTH + 2 + "=? and " + KEY_DAY + 2 + "=?";
		String[] whereArgs = new String[] {
				String.valueOf(userInfo1.GetName()),
				String.valueOf(userInfo1.GetSex()),
				String.valueOf(userInfo1.GetYear()),
				String.valueOf(userInfo1.GetMonth()),
				String.valueOf(userInfo1.GetDay()),
				String.valueOf(userInfo2.GetName()),
				String.valueOf(userInfo2.GetSex()),
				String.valueOf(userInfo2.GetYear()),
				String.valueOf(userInfo2.GetMonth()),
				String.valueOf(userInfo2.GetDay()) };

		// Same meaning as in the single-person delete, but here the exception is swallowed without
		// logging.
		int numsOfDeleted = -1;
		try 
		{
			numsOfDeleted = mSQLiteDatabase.delete(DB_INFO_CONPLE, where, whereArgs);
		}
		catch (Exception e) 
		{

		}
		return numsOfDeleted;
	}

	public Cursor fetchAllSingleInfoData() 
	{
		Cursor cursor = null;
		try 
		{
			// Rows come back in descending _id order, so the highest id comes first; the method
			// returns null if the query throws.
			cursor = mSQLiteDatabase.query(DB_INFO_SINGLE, new String[] {
					KEY_ID, KEY_NAME, KEY_SEX, KEY_YEAR, KEY_MONTH, KEY_DAY }, null, null, null,
					null, KEY_ID + " desc");
		} 
		catch (Exception e) 
		{
		}
		return cursor;
	}

	public Cursor fetchAllConpleInfoData() 
	{
		Cursor cursor = null;
		try 
		{
			cursor = mSQLiteDatabase.query(DB_INFO_CONPLE, new String[] {
					KEY_ID, KEY_NAME + "1", KEY_SEX + 1, KEY_YEAR + 1,
					KEY_MONTH + 1, KEY_DAY + 1, KEY_NAME + "2", KEY_SEX + 2,
					KEY_YEAR + 2, KEY_MONTH + 2, KEY_DAY + 2, "similarity" },
					null, null, null, null, KEY_ID + " desc");
		}
		catch (Exception e) 
		{

		}
		return cursor;
	}

	public Cursor fetchSingleInfoData(int userId) 
	{
		Cursor cursor = null;
		try 
		{
			// The cursor holds only the row with that id, or no rows if none matches.
			cursor = mSQLiteDatabase.query(DB_INFO_SINGLE, new String[] {
					KEY_ID, KEY_NAME, KEY_SEX, KEY_YEAR, KEY_MONTH, KEY_DAY }, KEY_ID + "="
					+ userId, null, null, null, null);
		}
		catch (Exception e) 
		{
		}
		return cursor;
	}

	public Cursor fetchConpleInfoData(int userId) 
	{
		Cursor cursor = null;
		try 
		{
			cursor = mSQLiteDatabase.query(DB_INFO_CONPLE, new String[] {
					KEY_ID, KEY_NAME + "1", KEY_SEX + 1, KEY_YEAR + 1,
					KEY_MONTH + 1, KEY_DAY + 1, KEY_NAME + "2", KEY_SEX + 2,
					KEY_YEAR + 2, KEY_MONTH + 2, KEY_DAY + 2, "similarity" },
					KEY_ID + "=" + userId, null, null, null, null);
		} 
		catch (Exception e) 
		{
		}
		return cursor;
	}

	public Cursor fetchInfoData(long rowId) throws SQLException 
	{
		Cursor mCursor = null;
		try 
		{
			// This is a distinct query. Although the method declares SQLException, query errors
			// are swallowed and null is returned.
			mCursor = mSQLiteDatabase.query(true, DB_INFO_SINGLE, new String[] {
					KEY_ID, KEY_NAME, KEY_SEX, KEY_YEAR, KEY_MONTH, KEY_DAY }, KEY_ID + "="
					+ rowId, null, null, null, null, null);
		} 
		catch (Exception e) 
		{
		}
		if (mCursor != null) {
			// The cursor is positioned on its first row so callers can read columns directly; with
			// no match, moveToFirst returns false and the cursor stays unpositioned.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean updateInfoData(long rowId, String name, int sex, int year,
			int month, int day) 
	{
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, name);
		values.put(KEY_SEX, sex);
		values.put(KEY_YEAR, year);
		values.put(KEY_MONTH, month);
		values.put(KEY_DAY, day);

		// All five fields are overwritten. The method returns true when a row with rowId existed.
		return mSQLiteDatabase.update(DB_INFO_SINGLE, values, KEY_ID + "="
				+ rowId, null) > 0;
	}

	public void deleteTable(String tableName) {
		// Removes every row but keeps the table. tableName is inserted as-is, so it must be an
		// existing table name.
		String delete = "delete from " + tableName;
		mSQLiteDatabase.execSQL(delete);
	}
	
	/**
	 * A static helper that works on whatever database is passed in. It deletes rows with id 1
	 * through 6 from TestUsers, one statement at a time, and shows a toast for each one.
	 */
	public static void DeleteTb(SQLiteDatabase sqldb,Context context)
	{
		boolean deleteSucceeded = true;
		for(int i = 1; i<=6;i++ )
		{
			String sql = "delete from "+"TestUsers" +" where "+"id"+" = "+i;
			try 
			{
				sqldb.execSQL(sql); 
			} 
			catch (SQLException e) 
			{
				// The flag is never reset, so after the first failure no later iteration shows the
				// success toast, even when its delete works.
				deleteSucceeded = false;
				Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
			}
			
			if(deleteSucceeded)
			{
				Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
