package com.selnotor.search;

import java.util.ArrayList;

/**
 * One search plugin as its plugin.xml describes it: the ListPage class, the jars that hold it, the
 * content page pattern and the list page requests.
 */
public class Plugin {

  private String id;
  private String description;
  private String directory;
  private String[] jarfiles;
  private String logconfigfile;
  private String classname;
  private String pattern;
  //the list page requests of the plugin
  private ArrayList httpRequests = new ArrayList();

  public Plugin(int type, String id, String description, String tooltip,
                String directory, String[] jarfiles, String iconfile,
                String logconfigfile, String classname, String pattern) {
    // type, tooltip and iconfile are not kept: nothing reads them
    this.id = id;
    this.description = description;
    this.directory = directory;
    this.jarfiles = jarfiles;
    this.logconfigfile = logconfigfile;
    this.classname = classname;
    this.pattern = pattern;
  }

  public String getID() {
    return id;
  }

  public String getDescription() {
    return description;
  }

  public String getDirectory() {
    return directory;
  }

  public String[] getJarfiles() {
    return jarfiles;
  }

  public String getLogconfigfile() {
    return logconfigfile;
  }

  public String getClassname() {
    return classname;
  }

  public String getPattern() {
    return pattern;
  }

  public ArrayList getHttpRequests() {
    return httpRequests;
  }

  public void setHttpRequest(ArrayList httpRequests) {
    this.httpRequests = httpRequests;
  }
}
