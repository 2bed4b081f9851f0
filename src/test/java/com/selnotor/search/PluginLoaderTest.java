/*
 * Writes one plugin folder holding a plugin.xml, plus a stray file, into a temporary directory. It
 * loads that directory and checks each value the loader is expected to take from the XML, both for
 * the plugin and for each of its two list page requests.
 */
package com.selnotor.search;

import com.selnotor.search.util.HttpRequest;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

public class PluginLoaderTest extends TestCase {

  public void testReadPlugins() throws Exception {
    File dir = Files.createTempDirectory("plugins").toFile();
    // The folder is named after the plugin's id. Its plugin.xml and library names are looked up
    // inside it.
    new File(dir, "first").mkdir();
    // a plain file beside the plugin folders is passed over
    new File(dir, "readme.txt").createNewFile();
    // The first listpage is a GET with a Referer header and paged content. The second is a POST
    // with a url attribute and no httpcontent.
    String xml = "<plugin id='first' description='the first' classname='a.List' logconfigfile='log.xml'>"
        + "<contentpage pattern='ad[0-9]+'/>"
        + "<libraries><library name='a.jar'/><library name='b.jar'/></libraries>"
        + "<listpages>"
        + "<listpage style='get' city='北京'><httphead><property name='Referer' value='http://h/'/></httphead>"
        + "<httpcontent value='http://h/list${page}.html'><variable name='page' start='2' increaseby='3'/></httpcontent></listpage>"
        + "<listpage url='http://h/one.html' style='POST' city='上海'/>"
        + "</listpages></plugin>";
    Files.write(new File(dir, "first/plugin.xml").toPath(), xml.getBytes("UTF-8"));

    PluginLoader loader = PluginLoader.getInstance(new String[] {dir.getPath()});
    assertTrue(loader.readPlugins());
    assertEquals(1, loader.getPluginCount());
    // The id is written as "first" but looked up as "FIRST", so the lookup is expected to ignore
    // case.
    Plugin plugin = loader.findStepPluginWithID("FIRST");
    assertEquals("a.List", plugin.getClassname());
    assertEquals("ad[0-9]+", plugin.getPattern());
    // Index 1 is the second library. Its bare name is expected to come back resolved against the
    // plugin's folder.
    assertEquals(new File(dir, "first/b.jar").getPath(), plugin.getJarfiles()[1]);
    assertEquals(2, plugin.getHttpRequests().size());

    HttpRequest request = (HttpRequest) plugin.getHttpRequests().get(0);
    // The style is written 'get' here and 'POST' below, so the style is expected to be read
    // ignoring case.
    assertEquals(HttpRequest.REQUEST_GET, request.getRequestStyle());
    assertEquals("北京", request.getCityName());
    assertEquals("http://h/", request.getHttpHeadProp().getProperty("Referer"));
    assertEquals("http://h/list${page}.html", request.getContent());
    assertEquals("page", request.getVariableName());
    // The values come straight from the variable's start and increaseby attributes: the first
    // value is 2 and each step adds 3.
    assertEquals(2, request.getCurrentValue());
    assertEquals(3, request.getIncreasedBY());

    // no httpcontent: no content and no paging
    request = (HttpRequest) plugin.getHttpRequests().get(1);
    assertEquals(HttpRequest.REQUEST_POST, request.getRequestStyle());
    assertNull(request.getContent());
    assertNull(request.getVariableName());
  }
}
