/*
 * Abstract base that keeps a database's settings and the numeric type codes. The constructor
 * copies the settings and builds a ConnManager from the same values, and getConnMgr exposes it.
 * The type code picks the driver and URL in ConnManager.connect.
 */
package com.selnotor.search.data;

import java.util.ArrayList;

public abstract class Database {

  /**
   * The constructor overwrites this default with its argument.
   */
  public int
      dbType = DBTYPE_KINGBASE; 		// default is KINGBASE database.
  // database types
  // 1 2    -- oracle
  // 3 4    --  db2
  // 5      --  sqlserver
  // 6      --  general JDBC
  // 7      -- Open Database Connectivity (ODBC)



  public static final int
      DBTYPE_KINGBASE = 0,
      DBTYPE_ORACLE8 = 1,
      DBTYPE_ORACLE9 = 2,
      DBTYPE_DB27 = 3,
      DBTYPE_DB28 = 4,
      DBTYPE_SQL_SERVER = 5,
      DBTYPE_GENERAL_JDBC = 6,
      DBTYPE_ODBC = 7,
      DBTYPE_TEXT = 8,
      DBTYPE_TEXT_ODBC = 9,
      DBTYPE_SYBASE = 10,
      DBTYPE_XML = 11,
      DBTYPE_KINGBASE3 = 12,
      DBTYPE_EXCEL = 13,
  DBTYPE_MYSQL5 = 14;

  public Database(String hostName,
                  String port,
                  String dbName,
                  String userName,
                  String passWd,
                  int dbType) {
    IP = hostName;
    this.port = port;
    this.dbType = dbType;
    this.userName = userName;
    this.passWord = passWd;
    connMgr = new ConnManager(hostName, port, dbName, userName, passWd, dbType);
  }
  
  public ConnManager getConnMgr(){
    return connMgr;
  }
  private ConnManager
      connMgr;

  ArrayList
      schemas = null;
  private String
      identifierQuote;
  public int getDbType(){
    return this.dbType;
  }

  /**
   * Changes only this field. The ConnManager built in the constructor keeps the type it was given,
   * so the two can differ after this call.
   */
  public void setDbType(int dbType){
    this.dbType = dbType;
  }
  
  private String
      IP = null,
      port = null,
      userName,
      passWord;
  private ArrayList
      dataTypes = null;
}
