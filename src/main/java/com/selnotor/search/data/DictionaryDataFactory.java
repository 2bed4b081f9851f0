/*
 * Builds name-to-ID lookup maps from dictionary tables whose columns are named after the table
 * with _ID and _NAME suffixes. createHashTable reads a whole table into one map.
 * createHashTableArray first queries the largest value of a grouping column to size an array, then
 * reuses the same statement for a second query that fills one map per group value. Both methods
 * return null when no connection is given or when the query helper returns no result set.
 */
package com.selnotor.search.data;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

public class DictionaryDataFactory{

    public DictionaryDataFactory() {
    }

  public Hashtable createHashTable(String tableName, Connection conn) {
      if(conn == null) return null;
      Hashtable table = new Hashtable();
      Statement stmt = null;
      ResultSet rs = null;
      String fieldID;
      String fieldName;
      String sql;

      // Column names come from the table name: DISTRICT gives DISTRICT_ID and DISTRICT_NAME.
      fieldID = tableName + "_ID";
      fieldName = tableName + "_NAME";
      sql = " SELECT " + fieldID + " , " + fieldName + " FROM " + tableName;

        try {
            stmt = conn.createStatement();
            rs = DbCommander.executeQuery(stmt , sql);

            // Returning here still runs the finally block, so the statement is closed.
            if(rs == null) return null;
            while(rs.next()) {
                // Keys are trimmed names and values are trimmed IDs; if a name repeats, the ID
                // from the last row read is kept.
                table.put( rs.getString(fieldName).trim() , rs.getString(fieldID).trim() );
            }
        }catch(SQLException ex){
            // After a SQL error the rows read so far are still returned, not null.
            ex.printStackTrace();
        }finally{
            if( rs != null ){
                try{
                    rs.close();
                }catch(SQLException ex){
                    ex.printStackTrace();
                }
            }
            if( stmt != null ){
                try{
                    stmt.close();
                }catch(SQLException ex){
                    ex.printStackTrace();
                }
            }
        }


    return table;
  }


  /**
   * Returns an array indexed by the value of indexField. Slot i maps name to ID for the rows whose
   * indexField equals i. Slots with no rows stay null. Returns null if either query fails.
   */
  public Hashtable[] createHashTableArray(String tableName, Connection conn , String indexField) {
      if(conn == null) return null;
      Hashtable[] hashTableArray = null;
      String fieldID;
      String fieldName;
      Statement stmt = null;
      ResultSet rs = null;
      String sql;

      fieldID = tableName + "_ID";
      fieldName = tableName + "_NAME";
      sql = " SELECT MAX(" + indexField + ") as TOTAL FROM " + tableName;

        try{
          stmt = conn.createStatement();
            rs = DbCommander.executeQuery(stmt , sql);

            if(rs == null) return null;
            if(rs.next()){
                // The length is the maximum plus one so that the maximum itself is a valid index;
                // a maximum of 5 gives slots 0 to 5. For an empty table MAX is SQL NULL, which
                // getInt reads as 0, so the array gets one slot.
                int count = rs.getInt("TOTAL") + 1;
                hashTableArray = new Hashtable[count];
            }

        }catch(SQLException ex){
            ex.printStackTrace();
            return null;
        }finally{
            try{
              if( rs != null ) rs.close();
              // on failure the statement is not needed for the second query
              if( hashTableArray == null && stmt != null ) stmt.close();
            }catch(SQLException ex){
                ex.printStackTrace();
            }
        }

      // This query runs on the statement left open above. Ordering by the index column reads the
      // rows of each slot together.
      sql = " SELECT " + fieldID + "," + indexField + " , " + fieldName + " FROM " + tableName + " ORDER BY " + indexField;
        try {

            rs = DbCommander.executeQuery(stmt , sql);

            if(rs == null) return null;
            while(rs.next()) {
                // A slot's map is created on its first row and written back after each put.
                Hashtable table = hashTableArray[rs.getInt(indexField)];
                if(table == null){
                    table = new Hashtable();
                }
                table.put( rs.getString(fieldName).trim() , rs.getString(fieldID).trim() );
                hashTableArray[rs.getInt(indexField)] = table;
            }
        }catch(SQLException ex){
          ex.printStackTrace();
        }finally{
            try{
              // Closes the statement that both queries shared.
              stmt.close();
            }catch(SQLException ex){
                ex.printStackTrace();
            }
        }
    // After a SQL error in the second query, the array is returned with only the rows read so far.
    return hashTableArray;
  }
}
