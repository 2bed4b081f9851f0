/*
 * Holds one database's connection settings and a single JDBC connection. connect() chooses the
 * driver class and URL from dbType, loads the driver and opens the connection. getConnection()
 * hands back that connection until it is closed or flagged interrupted, then reconnects. The
 * public interrupted flag is set by DbCommander.doException on connection-level SQL states and
 * cleared by a successful connect. Failures are printed; connect returns false and getConnection
 * returns null.
 */
package com.selnotor.search.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnManager {
    public String 
      hostName,
      port;
	public boolean 
      interrupted = false;
	public String 
		dbName,
		userName,
		password;
	private String
		driverName;
  /**
   * The constructor always overwrites this default with its dbType argument.
   */
  public int
      dbType = Database.DBTYPE_KINGBASE; 		// default is KINGBASE database.

	public Connection
		connection;
  public ConnManager(String hostName, 
                     String port, 
                     String dbName,
                     String userName,
                     String passWd,
                     int dbType) {
    this.hostName = hostName;
    this.port = port;
    this.dbName = dbName;
    this.userName = userName;
    this.password = passWd;
    this.dbType=dbType;
  }
  public boolean connect() {
    try {

      switch(dbType) {

        // This driver is addressed by database name alone; hostName and port are ignored.
        case Database.DBTYPE_DB27:          // DB2
          Class.forName("COM.ibm.db2.jdbc.app.DB2Driver"); 
          databaseURL = "jdbc:db2:"; 		   
          databaseURL += dbName;
          break;

        case Database.DBTYPE_DB28:          // DB2
          Class.forName("com.ibm.db2.jcc.DB2Driver");
          databaseURL = "jdbc:db2://"; 
          databaseURL += hostName;
          databaseURL += ":";
          databaseURL += port;
          databaseURL += "/";
          databaseURL += dbName;
          break;

        case Database.DBTYPE_SQL_SERVER:    // sql server
          Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver");
           databaseURL = "jdbc:microsoft:sqlserver://";            
           databaseURL += hostName;
           databaseURL += ":";
           databaseURL += port;
           databaseURL += ";DatabaseName=";
          databaseURL += dbName;
          databaseURL += ";SelectMethod=cursor;SendStringParametersAsUnicode=true";
          break;              	   

        case Database.DBTYPE_MYSQL5:
          Class.forName("com.mysql.jdbc.Driver");
          databaseURL = "jdbc:mysql://";            
          databaseURL += hostName;
          databaseURL += ":";
          databaseURL += port;
          databaseURL += "/";
          databaseURL += dbName;
          databaseURL += "?useUnicode=true&characterEncoding=gb2312";
          break;

        case Database.DBTYPE_KINGBASE:
          Class.forName("com.kingbase.Driver");
          databaseURL = "jdbc:kingbase://";            
          databaseURL += hostName;
          databaseURL += ":";
          databaseURL += port;
          databaseURL += "/";
          databaseURL += dbName;
          break;
        case Database.DBTYPE_KINGBASE3:
          Class.forName("com.kingbase.Driver");
          databaseURL = "jdbc:kingbase://";            
          databaseURL += hostName;
          databaseURL += ":";
          databaseURL += port;
          databaseURL += "/";
          databaseURL += dbName;
          break;


        case Database.DBTYPE_ODBC:          // ODBC
          Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
          databaseURL = "jdbc:odbc:"; 
          databaseURL += dbName;
          break;

        // hostName and dbName are joined with nothing between them, so a directory given as
        // hostName must carry its own trailing separator.
        case Database.DBTYPE_TEXT: 
		  Class.forName("com.inet.csv.CsvDriver");  
          databaseURL = "jdbc:csv:";
          databaseURL += hostName;
          databaseURL += dbName;
          break;
          
        case Database.DBTYPE_XML:
          Class.forName("org.webdocwf.util.xml.XmlDriver");
          databaseURL = "jdbc:webdocwf:xml:";
          databaseURL += hostName;
          break;
          
        case Database.DBTYPE_EXCEL:
          Class.forName("com.vistaportal.jdbc.driver.VPJDBCDriver");
          databaseURL = "jdbc:mo:vp://";	  
          databaseURL += hostName;  
          databaseURL += ":";
          databaseURL += port;  
          databaseURL += "/";  
          databaseURL += dbName;
          databaseURL += ";FirstRowAsLabel=false;UsedRangeOnly=true" ;
          break;

        case Database.DBTYPE_SYBASE:  
          Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");	
          databaseURL = "jdbc:odbc:"; 
          databaseURL += dbName;
          break;

        // Types with no case here, such as the Oracle types, general JDBC and TEXT_ODBC, throw.
        // The exception is caught below and connect returns false.
        default:
            throw new Exception("The connection type is unknown!");
      }

        // TEXT and XML connections open without credentials; every other type that reaches this
        // point passes userName and password.
        if (this.dbType == Database.DBTYPE_TEXT) {
          connection = DriverManager.getConnection(databaseURL);
        } else if (dbType == Database.DBTYPE_XML) {
          connection = DriverManager.getConnection(databaseURL);
        } else if (this.dbType != Database.DBTYPE_GENERAL_JDBC &&
                   this.dbType != Database.DBTYPE_ORACLE8 &&
                   this.dbType != Database.DBTYPE_ORACLE9){
          connection = DriverManager.getConnection(databaseURL,
                                                   userName,
                                                   password);
        }
      // Clearing the flag only after a successful open lets getConnection reuse this connection.
      interrupted = false;

      return true;
    } catch (ClassNotFoundException ex) {
      ex.printStackTrace();
    } catch (SQLException ex) {
      ex.printStackTrace();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return false;
  }

  /**
   * Reuses the current connection unless it is null, closed or flagged interrupted. Otherwise it
   * closes it and reconnects, and returns null if that fails.
   */
  public Connection getConnection() {
    if (isConnected() && !interrupted)
      return connection;
    disconnect();
    if (connect())
      return connection;
    return null;
  }

  /**
   * isClosed reports only an explicit close, so a dropped link still counts as connected until the
   * interrupted flag is set. An exception from isClosed counts as not connected.
   */
  public boolean isConnected() {
    try {
      if ((connection == null) || connection.isClosed()) {
        return false;
      }
      return true;
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
    return false;
  }

  // Uncommited transaction might be lost
  public void disconnect() {
    // The field is nulled only after close succeeds. If close throws, the old reference stays and
    // the error is printed.
    try {
      if (isConnected()) {
        System.out.println("disconnect from server");
        connection.close();
        connection = null;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  // The database connection is closed on object destructor
  protected void finalize() throws Throwable {
    disconnect();
    super.finalize();
  }

  public String toString() {
    return dbName;
  }
  
  
  boolean isDebug = false;
  private void debug(String d){
    if(isDebug)
      System.out.println(d);
  }
  /**
   * Set by connect before the connection is attempted, so it holds the last URL built even if that
   * attempt failed. It is null before the first connect.
   */
  String databaseURL;
  public String getDatabaseURL(){
    return databaseURL;
  }

}
