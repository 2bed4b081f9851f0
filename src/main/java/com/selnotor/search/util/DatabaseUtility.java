/*
 * Reads database settings from a properties file, opens a connection from them and passes it to a
 * dictionary factory that builds Hashtable lookups. initData and initDataArray both load the
 * shared fileName via loadFile, connect through getConnection(Properties) and throw an Exception
 * when no connection comes back.
 */
package com.selnotor.search.util;

import com.selnotor.search.Search;
import com.selnotor.search.data.ConnManager;
import com.selnotor.search.data.Database;
import com.selnotor.search.data.DictionaryDataFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Properties;

public class DatabaseUtility {

  public static Connection getConnection(String fileName) {
    return getConnection(loadFile(fileName));
  }

  /**
   * Resolved against the working directory; it is public and mutable, and both init methods read
   * it on each call, so assigning it first changes the file they load.
   */
  public static String fileName = "../../deploy/bin/prop.txt";

  public static Hashtable initData(String tableName) throws Exception {

    DictionaryDataFactory factory = new DictionaryDataFactory();
    Hashtable table = null;
    // Each call reloads the file and opens a new connection, which is handed to the factory and
    // not closed here.
    Connection conn = DatabaseUtility.getConnection(fileName);

    if (conn == null) {
      throw new Exception(" no connection found");
    }
    table = factory.createHashTable(tableName, conn);
    return table;
  }

  /**
   * A missing host, port, database, user or pass key makes getProperty return null and trim throw
   * NullPointerException; dbtype is passed on untrimmed.
   */
  public static Connection getConnection(Properties prop) {

    String host = prop.getProperty("host").trim();
    String port = prop.getProperty("port").trim();
    String database = prop.getProperty("database").trim();
    String user = prop.getProperty("user").trim();
    String pass = prop.getProperty("pass").trim();
    int type = Search.getDbType(prop.getProperty("dbtype"));

    ConnManager manager = new ConnManager(host, port, database, user, pass,
        type);
    return manager.getConnection();
  }

  public static Properties loadFile(String fileName) {

    Properties prop = new Properties();
    InputStream input = null;

    try {
      input = new FileInputStream(fileName);
    }
    catch (FileNotFoundException ex) {
      ex.printStackTrace();
      // A missing or unreadable file ends the JVM with status 1, so callers only ever get back
      // Properties that loaded.
      System.exit(1);
    }

    if (input != null) {
      try {
        // A load failure also exits with status 1; errors on close are ignored.
        prop.load(input);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        System.exit(1);
      }
      finally {
        try {
          input.close();
        }
        catch (IOException ex) {}
      }
    }

    return prop;
  }

  /**
   * Maps a database type name to its numeric type code.
   *
   * @param string String
   */
  public static int getDbType(String string) {

    // Case-insensitive, so "SqlServer" gives the SQL Server code; any other name, such as
    // "oracle", also gets the Kingbase code, and null throws NullPointerException.
    if (string.equalsIgnoreCase("sqlserver")) {
      return Database.DBTYPE_SQL_SERVER;
    }

    if (string.equalsIgnoreCase("kingbasees")) {
      return Database.DBTYPE_KINGBASE;
    }

    return Database.DBTYPE_KINGBASE;

  }

  /**
   * @param tableName String
   * @param fieldIndex String
   * @return Hashtable[]
   * @throws Exception
   */
  public static Hashtable[] initDataArray(String tableName, String fieldIndex) throws
      Exception {
    DictionaryDataFactory factory = new DictionaryDataFactory();
    Hashtable[] tableArray = null;
    Connection conn = DatabaseUtility.getConnection(fileName);

    if (conn == null) {
      throw new Exception(" no connection found");
    }
    tableArray = factory.createHashTableArray(tableName, conn, fieldIndex);
    return tableArray;
  }

}
