package com.selnotor.search;

import com.selnotor.search.data.BrokerCollector;
import com.selnotor.search.data.ConnManager;
import com.selnotor.search.data.Const;
import com.selnotor.search.data.Database;
import com.selnotor.search.data.DbCommander;
import com.selnotor.search.data.DictionaryDataFactory;
import com.selnotor.search.data.District;
import com.selnotor.search.data.Scope;
import com.selnotor.search.data.Site;
import com.selnotor.search.util.XMLHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Search {

  //connection of the db
  private ConnManager connManager;
  //the file with the db connection settings
  private String fileName = "prop.txt";
  /**
   * Both config file names are relative, so they resolve against the working directory, not
   * WELD_HOME.
   */
  private String propertyFile = "prop.xml";
  private Properties prop = new Properties();
  public static Map map = new HashMap();
  //the plugin id given with -d, null for all plugins
  private String siteID = null;

  //log file
  public static final String LOG_FILE = "/config/WELDLog.xml";
  //line sep
  public static final String CR = System.getProperty("line.separator");
  //file sep
  public static final String FILE_SEPARATOR = System.getProperty("file.separator");
  // plugin folder
  public static String PLUGIN_DIRECTORY = "/plugins";

  // site field
  public static final String SITE = "SITE";

  //district fiedl
  public static final String DISTRICT = "DISTRICT";

  //layout table
  public static final String LAYOUT = "LAYOUT";

  //decoration table
  public static final String DECORATION = "DECORATION";
  //scope title
  public static final String SCOPE = "REGION";
  //community
  public static final String COMMUNITY = "COMMUNITY";

  //district id field in the scope table
  public static final String FIELD_SCOPE = "DISTRICT_ID";

  //pay type
  public static final String PAY_STYLE = "PAY_STYLE";

  //logger
  public static Logger logger = Logger.getLogger(Search.class);


 /**
  * Main
  * @param args String[]
  */
 public static void main(String[] args) {
   //  deal with arguments
   if (args.length == 1) {
     // help and usage both call System.exit, so with -v or -h nothing below runs. Any other single
     // argument but -c runs the search.
     if (args[0].equalsIgnoreCase("-v")) {
       help(args);
     }
     if (args[0].equalsIgnoreCase("-h")) {
       usage(args);
     }
   }

   // Logging is configured first so that failures while connecting are written to the log.
   DOMConfigurator.configure(Search.getLogFile());
   // create Search obj and init , start spider
   Search s = new Search();
   //init connection
   s.initConnection();
   //init properties from configuration file
   s.initProperties();
   if (args.length == 1 && args[0].equalsIgnoreCase("-c")) {
     //collect brokers in place of the search
     try {
       s.initBroker();
       new BrokerCollector(s.getConnManager().getConnection()).run();
     }
     catch (SQLException ex) {
       doException(ex);
     }
   } else {
     //only the plugin of the site id with -d
     if (args.length == 2 && args[0].equalsIgnoreCase("-d")) {
       s.siteID = args[1];
     }
     //start search
     s.startSearch();
   }
   System.out.println("end");
   // The process ends here with an explicit exit.
   System.exit(0);
 }

 /*
 *start the search
  */
 public void startSearch(){
   PluginLoader pluginLoader = null;

   try {
     initData();
     pluginLoader = PluginLoader.getInstance();
     // read the plugins from file
     if (!pluginLoader.readPlugins()
         || (siteID != null && pluginLoader.findStepPluginWithID(siteID) == null)) {
       debug(" no plug in found");
       System.exit(0);
     }
   } catch (Exception ex) {
     this.doException(ex);
     System.exit(0);
   }
   Plugin plugin = null;
   for (int i = 0; i < pluginLoader.getPluginCount(); i++) {
     Timer timer = new Timer();
     plugin = pluginLoader.getPlugin(i);
     if (siteID != null && plugin != pluginLoader.findStepPluginWithID(siteID)) {
       timer.cancel();
       continue;
     }
     SearchTask task = new SearchTask(plugin, this);
     task.setConnManager(getConnManager());
     // run() is called directly, so plugins are searched one after another on this thread.
     task.run();
     timer.cancel();
   }
 }

 /**
  * init the connection
  */
 public void initConnection(){
   loadConnectionFile();

   // host, port, database, user and pass are required in prop.txt; a missing key throws
   // NullPointerException on trim. dbtype is not trimmed.
   String hostName = prop.getProperty("host").trim();
   String port = prop.getProperty("port").trim();
   String dbName = prop.getProperty("database").trim();
   String userName = prop.getProperty("user").trim();
   String passWd = prop.getProperty("pass").trim();
   int dbType = getDbType(prop.getProperty("dbtype"));
   connManager = new ConnManager(hostName, port, dbName, userName, passWd, dbType);
 }

 public void initProperties(){
   //heap search data from prop.xml file
   File fpixml = new File(propertyFile);

   if (fpixml.canRead()) {
     try {
       DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
       dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
       dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
       dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
       //Using factory get an instance of document builder
       DocumentBuilder db = dbf.newDocumentBuilder();
       //parse using builder to get DOM representation of the XML file
       Document doc = db.parse(fpixml);
       // The element name "properpties" must match its spelling in prop.xml.
       Node properpties = XMLHandler.getSubNode(doc, "properpties");
       Node brokerNode = XMLHandler.getSubNode(properpties, "broker");
       int count = XMLHandler.countNodes(brokerNode, "keyword");
       // Each keyword array is replaced as a whole. If prop.xml is unreadable, the Const arrays
       // keep their previous values.
       Const.brokerKeyWords = new String[count];
       for (int i = 0; i < count; i++) {
         Const.brokerKeyWords[i] = XMLHandler.getTagAttribute
             (XMLHandler.getSubNodeByNr(brokerNode, "keyword", i), "value");
       }
       Node filterNode = XMLHandler.getSubNode(properpties, "filter");
       count = XMLHandler.countNodes(filterNode, "keyword");
       Const.filterKeyWords = new String[count];
       for (int i = 0; i < count; i++) {
         Const.filterKeyWords[i] = XMLHandler.getTagAttribute(XMLHandler.
             getSubNodeByNr(filterNode, "keyword", i), "value");
       }
     }
     catch (Exception e) {
       System.out.println("Error reading plugin XML file: " + e.toString());
       e.printStackTrace();
     }
   }
 }

 /**
  * init dada : district scope etc
  */
 private void initData() throws Exception{
   DictionaryDataFactory factory = new DictionaryDataFactory();
   Hashtable table = null;
   Hashtable[] tableArray = null;
   Connection conn = connManager.getConnection();
   if(conn == null){
     throw new Exception(" no connection found" );
   }
   //site
   table = factory.createHashTable(Search.SITE, conn);
   if(table!=null){
     Site.site = table;
   }
   //district
   table = factory.createHashTable(Search.DISTRICT, conn);
   if(table==null){
     throw new Exception( "DISTRICT INIT FAILED");
   }
   District.district = table;

   //scope
    tableArray = factory.createHashTableArray(Search.SCOPE, conn, Search.FIELD_SCOPE);
    if(tableArray==null){
      throw new Exception("SCOPE INIT FAILED");
    }
   Scope.scope = tableArray;

 }

 public static void help(String args[])
 {
     String cmdHelp = args[0];
     StringBuffer output = new StringBuffer();
     if (cmdHelp.equalsIgnoreCase("-v"))
     {
         output.append("\n").append("edu info search");
         output.append("\n").append("V 0.1").append("\n");
         System.out.println(output.toString());
     }
     System.exit(0);

 }


 /**
   * init the broker list
   * @throws SQLException
   */
 private void initBroker() throws SQLException{
   String sql = " SELECT * FROM BROKER ORDER BY BROKER_PHONE";
   Statement stmt= null;
   ResultSet rs = null;
   stmt = connManager.getConnection().createStatement();
   rs = DbCommander.executeQuery(stmt, sql);
   while(rs.next()){
     BrokerCollector.brokers.add(rs.getString("BROKER_PHONE"));
   }
   // Close failures are logged; a failing query or next() throws SQLException to the caller.
   try {
     rs.close();
     stmt.close();
   }
   catch (Exception ex) {
     this.doException(ex);
   }
 }

 public static void usage(String args[])
 {
     StringBuffer output = new StringBuffer();
     //=============================================================================
     //  usage
     //=============================================================================
     output.append("Usage:");
     output.append("\n").append("  java -jar Search.jar [args...]").append("\n");
     output.append("\n").append("  where args... include:");
     output.append("\n").append("    -d         site id , 1 for sofu.com , 2 for focus.com, 3 for sina.com");
     output.append("\n").append("    -c         collect brokers from pages captured");
     output.append("\n");
     System.out.println(output.toString());
     System.exit(0);
 }

 /**
  * load the connection file from the prop.txt
  */
 private void loadConnectionFile() {
   InputStream input = null;
   try {
     input = new FileInputStream(fileName);
   }
   catch (FileNotFoundException ex) {
     this.doException(ex);
     System.exit(1);
   }
   if (input != null) {
     try {
       prop.load(input);
     }
     catch (Exception ex) {
       this.doException(ex);
       System.exit(1);
     }
     finally {
       try {
         input.close();
       }
       catch (IOException ex) {}
     }
   }
 }

 /**
   * get the dbtype of the db connection
   * @param string String
   * @return int
   */
  public static int getDbType(String string){
    // Matching is case-insensitive. Any unknown name falls back to 0, the same as kingbasees. A
    // missing dbtype throws NullPointerException.
    if(string.equalsIgnoreCase("sqlserver")){
      return Database.DBTYPE_SQL_SERVER;
    }
    if(string.equalsIgnoreCase("kingbasees")){
      return Database.DBTYPE_KINGBASE;
    }
    if(string.equalsIgnoreCase("mysql")){
      return Database.DBTYPE_MYSQL5;
    }
    return Database.DBTYPE_KINGBASE;
  }

  public static boolean isDebug =true;
  //debug
  public static void debug(String s) {
    if(isDebug){
      System.out.println(s);
    }
  }

  public ConnManager getConnManager() {
    return connManager;
  }

  //WELD_HOME path
  public static String getBaseDiretory() {
    // The WELD_HOME system property wins; otherwise the canonical working directory is used.
    // Backslashes become "/" so appended paths stay uniform, e.g. "C:\weld" gives
    // "C:/weld/plugins".
    String base = System.getProperty("WELD_HOME");
    if (base == null) {
      File file = new File(".");
      try {
        base = file.getCanonicalPath();
      } catch (IOException ex) {
        Search.doException(ex);
      }
    }
    return base.replace('\\', '/');
  }

  /**
   * get the dir of the plugin
   * @return String
   */
  public static String getPluginDiretory() {
    return getBaseDiretory() + PLUGIN_DIRECTORY;
  }

  /**
   * get the logfile
   * @return String
   */
  public static String getLogFile() {
    return getBaseDiretory() + LOG_FILE;
  }

  public static void doException(Exception ex){
    ex.printStackTrace();
    // Logging is configured again on every call.
    DOMConfigurator.configure(Search.getLogFile());
    logger.error(ex, ex);
  }
}
