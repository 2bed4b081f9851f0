/*
 * Finds phone numbers that occur in more than maxCount MESSAGE rows and records them as brokers,
 * and is meant to run on a timer. run() reads every distinct phone from MESSAGE and drops those
 * already in the static brokers set. For each remaining phone, isBroker counts its rows. A phone
 * over the limit is inserted into BROKER by saveToBrokerTable and has IS_BROKER set to 1 on all
 * its rows by updateToInformationTable. Both writes go through executeWithPhone, which binds the
 * phone as the only parameter. Errors are printed, never thrown, so one bad phone does not stop
 * the loop.
 */
package com.selnotor.search.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TimerTask;

public class BrokerCollector
    extends TimerTask {
  final String Table_Information = "MESSAGE";
  final String Table_Broker = "BROKER";
  final String Field_Information_Phone = "PHONE_FORMATED";
  final String Field_Information_Isbroker = "IS_BROKER";
  final String Field_Broker_Phone = "BROKER_PHONE";
  String DateField = "PUBLISH_DATE";

  /**
   * The threshold is strict: a phone with 6 rows counts as a broker, and one with exactly 5 does
   * not.
   */
  int maxCount = 5;
  Connection connection;

  /**
   * This set is shared by every instance and only grows, on a successful insert. It starts empty,
   * so the first run re-checks every phone, and later runs skip the phones already recorded.
   */
  public static Set brokers = new HashSet();

  public BrokerCollector() {}

  public BrokerCollector(Connection conn) {
    this.connection = conn;
  }

  /**
   * Builds the whole candidate list and closes the grouping statement before any per-phone
   * statement runs on the same connection.
   */
  public synchronized void run() {
    ArrayList phonesNotInBrokerTable = new ArrayList();

    StringBuffer sql = new StringBuffer("SELECT ");
    sql.append(Field_Information_Phone);
    sql.append(" FROM ");
    sql.append(this.Table_Information);
    sql.append(" GROUP BY ");
    sql.append(Field_Information_Phone);
    String phone;
    Statement stmt = null;

    try {

      stmt = connection.createStatement();
      // DbCommander.executeQuery returns null when the query fails, so the loop below also guards
      // against a null result set.
      ResultSet rs = DbCommander.executeQuery(stmt, sql.toString());

      while (rs != null && rs.next()) {
        phone = rs.getString(Field_Information_Phone);
        if (!brokers.contains(phone)) {
          phonesNotInBrokerTable.add(phone);
        }
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
    }
    finally {
      // closes the result set too
      try {
        if (stmt != null) {
          stmt.close();
        }
      }
      catch (SQLException ex) {}
    }

    int j = 0;
    while (j < phonesNotInBrokerTable.size()) {
      phone = (String) phonesNotInBrokerTable.get(j);
      // The update runs even when the insert failed, so a phone can be flagged in MESSAGE without
      // a BROKER row.
      if (this.isBroker(phone)) {
        if (!saveToBrokerTable(phone)) {
          this.saveLog("save to Broker Table Failed phone =" + phone);
        }
        if (!updateToInformationTable(phone)) {
          this.saveLog("update to House Table Failed phone =" + phone);
        }
      }
      j++;
    }
  }

  private void saveLog(String str) {
    System.out.println(str);
  }

  private boolean updateToInformationTable(String phone) {
    StringBuffer sql = new StringBuffer("update ");
    sql.append(this.Table_Information);
    sql.append(" set ");
    sql.append(this.Field_Information_Isbroker);
    sql.append("=");
    sql.append(" 1 ");
    sql.append(" WHERE ");
    sql.append(this.Field_Information_Phone);
    sql.append(" = ?");
    if (executeWithPhone(sql.toString(), phone)) {

      return true;
    }
    return false;

  }

  /**
   * On failure the exception goes to DbCommander.doException, which may set its connection-lost
   * flag, and the method returns false. The prepared statement is closed in finally on both paths.
   */
  private boolean executeWithPhone(String sql, String phone) {
    PreparedStatement pstmt = null;
    try {
      pstmt = connection.prepareStatement(sql);
      pstmt.setString(1, phone);
      pstmt.execute();
      return true;
    }
    catch (SQLException ex) {
      DbCommander.doException(ex, connection, sql);
      return false;
    }
    finally {
      try {
        if (pstmt != null) {
          pstmt.close();
        }
      }
      catch (SQLException ex) {}
    }
  }

  public boolean saveToBrokerTable(String phone) {

    StringBuffer sql = new StringBuffer("INSERT INTO ");
    sql.append(this.Table_Broker);
    sql.append("(");
    sql.append(this.Field_Broker_Phone);
    sql.append(")");
    sql.append(" VALUES ");
    sql.append("(?)");

    // The set is updated only on success, so a phone whose insert failed is checked again on the
    // next run.
    if (executeWithPhone(sql.toString(), phone)) {
      brokers.add(phone);
      return true;
    }
    return false;
  }

  /**
   * The query filters on one phone and groups by it, so it yields at most one row. An absent phone
   * gives no row, and an SQL error is printed; both leave the result false.
   */
  private boolean isBroker(String phone) {
    boolean result = false;
    PreparedStatement stmt = null;
    StringBuffer sql = new StringBuffer();

    sql.append("SELECT COUNT(*)  AS C FROM ");
    sql.append(this.Table_Information);
    sql.append(" WHERE ");
    sql.append(Field_Information_Phone);
    sql.append(" = ?");
    sql.append(" GROUP BY ");
    sql.append(Field_Information_Phone);
    ResultSet rs = null;

    try {

      stmt = connection.prepareStatement(sql.toString());
      stmt.setString(1, phone);
      rs = stmt.executeQuery();
      if (rs != null && rs.next()) {
        if (rs.getInt("C") > maxCount) {
          result = true;
        }
      }

    }
    catch (SQLException ex) {
      ex.printStackTrace();
    }

    try {
      if (rs != null) {
        rs.close();
      }
    }
    catch (SQLException ex1) {
      ex1.printStackTrace();
    }
    try {
      if (stmt != null) {
        stmt.close();
      }
    }
    catch (SQLException ex2) {}

    return result;
  }

}
