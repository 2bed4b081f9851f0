/*
 * Static helpers that run SQL on a JDBC connection or statement and report success as a boolean
 * instead of throwing. Every SQLException goes to doException, which prints it and beeps. For the
 * connection-level SQLStates 08S01, 08003 and 08001 it records the loss. The Connection variant
 * sets the static isCanStop, which isLinkDisConnectedAndInit reads and clears. The ConnManager
 * variant sets that manager's interrupted flag instead.
 */
package com.selnotor.search.data;

import java.awt.Toolkit;
import java.awt.Window;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * <p>Description: Intercept remote operation </p>
 */

public class DbCommander {
    // set when a connection-level SQL error occurs;
    // read and reset by isLinkDisConnectedAndInit().
    public static boolean isCanStop = false;
    public DbCommander() {
    }
    /**
     * SQL that is null or shorter than 3 characters is not run and counts as success.
     * executeUpdate below behaves the same.
     */
    public static boolean execUpdate(Connection con,String sql){
        if( sql==null
            || sql.length()<3)
            return true;
        boolean isSuccess = true;
        Statement stmt = null;
        try{
            stmt = con.createStatement();
            stmt.executeUpdate(sql);
        } catch(SQLException ex) {
            isSuccess = false;
            doException(ex,con,sql);
        } finally {
            // If createStatement threw, stmt is null; the resulting NullPointerException is
            // swallowed here.
            try { stmt.close(); } catch(Exception ex){}
        }
        return isSuccess;
    }
    public static boolean executeUpdate(Connection con,String sql){
        if( sql==null
            || sql.length()<3)
            return true;
        boolean isSuccess = true;
        Statement stmt = null;
        try{
            stmt = con.createStatement();
            stmt.executeUpdate(sql);
        } catch(SQLException ex) {
            isSuccess = false;
            doException(ex,con,sql);
        } finally {
            try { stmt.close(); } catch(Exception ex){}
        }
        return isSuccess;
    }
    /**
     * The caller owns stmt, and it is not closed here. doException gets a null connection, and the
     * call is guarded so nothing it throws escapes.
     */
    public static boolean execute(Statement stmt,String sql){
        if( sql==null
            || sql.length()<3)
            return true;
        boolean isSuccess = true;
        try{
            stmt.execute(sql);
        }catch(SQLException ex){
            isSuccess=false;
            try{
            doException(ex,null,sql);
            }catch(Exception exx){
		exx.printStackTrace();
	    }
        }
        return isSuccess;
    }
    /**
     * Unlike the other helpers, this one returns false for null or short SQL.
     */
    public static boolean execute(Connection con,String sql){
      if (sql == null
          || sql.length() < 3)
        return false;
      boolean isSuccess = true;
      Statement stmt = null;
      try {
        stmt = con.createStatement();
        stmt.execute(sql);
      }
      catch (SQLException ex) {
        isSuccess = false;
        doException(ex, con, sql);
      }
      finally {
        try {
          stmt.close();
        }
        catch (Exception ex) {}
      }
      return isSuccess;
    }

    /**
     * Returns null for short SQL or any failure, so callers must check. The result set stays tied
     * to the caller's statement, and closing that statement closes it.
     */
    public static ResultSet executeQuery(Statement stmt,String sql){
        if(sql == null || sql.length()<3)
            return null;
        ResultSet rs = null;
        try{
            rs = stmt.executeQuery(sql);
        }catch(SQLException ex){
            try{
            doException(ex,null,sql);
            }catch(Exception exx){exx.printStackTrace();}
            return null;
        }
        catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return rs;
    }

    /**
     * All statements run in one transaction, committed once after the last succeeds. On error, the
     * transaction is rolled back and the report joins every statement with no separator. The
     * connection is back in auto-commit mode afterwards.
     */
    public static boolean executeBatchUpdate(Connection con,ArrayList sqlList){

        boolean isSuccess = true;
        Statement stmt = null;
        try{
            stmt = con.createStatement();
            // Example: with three statements, if the second fails, rollback undoes the first and
            // the third never runs.
            con.setAutoCommit(false);
            String sql;
            for(int i=0;i<sqlList.size();i++){
                 sql = (String)sqlList.get(i);
                    stmt.executeUpdate(sql);
            }
            con.commit();
            con.setAutoCommit(true);
        } catch(SQLException ex) {
            isSuccess = false;
            // A failed rollback is ignored, so the error still reaches doException.
            try { con.rollback(); } catch(Exception exx){}
            StringBuffer sql = new StringBuffer();
            for(int i=0;i<sqlList.size();i++){
                String tempSql = (String)sqlList.get(i);
                sql.append(tempSql);
            }
            doException(ex,con,sql.toString());
        } finally {
            // Restores auto-commit on every path, including when createStatement failed and
            // auto-commit was never turned off.
            try { con.setAutoCommit(true); } catch(Exception ex){}
            try { stmt.close(); } catch(Exception ex){}
        }
        return isSuccess;

    }

    /**
     * The null window still resolves to the Connection overload, because con is typed Connection.
     */
    public synchronized static void doException(SQLException ex,Connection con,String sql){
        doException(ex,con,sql,null);
    }
    /**
     * Never reassigned in this class, so stack traces are always printed.
     */
    private static boolean debug = true;
    public synchronized static void doException(SQLException ex,ConnManager connManager,String sql,Window window){
    	if(DbCommander.debug)
    		ex.printStackTrace();
        // A null SQLState returns early, so nothing beeps, no flag is set and the window is not
        // disposed.
        if(ex.getSQLState()==null)
        	return;
        // Trimming and upper-casing let a value such as " 08s01" match.
        if(!ex.getSQLState().trim().toUpperCase().equals("08S01")
        		&& !ex.getSQLState().trim().toUpperCase().equals("08003")
           && !ex.getSQLState().trim().toUpperCase().equals("08001")){
        	for(int i=0;i<2;i++)
        	{
        		Toolkit.getDefaultToolkit().beep();
        	}
        }else{
        	// For connection-level states, connManager must be non-null or this line throws
        	// NullPointerException.
        	connManager.interrupted=true;
        	 for(int i=0;i<6;i++)
           {
           	Toolkit.getDefaultToolkit().beep();
           }
        }
    	
    	if(window!=null){
    		window.dispose();
    	}
    }
    public synchronized static void doException(SQLException ex,Connection con,String sql,Window window){
        	if(DbCommander.debug)
        		ex.printStackTrace();
            if(DbCommander.debug)
            	System.out.println(sql);
            if(ex.getSQLState()==null)
            	return;
            if(!ex.getSQLState().trim().toUpperCase().equals("08S01")
            		&& !ex.getSQLState().trim().toUpperCase().equals("08003")
               && !ex.getSQLState().trim().toUpperCase().equals("08001")){
            	for(int i=0;i<2;i++)
            	{
            		Toolkit.getDefaultToolkit().beep();
            	}
            }else{
            	// Unlike the ConnManager overload, this sets a process-wide flag rather than a
            	// per-connection one.
            	isCanStop=true;
            	 for(int i=0;i<6;i++)
               {
               	Toolkit.getDefaultToolkit().beep();
               }
            }
        	
        	if(window!=null){
        		window.dispose();
        	}
    }
    
    /**
     * Reading clears the flag, so a second call returns false unless another connection-level
     * error occurred in between.
     */
    public static boolean isLinkDisConnectedAndInit(){
        boolean temp = isCanStop;
        isCanStop = false;
        return temp;
    }
}
