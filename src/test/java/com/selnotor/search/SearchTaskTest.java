/*
 * Runs one SearchTask over a plugin whose ListPage class is FailingPage. Its page always reports a
 * next page, the first save succeeds and every later save throws. The task runs on its own thread,
 * and the test expects it to end within ten seconds after exactly two saves.
 */
package com.selnotor.search;

import com.selnotor.search.data.ConnManager;
import com.selnotor.search.parser.AbstractListPage;
import com.selnotor.search.parser.ContentPage;
import com.selnotor.search.util.HttpRequest;

import java.net.URL;
import java.sql.Connection;
import java.util.Properties;

import junit.framework.TestCase;

public class SearchTaskTest extends TestCase {

  /**
   * a list page with a next page always, whose saves throw after the first
   */
  public static class FailingPage extends AbstractListPage {
    /**
     * The counter is static, so the test can read it whatever instance the task creates. It is
     * never reset, so it starts at 0 only on a fresh class load.
     */
    static int saves = 0;

    public void init() {
    }

    public void initContentPages() {
    }

    public boolean saveContentPages(Connection conn) {
      // With post-increment, the first call sees 0 and returns true, leaving 1. The second sees 1
      // and throws, leaving 2.
      if (saves++ > 0)
        throw new RuntimeException("save failed");
      return true;
    }

    /**
     * The page always offers itself as the next one, so only the task's own handling of the failed
     * save can end the walk.
     */
    public AbstractListPage getNextListPage() {
      return this;
    }

    protected ContentPage createContentPage(String title, URL url, int siteId) {
      return null;
    }

    public void doException(Exception e) {
    }
  }

  public void testFailingSavesEndAtPageLimit() throws Exception {
    Connection conn = Fixtures.freshDatabase();
    Properties prop = Fixtures.settings();
    Plugin plugin = new Plugin(0, "failing", "http://h/", null, null, new String[0], null, null,
        FailingPage.class.getName(), "ad");
    HttpRequest request = new HttpRequest();
    request.setContent("http://h/list.html");
    plugin.getHttpRequests().add(request);
    final SearchTask task = new SearchTask(plugin, null);
    task.setConnManager(new ConnManager(prop.getProperty("host"), prop.getProperty("port"), Fixtures.DATABASE,
        prop.getProperty("user"), prop.getProperty("pass"), Search.getDbType(prop.getProperty("dbtype"))));
    // A daemon thread cannot keep the JVM alive if the walk never ends. The join waits at most
    // 10000 ms.
    Thread thread = new Thread() {
      public void run() {
        task.run();
      }
    };
    thread.setDaemon(true);
    thread.start();
    thread.join(10000);
    assertFalse("the walk ends", thread.isAlive());
    assertEquals(2, FailingPage.saves);
    conn.close();
  }
}
