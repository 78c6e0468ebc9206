/*
 * Wraps one SQLite database file holding user records (name, sex, year, month, day) and rows of
 * results and numbers. open() must run first: it opens the database through a helper whose
 * onCreate creates nothing, and InitTables then creates the seven result and number tables. Two
 * user tables, for one user and for a pair, are read, updated and deleted by row id or by matching
 * fields. Five result tables share one level/number/content/type layout and are picked by table
 * name; two number tables are picked by type 1 or 2, and ResertTables empties all seven in one
 * transaction.
 */
package com.zenretra.databaseadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.zenretra.data.UserInfo;

public class CDataBaseAdapter {
	
	/**
	 * Passed with DB_VERSION to SQLiteOpenHelper; raising DB_VERSION above the version stored in
	 * the file makes onUpgrade run on the next open.
	 */
	public static final String DB_NAME = "personality01.db";
	private static final int DB_VERSION = 1;
	
	public static final String KEY_ID = "_id";
	public static final String KEY_LEVEL = "level";
	public static final String KEY_NUM = "number";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_TYPE = "type";
	
	//单个用户信息；
	public static final String DB_INFO_SINGLE = "table_info_single";
	/**
	 * Columns of the single-user table; the pair table reuses them with suffix 1 or 2, e.g. name1
	 * and day2.
	 */
	public static final String KEY_NAME = "name";
	public static final String KEY_SEX = "sex";
	public static final String KEY_YEAR = "year";
	public static final String KEY_MONTH = "month";
	public static final String KEY_DAY = "day";

	public static final String DB_INFO_CONPLE = "table_info_conple"; //伴有之人
	
	public static final String DIFF_USER1_RESULT = "diff_user1_result"; //不同之处
	public static final String DIFF_USER2_RESULT = "diff_user2_result";
	
	public static final String SAME_RESULT = "same_result";//相同之处
	
	/**
	 * Each number table has _id plus 21 integer columns; insertNumsData and fetchNumsData choose
	 * between them by type.
	 */
	public static final String USER1_NUMS = "use1_nums";//用户1对应的数字数组
	public static final String USER2_NUMS = "use2_nums";

	
	public static final String USER1_RESULT = "user1_result";//用户1结果
	public static final String USER2_RESULT = "user2_result";//用户2结果


	/**
	 * Set by open(); most methods use mSQLiteDatabase without a null check, and only the two
	 * insertInfoData overloads skip the write when it is null.
	 */
	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseHelper mDatabaseHelper = null;
	
	public CDataBaseAdapter(Context context) {
		mContext = context;
	}
	
	//创建仅存在的相同的表信息
	public void InitTables() {
		// Creates all seven tables in one transaction with create table if not exists, so repeated
		// calls keep existing tables and rows; open() must have run.
		mSQLiteDatabase.beginTransaction();
		
		//用户的解读结果
		String sql = "create table if not exists " + USER1_RESULT
				+ "(" + KEY_ID
				+ " INTEGER PRIMARY KEY, "
				+ KEY_LEVEL + " INTEGER, "
				+ KEY_NUM + " TEXT, "
				+ KEY_CONTENT + " TEXT, "
				+ KEY_TYPE + " TEXT" + " )";
		mSQLiteDatabase.execSQL(sql);
		
		sql = "create table if not exists " + USER2_RESULT
				+ "(" + KEY_ID
				+ " INTEGER PRIMARY KEY, "
				+ KEY_LEVEL + " INTEGER, "
				+ KEY_NUM + " TEXT, "
				+ KEY_CONTENT + " TEXT, "
				+ KEY_TYPE + " TEXT" + " )";
		mSQLiteDatabase.execSQL(sql);

		//原始数据
		sql = "create table if not exists " + USER1_NUMS
				+ " (" + KEY_ID
				+ " INTEGER PRIMARY KEY, "
				+ "n1" + " INTEGER, "
				+ "n2" + " INTEGER, "
				+ "n3" + " INTEGER, "
				+ "n4" + " INTEGER, "
				+ "n5" + " INTEGER, "
				+ "n6" + " INTEGER, "
				+ "n7" + " INTEGER, "
				+ "n8" + " INTEGER, "
				+ "n9" + " INTEGER, "
				+ "n123" + " INTEGER, "
				+ "n456" + " INTEGER, "
				+ "n789" + " INTEGER, "
				+ "n147" + " INTEGER, "
				+ "n258" + " INTEGER, "
				+ "n369" + " INTEGER, "
				+ "n159" + " INTEGER, "
				+ "n357" + " INTEGER, "
				+ "n24" + " INTEGER, "
				+ "n26" + " INTEGER, "
				+ "n48" + " INTEGER, "
				+ "n68" + " INTEGER" + ") ";
		mSQLiteDatabase.execSQL(sql);
		

		sql = "create table if not exists " + USER2_NUMS
				+ " (" + KEY_ID
				+ " INTEGER PRIMARY KEY, "
				+ "n1" + " INTEGER, "
				+ "n2" + " INTEGER, "
				+ "n3" + " INTEGER, "
				+ "n4" + " INTEGER, "
				+ "n5" + " INTEGER, "
				+ "n6" + " INTEGER, "
				+ "n7" + " INTEGER, "
				+ "n8" + " INTEGER, "
				+ "n9" + " INTEGER, "
				+ "n123" + " INTEGER, "
				+ "n456" + " INTEGER, "
				+ "n789" + " INTEGER, "
				+ "n147" + " INTEGER, "
				+ "n258" + " INTEGER, "
				+ "n369" + " INTEGER, "
				+ "n159" + " INTEGER, "
				+ "n357" + " INTEGER, "
				+ "n24" + " INTEGER, "
				+ "n26" + " INTEGER, "
				+ "n48" + " INTEGER, "
				+ "n68" + " INTEGER" + ") ";
		mSQLiteDatabase.execSQL(sql);
		//相同之处
		sql = "create table if not exists " + SAME_RESULT
				+ "(" + KEY_ID
				+ " INTEGER PRIMARY KEY, "
				+ KEY_LEVEL + " INTEGER, "
				+ KEY_NUM + " TEXT, "
				+ KEY_CONTENT + " TEXT, "
				+ KEY_TYPE + " TEXT" + " )";
		mSQLiteDatabase.execSQL(sql);
		//不同之处(用户1)
		sql = "create table if not exists " + DIFF_USER1_RESULT
				+ "(" + KEY_ID
				+ " INTEGER PRIMARY KEY, "
				+ KEY_LEVEL + " INTEGER, "
				+ KEY_NUM + " TEXT, "
				+ KEY_CONTENT + " TEXT, "
				+ KEY_TYPE + " TEXT" + " )";
		mSQLiteDatabase.execSQL(sql);
		//不同之处(用户2)
		sql = "create table if not exists " + DIFF_USER2_RESULT
				+ "(" + KEY_ID
				+ " INTEGER PRIMARY KEY, "
				+ KEY_LEVEL + " INTEGER, "
				+ KEY_NUM + " TEXT, "
				+ KEY_CONTENT + " TEXT, "
				+ KEY_TYPE + " TEXT" + " )";
		mSQLiteDatabase.execSQL(sql);
		
		mSQLiteDatabase.setTransactionSuccessful();
		mSQLiteDatabase.endTransaction();
	}
	
	//初始化所有的表。
	public void ResertTables(){
		
		try {
			
			// Empties the seven tables but keeps them, committing all deletes together. A failure
			// is logged, not rethrown, and undoes them all.
			mSQLiteDatabase.beginTransaction();
			
			String sql = "delete from " + USER1_RESULT ;
			mSQLiteDatabase.execSQL(sql);
			sql = "delete from " + USER2_RESULT ;
			mSQLiteDatabase.execSQL(sql);
			sql = "delete from " + USER1_NUMS ;
			mSQLiteDatabase.execSQL(sql);
			sql = "delete from " + USER2_NUMS ;
			mSQLiteDatabase.execSQL(sql);
			sql = "delete from " + SAME_RESULT ;
			mSQLiteDatabase.execSQL(sql);
			sql = "delete from " + DIFF_USER1_RESULT ;
			mSQLiteDatabase.execSQL(sql);
			sql = "delete from " + DIFF_USER2_RESULT ;
			mSQLiteDatabase.execSQL(sql);
			
			mSQLiteDatabase.setTransactionSuccessful();
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db", "删除所有表操作失败！");
		} finally {
			// A failed delete ends the transaction too, rolling the deletes back.
			mSQLiteDatabase.endTransaction();
		}
	}
	
	
	/**
	 * Each call builds a new helper; getWritableDatabase creates the file if absent, runs the
	 * helper's onCreate or onUpgrade as needed, and throws if the database cannot be opened.
	 */
	public void open() throws SQLException {
		mDatabaseHelper = new DatabaseHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	/**
	 * Closes the database through the helper; before open() mDatabaseHelper is null and this
	 * throws NullPointerException.
	 */
	public void close() {
		mDatabaseHelper.close();
	}

	/**
	 * Returns the new row id, -1 if SQLite rejects the insert, or 0 when no database is open, so 0
	 * and -1 mean different things.
	 */
	public long insertInfoData(UserInfo usrInfo) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, usrInfo.GetName());
		initialValues.put(KEY_SEX, usrInfo.GetSex());
		initialValues.put(KEY_YEAR, usrInfo.GetYear());
		initialValues.put(KEY_MONTH, usrInfo.GetMonth());
		initialValues.put(KEY_DAY, usrInfo.GetDay());
		
		long ret = 0;
		if(mSQLiteDatabase!=null){
			ret = mSQLiteDatabase.insert(DB_INFO_SINGLE, KEY_ID, initialValues);
		}
		
		return ret;
	}
	
	/**
	 * User 1 goes into the suffix-1 columns and user 2 into the suffix-2 columns; the insert
	 * result is discarded, so a failed insert is not reported.
	 */
	public void insertInfoData(UserInfo usrInfo_01, UserInfo usrInfo_02, int similarity) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME+"1", usrInfo_01.GetName());
		initialValues.put(KEY_SEX+"1", usrInfo_01.GetSex());
		initialValues.put(KEY_YEAR+"1", usrInfo_01.GetYear());
		initialValues.put(KEY_MONTH+"1", usrInfo_01.GetMonth());
		initialValues.put(KEY_DAY+"1", usrInfo_01.GetDay());
		
		initialValues.put(KEY_NAME+"2", usrInfo_02.GetName());
		initialValues.put(KEY_SEX+"2", usrInfo_02.GetSex());
		initialValues.put(KEY_YEAR+"2", usrInfo_02.GetYear());
		initialValues.put(KEY_MONTH+"2", usrInfo_02.GetMonth());
		initialValues.put(KEY_DAY+"2", usrInfo_02.GetDay());
		
		initialValues.put("similarity", similarity);
		
		if(mSQLiteDatabase !=null){
			mSQLiteDatabase.insert(DB_INFO_CONPLE, KEY_ID, initialValues);
		}
	}

	
	/**
	 * The table argument picks the result table; insert returns -1 on failure, and a thrown
	 * SQLException also becomes -1.
	 */
	public long insertResultData(String table,int level, String num, String content, String type) {
		
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_LEVEL, level);
		initialValues.put(KEY_NUM, num);
		initialValues.put(KEY_CONTENT, content);
		initialValues.put(KEY_TYPE, type);
		long ret;
		
		try {
			ret = mSQLiteDatabase.insert(table, KEY_ID, initialValues);
		} catch (SQLException e) {
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}
	/*
	 * 插入游戏这计算出来的数字数据
	 * */
	public long insertNumsData(ContentValues values,int type){
		// Type 1 selects USER1_NUMS and every other value, such as 0 or 3, selects USER2_NUMS; the
		// keys in values must match that table's columns.
		String tableName;
		if(type==1){
			tableName = USER1_NUMS;
		}else{
			tableName = USER2_NUMS;
		}
		
		long ret = mSQLiteDatabase.insert(tableName, KEY_ID, values);
		
		return ret;
	}

	
	/**
	 * The id is concatenated into the where clause; returns true only when at least one row was
	 * removed.
	 */
	public boolean deleteSingleInfoData(long rowId) {
		int ret = mSQLiteDatabase.delete(DB_INFO_SINGLE, KEY_ID + "="
				+ rowId, null);
		return (ret > 0);
	}
	
	public boolean deleteConpleInfoData(long rowId) {
		int ret = mSQLiteDatabase.delete(DB_INFO_CONPLE, KEY_ID + "="
				+ rowId, null);
		return (ret > 0);
	}
	
	/**
	 * Deletes every single-user row whose five fields all equal usrInfo's, duplicates included,
	 * and returns the count, or -1 if the delete throws; String.valueOf turns a null name into the
	 * text null.
	 */
	public int deleteInfoData(UserInfo usrInfo) {
		
		String whereparam = KEY_NAME + "=? and " +
							 KEY_SEX + "=? and " +
							  KEY_YEAR + "=? and " +
							   KEY_MONTH + "=? and " +
							   KEY_DAY + "=?";
		String[] whereArgs = new String[] {
				String.valueOf(usrInfo.GetName()),
				String.valueOf(usrInfo.GetSex()),
				String.valueOf(usrInfo.GetYear()),
				String.valueOf(usrInfo.GetMonth()),
				String.valueOf(usrInfo.GetDay()) };
		
		int ret = -1;
		try {
			ret = mSQLiteDatabase.delete(DB_INFO_SINGLE, whereparam, whereArgs);
		} catch (Exception e) {
		}
		
		return ret;
	}
	
	/**
	 * The first five arguments bind the suffix-1 placeholders and the last five the suffix-2 ones,
	 * so swapping the two users matches a different row.
	 */
	public int deleteInfoData(UserInfo usrInfo_01, UserInfo usrInfo_02) {
		
		String whereparam = KEY_NAME + "1=? and " +
				 KEY_SEX + "1=? and " +
				  KEY_YEAR + "1=? and " +
				   KEY_MONTH + "1=? and " +
				   KEY_DAY + "1=? and " +
								   KEY_NAME + "2=? and " +
									KEY_SEX + "2=? and " +
										   KEY_YEAR + "2=? and " +
											  KEY_MONTH + "2=? and " +
											   KEY_DAY + "2=?";
		String[] whereArgs = new String[] {
				String.valueOf(usrInfo_01.GetName()),
				String.valueOf(usrInfo_01.GetSex()),
				String.valueOf(usrInfo_01.GetYear()),
				String.valueOf(usrInfo_01.GetMonth()),
				String.valueOf(usrInfo_01.GetDay()),
				String.valueOf(usrInfo_02.GetName()),
				String.valueOf(usrInfo_02.GetSex()),
				String.valueOf(usrInfo_02.GetYear()),
				String.valueOf(usrInfo_02.GetMonth()),
				String.valueOf(usrInfo_02.GetDay()) };
		
		int ret = -1;
		try {
			ret = mSQLiteDatabase.delete(DB_INFO_CONPLE, whereparam, whereArgs);
		} catch (Exception e) {
		}
		
		return ret;
	}

	/**
	 * Rows come newest first by descending _id; returns null when the query throws, and the caller
	 * must close the cursor.
	 */
	public Cursor fetchAllSingleInfoData() {
		Cursor ret = null;
		try {
			ret = mSQLiteDatabase.query(DB_INFO_SINGLE,
					new String[] { KEY_ID, KEY_NAME, KEY_SEX, KEY_YEAR,
							KEY_MONTH,KEY_DAY}, null,
					null, null, null, KEY_ID + " desc");
		} catch (Exception e) {
		}

		return ret;
	}
	
	public Cursor fetchAllConpleInfoData() {
		Cursor ret = null;
		try {
			ret = mSQLiteDatabase.query(DB_INFO_CONPLE,
					new String[] { KEY_ID, 
					KEY_NAME+"1", KEY_SEX+"1", KEY_YEAR+"1", KEY_MONTH+"1", KEY_DAY+"1",
					KEY_NAME+"2", KEY_SEX+"2", KEY_YEAR+"2", KEY_MONTH+"2", KEY_DAY+"2",
					"similarity"}, null, null, null, null, KEY_ID + " desc");
		} catch (Exception e) {
		}

		return ret;
	}
	
	/**
	 * 获取对应数据库的结果
	 */
	public Cursor fetchAllResultData(String database) {
		// There is no where clause or ordering, so rows come in whatever order SQLite returns
		// them; returns null when the query throws, e.g. for an unknown table.
		Cursor ret = null;
		try {
			ret = mSQLiteDatabase.query(database, new String[] { KEY_ID,
					KEY_LEVEL, KEY_NUM, KEY_CONTENT, KEY_TYPE }, null, null,
					null, null, null);
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * 根据数据库类型，查询结果（根据类型排序）；
	 */
	public Cursor fetchAllResultData(String database,String type) {
		// The table name is concatenated into the SQL while type is bound as a parameter; rows
		// come newest first, and only SQLException is caught.
		Cursor ret = null;
		String sql =null;
		try {
			sql = "select * from "+database+" where type=? order by "+KEY_ID+" desc";
			ret = mSQLiteDatabase.rawQuery(sql, new String[] { String.valueOf(type) });
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * 查找出最近的游戏数据
	 */
	public Cursor fetchNumsData(int type) {
		// Only types 1 and 2 are accepted; any other type returns null without a query.
		String tableName = null;
		if (type==1) {
			tableName = USER1_NUMS;
		}else if(type==2){
			tableName = USER2_NUMS;
		}else{
			return null;
		}
		
		Cursor ret = null;
		try {
			// SQLite matches column names case-insensitively, so N1 reads the n1 column that
			// InitTables created.
			ret = mSQLiteDatabase.query(tableName,
					new String[] { KEY_ID, "N1", "N2", "N3", "N4", "N5", "N6", "N7", "N8", "N9",
					"N123", "N456", "N789", "N147", "N258", "N369", "N159", "N357", "N24", "N26",
					"N48", "N68" }, null, null, null,null,null);
		} catch (Exception e) {
		}
		
		// Leaves the cursor on the last row returned; on an empty table moveToLast returns false
		// and there is no current row.
		if (ret != null) {
			ret.moveToLast();
		}
		return ret;
	}

	public Cursor fetchInfoData(long rowId) throws SQLException {
		Cursor ret = null;
		try {
			// With distinct set and the primary key as the filter, at most one row comes back;
			// moveToFirst returns false when no row has that id.
			ret = mSQLiteDatabase.query(true, DB_INFO_SINGLE,
					new String[] { KEY_ID, KEY_NAME, KEY_SEX, KEY_YEAR, KEY_MONTH, KEY_DAY}, KEY_ID + "="
							+ rowId, null, null, null, null, null);
		} catch (Exception e) {
		}

		if (ret != null) {
			ret.moveToFirst();
		}
		return ret;
	}

	/**
	 * Overwrites all five fields of the row with that id; returns true only if a row changed.
	 */
	public boolean updateInfoData(long rowId, String name,int sex, int year,int month, int day) {
		
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		args.put(KEY_SEX,  sex);
		args.put(KEY_YEAR, year);
		args.put(KEY_MONTH, month);
		args.put(KEY_DAY, day);
		
		boolean ret = (mSQLiteDatabase.update(DB_INFO_SINGLE, args, KEY_ID+ "="+ rowId, null) > 0);
		
		return ret;
	}

	
	/**
	 * 删除指定的表中的数据；
	 */
	public void deleteTable(String tableName){
		
		// Removes all rows but keeps the table; if the table is missing, execSQL throws, and the
		// error is logged and not rethrown.
		try {
			String sql = "delete from " + tableName;
			mSQLiteDatabase.execSQL(sql);
		} catch (Exception e) {
			Log.e("db", tableName+"不存在");
		}
	}
	/**
	 *删除用户表中的所有数据
	 *
	 */
	public static void DeleteTb(SQLiteDatabase db,Context context)
	{
		// flag starts at -1 and stays 0 after the first failed delete, so success toasts stop from
		// then on; e.g. if id 2 fails, id 1 shows success, id 2 shows failure, and ids 3 to 6 show
		// nothing unless they fail.
		int i;
		int flag = -1;
		for(i=1;i<=6;i++){//删除测试对象编号ID;
			String sql = "delete from TestUsers where id = "+i;
			try {
				db.execSQL(sql);
			} catch (SQLException e) {
				flag = 0;
				Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
			}
			if(flag == -1)
				Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * onCreate creates no tables, so the seven tables exist only after InitTables runs on the
	 * opened database.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops only a table named notes, if it exists, then reruns the empty onCreate; none
			// of the adapter's tables are dropped.
			db.execSQL("DROP TABLE IF EXISTS notes");
			onCreate(db);
		}
	}
}
