package com.selnotor.search;

import com.selnotor.search.util.HttpRequest;
import com.selnotor.search.util.XMLHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Loads the search plugins described by the plugin.xml files in the plugin directories.
 */
public class PluginLoader {

  public PluginLoader() {
  }

  /**
   * One shared instance for the process; the first getInstance call fixes the plugin directories,
   * and later calls return it unchanged, ignoring any directories passed.
   */
  private static PluginLoader pluginLoader = null;

  private String[] pluginDirectory;
  //存放从文件加载读取到的Plugin列表
  private ArrayList pluginList;

  private  PluginLoader(String[] pluginDirectory) {
    this.pluginDirectory = pluginDirectory;
    pluginList = new ArrayList();
  }

  public final static PluginLoader getInstance(String[] pluginDirectory) {
    if (pluginLoader != null) {
      return pluginLoader;
    }
    pluginLoader = new PluginLoader(pluginDirectory);
    return pluginLoader;
  }

  /**
   * Default directory list holds only the base directory plus PLUGIN_DIRECTORY, e.g. "/opt/weld"
   * becomes "/opt/weld/plugins".
   */
  public final static PluginLoader getInstance() {
    if (pluginLoader != null) {
      return pluginLoader;
    }
    pluginLoader = new PluginLoader(new String[] {Search.getPluginDiretory()});
    return pluginLoader;
  }

  /**
   * Loads every immediate subdirectory of each plugin directory that holds a readable plugin.xml.
   * Returns false at the first plugin.xml that fails to parse or build, keeping plugins already
   * added. Returns true even when nothing was found.
   */
  public boolean readPlugins() {

    for(int dirNr = 0; dirNr<pluginDirectory.length; dirNr++) {
      try {
        // This directory holds the plugins
        File f  = new File(pluginDirectory[dirNr]);
        // A missing path or a plain file is skipped silently. If list() returns null on an I/O
        // error, the outer catch prints the trace and the next directory is tried.
        if (f.isDirectory() && f.exists()) {
          //list all the entries in the plugin directory
          String[] dirs = f.list();
          // Go through all the plugin directories...
          for (int i = 0; i < dirs.length; i++) {

            String piDir = pluginDirectory[dirNr]+Search.FILE_SEPARATOR+dirs[i];
            // Find the xml file to read...
            // Read the contents of the XML file, load the plugin.
            File pi = new File(piDir);
            // Plain files next to plugin folders are ignored; only folders can hold a plugin.
            if (pi.isDirectory()) {
              String pixml = pi.toString() + Search.FILE_SEPARATOR+"plugin.xml";
              File fpixml = new File(pixml);
              if (fpixml.canRead()) {
                try {
                  DocumentBuilderFactory dbf = DocumentBuilderFactory
                      .newInstance();
                  // External entities and external DTDs are switched off so parsing plugin.xml
                  // reads no other file or URL named inside it.
                  dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                  dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                  dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                  //Using factory get an instance of document builder
                  DocumentBuilder db = dbf.newDocumentBuilder();
                  //parse using builder to get DOM representation of the XML file
                  Document doc = db.parse(fpixml);
                  Node plugin = XMLHandler.getSubNode(doc, "plugin");
                  // Determine various attributes of this plugin
                  String id = XMLHandler.getTagAttribute(plugin, "id");

                  // ignore() always returns false, so every readable plugin.xml is loaded.
                  if (!ignore(id)) {
                    String description = XMLHandler.getTagAttribute(plugin, "description");
                    String iconfile = XMLHandler.getTagAttribute(plugin, "iconfile");
                    String tooltip = XMLHandler.getTagAttribute(plugin, "tooltip");
                    String logconfigfile = XMLHandler.getTagAttribute(plugin, "logconfigfile");
                    String classname = XMLHandler.getTagAttribute(plugin, "classname");
                    String errorhelpfile = XMLHandler.getTagAttribute(plugin, "errorhelpfile");
                    Node contentPageNode =  XMLHandler.getSubNode(plugin, "contentpage");
                    String pattern = XMLHandler.getTagAttribute(contentPageNode, "pattern");
                    // Get the libraries that go with this plugin.
                    Node libsnode = XMLHandler.getSubNode(plugin,"libraries");
                    int nrlibs = XMLHandler.countNodes(libsnode,"library");
                    // Library names are resolved inside the plugin folder. With separator "/",
                    // folder "/p/foo" and name "a.jar" give "/p/foo/a.jar".
                    String jarfiles[] = new String[nrlibs];
                    for (int j = 0; j < nrlibs; j++) {
                      Node libnode = XMLHandler.getSubNodeByNr(libsnode,"library",j);
                      String jarfile = XMLHandler.getTagAttribute(libnode, "name");
                      jarfiles[j] = pi.toString() + Search.FILE_SEPARATOR + jarfile;
                    }
                    String iconFilename = pi.toString() + Search.FILE_SEPARATOR
                        + iconfile;
                    // Create the plugin...
                    Plugin sp = new Plugin(2, id, description,
                        tooltip, piDir, jarfiles, iconFilename, logconfigfile, classname, pattern);

                    Node listPagesNode = XMLHandler.getSubNode(plugin, "listpages");

                    ArrayList<HttpRequest> httpRequests = new ArrayList<HttpRequest>();
                    // j is the index of the next listpage element. The loop ends at the first
                    // index with no node, so j must be incremented at the end of each pass.
                    int j = 0;
                    for (Node listPageNode = XMLHandler.getSubNodeByNr(listPagesNode,
                        "listpage",
                        j);
                        listPageNode != null;
                        listPageNode = XMLHandler.getSubNodeByNr(listPagesNode,
                        "listpage",
                        j)) {
                      String listPageURL = XMLHandler.getTagAttribute(listPageNode,
                          "url");
                      HttpRequest httpRequest = new HttpRequest();

                      String type = XMLHandler.getTagAttribute(listPageNode,
                          "style");
                      httpRequest.setRequestStyle(HttpRequest.getRequestStyle(type));
                      String city = XMLHandler.getTagAttribute(listPageNode,
                                              "city");
                      httpRequest.setCityName(city);

                      Node httpHeaderNode = XMLHandler.getSubNode(listPageNode,
                          "httphead");
                      Properties prop = createProperties(httpHeaderNode);

                      httpRequest.setHttpHeadProp(prop);
                      Node httpContentNode = XMLHandler.getSubNode(listPageNode,
                          "httpcontent");

                      // Without an httpcontent element, the request gets no content and no paging
                      // variable.
                      if (httpContentNode != null) {
                        String content = XMLHandler.getTagAttribute(httpContentNode,
                            "value");
                        //use the given value as content, otherwise the list page url
                        if (content != null && content.length() > 0) {
                          httpRequest.setContent(content);
                        } else {
                          httpRequest.setContent(listPageURL);
                        }

                        // The paging variable is read from listpage/httpcontent/variable; its
                        // current value starts equal to its start value.
                        Node variableNode = XMLHandler.getSubNode(listPageNode,
                            "httpcontent",
                            "variable");
                        String variableName = XMLHandler.getTagAttribute(variableNode,
                            "name");
                        // start and increaseby must be integer text. A missing or non-numeric
                        // value throws NumberFormatException, and readPlugins then returns false.
                        int start = new Integer(XMLHandler.getTagAttribute(
                            variableNode,
                            "start")).intValue();
                        int increaseby = new Integer(XMLHandler.getTagAttribute(
                            variableNode,
                            "increaseby")).intValue();
                        httpRequest.setVariableName(variableName);
                        httpRequest.setStartValue(start);
                        httpRequest.setCurrentValue(start);
                        httpRequest.setIncreasedBY(increaseby);
                      }
                      httpRequests.add(httpRequest);
                      j++;
                    }
                    sp.setHttpRequest(httpRequests);
                    pluginList.add(sp);
                  }
                }
                catch (Exception e) {
                  System.out.println("Error reading plugin XML file: " + e.toString());
                  e.printStackTrace();
                  return false;
                }
              }
            }
          }
        }
      }catch (Exception e) {
        e.printStackTrace();
      }
    }
    return true;
  }

  private boolean ignore(String id) {
    return false;
  }


  /**
   * Find the StepPlugin with a certain ID. null if nothing was found.
   *
   * @param stepid The step ID to look for.
   * @return The StepPlugin or null if nothing found.
   */
  public Plugin findStepPluginWithID(String stepid) {
    // Case-insensitive linear search where the first loaded match wins; a null id never matches,
    // so the result is null.
    for (int i = 0; i < pluginList.size(); i++) {
      Plugin sp = (Plugin) pluginList.get(i);

      if (sp.getID().equalsIgnoreCase(stepid)) {
        return sp;
      }
    }
    return null;
  }

  /**
   * Find the StepPlugin with a certain description null if nothing was found.
   *
   * @param description The step description to look for.
   * @return The StepPlugin or null if nothing found.
   */
  public Plugin findStepPluginWithDescription(String description) {
    for (int i = 0; i < pluginList.size(); i++) {
      Plugin sp = (Plugin) pluginList.get(i);

      if (sp.getDescription().equalsIgnoreCase(description)) {
        return sp;
      }
    }
    return null;
  }

  /**
   * get the count of the plugin
   * @return int the count of plugin
   */
  public int getPluginCount(){
    return pluginList.size();
  }

  /**
   * get the plugin with the index
   * @param index int  in the plugins obj
   * @return Plugin the object of plugin
   */
  public Plugin getPlugin(int index){
    // index must be in 0..getPluginCount()-1, otherwise IndexOutOfBoundsException.
    return (Plugin)pluginList.get(index);
  }

  /**
    * parser the name:value pair to Properties obj
    * @param node Node
    * @return Properties
    */
  private Properties createProperties (Node node){
   // A later property with the same name overwrites an earlier one. A null name or value makes
   // setProperty throw, which fails the plugin load.
   Properties prop = new Properties();
   int count = XMLHandler.countNodes(node,"property");
   for(int i=0;i<count;i++){
     Node property =XMLHandler.getSubNodeByNr(node, "property", i);
     prop.setProperty( XMLHandler.getTagAttribute(property,"name"),XMLHandler.getTagAttribute(property,"value"));
   }
   return prop;
  }
}
