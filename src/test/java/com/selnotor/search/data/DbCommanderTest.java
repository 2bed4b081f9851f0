/*
 * Sends a batch whose second statement names a missing table. It expects the batch to report
 * failure, keep none of the first statement's rows and leave auto-commit on.
 */
package com.selnotor.search.data;

import com.selnotor.search.Fixtures;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

import junit.framework.TestCase;

public class DbCommanderTest extends TestCase {

  public void testFailedBatchKeepsNothing() throws Exception {
    Connection conn = Fixtures.freshDatabase();
    ArrayList sqls = new ArrayList();
    // This statement alone would insert one BROKER row per city.
    sqls.add("INSERT INTO BROKER (BROKER_PHONE) SELECT CITY_CODE FROM CITY");
    sqls.add("INSERT INTO NOSUCH SELECT * FROM CITY");
    boolean saved = DbCommander.executeBatchUpdate(conn, sqls);
    // Both values are read before closing, because the assertions come after the close.
    boolean autoCommit = conn.getAutoCommit();
    ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM BROKER");
    rs.next();
    int count = rs.getInt(1);
    // an open transaction would hold the tables of the next test's fresh database
    conn.close();
    assertFalse(saved);
    assertTrue(autoCommit);
    // A count of 0 means the first insert's rows were rolled back with the failed batch.
    assertEquals(0, count);
  }
}
