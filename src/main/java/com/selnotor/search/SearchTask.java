package com.selnotor.search;

import com.kingbase.tools.string.StringConversion;
import com.selnotor.search.data.ConnManager;
import com.selnotor.search.data.Site;
import com.selnotor.search.parser.ListPage;
import com.selnotor.search.util.HttpRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;

/**
 * Runs one plugin: loads its ListPage class from the plugin jars, then walks the list pages of
 * each of its HTTP requests, saving content pages up to maPageNumber per request.
 */
public class SearchTask{
  //the max pages of the search in every task
  private int maPageNumber = 2;
  //the current pages of the search in every task
  private int currentPageCount = 0;

  //connection of the db
  private ConnManager connManager;
  //db type
  private int dbtype;
  //plugin
  private Plugin plugin;

  /**
   * The Search argument is not kept; setConnManager must be called before run.
   */
  public SearchTask(Plugin plugin, Search s){
   this.plugin = plugin;
 }

 /**
  * run the search task
  */
 public void run(){
   ListPage lp = null;
   String name = plugin.getClassname();
   Search.debug("begin to run " + name);
   try{
     ClassLoader loader = getClassLoader(plugin.getJarfiles());
     // The class must be a ListPage with a public no-argument constructor. Any setup failure skips
     // every request of this plugin.
     lp = (ListPage)java.lang.Class.forName(name,true, loader).newInstance();
     Assert.assertNotNull(lp);
     lp.setContentPagePattern(plugin.getPattern());
     //find the site id, creating the site if it doesn't exist
     int siteID = getSiteID(plugin.getID(),plugin.getDescription());
     lp.setURLSets(initURLSet(siteID));
     lp.setSiteId(siteID);
     lp.setDir(plugin.getDirectory());
     lp.setlogConfigFile(plugin.getLogconfigfile());
   }catch(java.lang.ClassNotFoundException ex){
     log(ex);
     return;
   }
   catch (IllegalAccessException ex) {
     log(ex);
     return;
   } catch (InstantiationException ex) {
     log(ex);
     return;
   }catch ( Exception ex){
     ex.printStackTrace();
     log(ex);
     return;
   }

   for(int i=0; i<plugin.getHttpRequests().size();i++){
     // The counter is reset per request, so the page limit applies to each request separately.
     currentPageCount=0;
     boolean result = false;
     try{
       HttpRequest httpRequest = (HttpRequest)plugin.getHttpRequests().get(i);
       lp.setHttpRequest(httpRequest);
       lp.setUrl(new URL( lp.getNextListPageRequest()) );
       lp.init();
       lp.initContentPages();
     }catch (Exception ex) {
       //log to file
       Search.doException(ex);
       // A request that cannot be initialised is skipped and the next one is tried.
       continue;
     }
   //save
     try {
       result = lp.saveContentPages(connManager.getConnection());
       currentPageCount++;
     }
     catch (Exception ex1) {
       //log to file
       Search.doException(ex1);
     }
     //save the data to the db
     while (result ) {
       Search.debug(new Date(System.currentTimeMillis()).toString()+" current list page is" + lp.getUrl().toString());
       try {
         ListPage next = lp.getNextListPage();
         // no list pages are left for this request
         if (next == null)
           break;
         lp = next;
       //parse the content pages in the list page
         lp.initContentPages();
       } catch (Exception ex) {
         //log to file
         Search.doException(ex);
       }
       try {
         // Waits one second between list pages.
         Thread.currentThread().sleep(1000);
       }
       catch (InterruptedException ex2) {
         ex2.printStackTrace();
       }
       //save
       try {
         // If saving throws, result keeps its previous value and the page still counts, so the
         // loop goes on until the page limit.
         result = lp.saveContentPages(connManager.getConnection());
       }
       catch (Exception ex3) {
         ex3.printStackTrace();
       }
       currentPageCount ++;
       if(currentPageCount>=maPageNumber)
         break;
     }
   }
 }

  public int getDbtype() {
    return dbtype;
  }

  boolean isDebug =true;
  private void debug(String s) {
    if (isDebug) {
      System.out.println(s);
    }
  }

  private void doException(Exception ex){
    if(isDebug){
      ex.printStackTrace();
      Search.logger.error(ex, ex);
    }
}

 private void log(Exception ex){
ex.printStackTrace();
   }


   private ClassLoader classLoader;
   public ClassLoader getClassLoader(String jarFiles[]) {

     // The loader is cached per task, so only the first jar list is used. A new task is created
     // per plugin.
     if (classLoader != null)
       return classLoader;

     int count = jarFiles.length;

     URL urls[] = new URL[count];
     for (int i = 0; i < count; i++) {
       String fileName = jarFiles[i];
       // The leading "/" is removed because "file:/" already adds one: "/p/a.jar" becomes
       // "file:/p/a.jar" and "C:\p\a.jar" becomes "file:/C:/p/a.jar". A malformed URL leaves a
       // null entry.
       if (fileName.startsWith("/")) {
         fileName = fileName.substring(1, fileName.length());
       }
       try {
         //from a file
         urls[i] = new URL("file:/"
                           + fileName.replace('\\', '/'));
       }
       catch (MalformedURLException ex) {
         ex.printStackTrace();
       }
     }
     // cached for later calls
     classLoader = new URLClassLoader(urls);
     return classLoader;
   }

public void setConnManager(ConnManager connManager) {
  this.connManager = connManager;
}
public ConnManager getConnManager() {
  return connManager;
}

 /**
  * get the siteID
  * @param name String
  * @param desc String
  * @return int
  */
 private int getSiteID(String name, String desc) throws SQLException{
   int id = Site.getSiteID(name);
   // A negative id means the site is unknown, so it is inserted.
   if( id < 0){
     return createNewSite(name,desc);
   }
   return id;
 }

 /**
* Returns the urls of the latest messages of the site
* @param siteID int
* @return Set
*/
 public Set<String> initURLSet(int siteID){
   Set<String> urlSet = new HashSet<String>();
   // Loads at most the 10000 newest message URLs of the site. On an SQL error, the URLs read so
   // far are returned.
   String sqlSelect = "SELECT URL FROM MESSAGE WHERE SITE_ID= " + siteID + " ORDER BY PUBLISH_DATE DESC LIMIT 10000";

   Statement stmt = null;
   ResultSet rs = null;

   try {
     stmt = connManager.getConnection().createStatement();
     rs = stmt.executeQuery(sqlSelect);
     while (rs.next()) {
       urlSet.add(rs.getString(1));
     }
   }
   catch (SQLException ex) {
     doException(ex);
   }
   finally {
     if(rs!=null){
       try{rs.close();}catch(SQLException ex){}
     }
     if(stmt!=null){
       try{stmt.close();}catch(SQLException ex){}
     }
   }
   return urlSet;
 }


 /**
  * create a new site
  * @param name String
  * @param desc String
  * @return int
  */

 public int createNewSite(String name, String desc) throws SQLException{
   StringBuffer sql = new StringBuffer(" INSERT INTO ");
   int id = 0;
   //site table
   sql.append(Search.SITE);
   sql.append("(");
   // name is stored in the name field and desc in the URL field.
   sql.append(Site.Field_name);sql.append(",");
   sql.append(Site.Field_URL);sql.append(")");
   //value
   sql.append(" values (");
   sql.append(StringConversion.EscapeValue(name)); sql.append(",");
   sql.append(StringConversion.EscapeValue(desc));sql.append(")");

   // The new id is taken as the highest site id after the insert. A failing insert or query is
   // thrown, so the plugin is not run.
   StringBuffer sqlSelect = new StringBuffer(" Select max(");
   sqlSelect.append( Site.Field_ID);sqlSelect.append(") from "); sqlSelect.append(Search.SITE);
   ResultSet rs = null;
   Statement stmt= null;
   try{
     stmt = connManager.getConnection().createStatement();
     stmt.executeUpdate(sql.toString());
     rs = stmt.executeQuery(sqlSelect.toString());
     if (rs.next()) {
       id = rs.getInt(1);
     }
   }
   catch(SQLException ex){
     doException(ex);
     throw ex;
   }
   finally{
     try{
     if (rs != null)
       rs.close();
   }
     catch(SQLException ex){
       doException(ex);
     }
     try{
       if (stmt != null)
         stmt.close();
     }catch(SQLException ex){
       doException(ex);
     }
   }
   return id;
 }

  public int getMaPageNumber() {
    return maPageNumber;
  }

  public void setMaPageNumber(int maPageNumber) {
    this.maPageNumber = maPageNumber;
  }
}
