/*
 * Checks that ResertTables on an empty database fails without leaving a transaction open. It
 * creates tables afterwards and confirms they survive a close and reopen.
 */
package com.zenretra.databaseadapter;

import static org.junit.Assert.assertNotNull;

import android.database.Cursor;

import com.zenretra.personalitytest.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CDataBaseAdapterTest extends AppTestCase {

	@Test
	public void failedResetLeavesNoTransactionOpen() {
		CDataBaseAdapter db = new CDataBaseAdapter(RuntimeEnvironment.getApplication());
		db.open();
		// No tables yet, so the reset fails; the tables made next must still be kept.
		db.ResertTables();
		db.InitTables();
		db.close();
		db.open();
		Cursor cur = db.fetchAllResultData(CDataBaseAdapter.USER1_RESULT);
		// A cursor after reopening shows that InitTables was committed rather than lost with an
		// open transaction.
		assertNotNull(cur);
		cur.close();
		db.close();
	}
}
