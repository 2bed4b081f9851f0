/*
 * Each test drives the built jar as a separate process. setUp rebuilds the database, starts the
 * example site and copies the needed deploy files into a temporary deploy/bin. run starts the jar
 * there and returns its combined output. query reads the database back as one string for exact
 * comparisons.
 */
package com.selnotor.search;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

/**
 * Starts target/Search.jar as its users do, in a working directory laid out as deploy/bin, with
 * a fresh database and the example site.
 */
public class SearchIT extends TestCase {

  private Connection conn;
  private HttpServer site;
  private File bin;

  protected void setUp() throws Exception {
    conn = Fixtures.freshDatabase();
    site = Fixtures.serve(new File("examples/site"));
    bin = new File(Files.createTempDirectory("search").toFile(), "deploy/bin");
    new File(bin, "config").mkdirs();
    new File(bin, "plugins/example").mkdirs();
    // plugin.xml is not copied here: it is written below once its port is rewritten.
    String[] files = {"prop.xml", "config/WELDLog.xml", "plugins/example/example.jar"};
    for (int i = 0; i < files.length; i++) {
      Files.copy(new File("deploy/bin", files[i]).toPath(), new File(bin, files[i]).toPath());
    }
    String plugin = new String(Files.readAllBytes(new File("deploy/bin/plugins/example/plugin.xml").toPath()), "UTF-8");
    // The site now listens on a port the system picked, so the fixed port in plugin.xml is
    // replaced with it.
    plugin = plugin.replaceAll("localhost:8765", "localhost:" + site.getAddress().getPort());
    Files.write(new File(bin, "plugins/example/plugin.xml").toPath(), plugin.getBytes("UTF-8"));
    // The working directory gets settings that name the tests' database, the same one conn points
    // at.
    Fixtures.writeSettings(bin);
  }

  protected void tearDown() throws Exception {
    // A delay of 0 stops the server at once without waiting for open exchanges.
    site.stop(0);
    conn.close();
  }

  private String run(String[] args) throws Exception {
    // Using java.home runs the jar on the same Java as the tests.
    List command = new ArrayList(Arrays.asList(new String[] {System.getProperty("java.home") + "/bin/java", "-jar",
        new File("target/Search.jar").getAbsolutePath()}));
    command.addAll(Arrays.asList(args));
    File output = new File(bin, "output.txt");
    // Errors are merged into the same file, so usage text, error traces and the closing line can
    // all be checked together.
    Process process = new ProcessBuilder(command).directory(bin).redirectErrorStream(true)
        .redirectOutput(output).start();
    // waitFor gives false if the run is still going after 60 seconds. destroy follows either way,
    // so a hung run does not outlive the test.
    boolean ended = process.waitFor(60, TimeUnit.SECONDS);
    process.destroy();
    assertTrue("the run ends", ended);
    return new String(Files.readAllBytes(output.toPath()));
  }

  /**
   * Values bind in order from parameter 1. Each row's first column is followed by ';', so a count
   * gives "3;", two rows give "a;b;" and no rows give "".
   */
  private String query(String sql, Object... values) throws Exception {
    PreparedStatement stmt = conn.prepareStatement(sql);
    for (int i = 0; i < values.length; i++) {
      stmt.setObject(i + 1, values[i]);
    }
    ResultSet rs = stmt.executeQuery();
    StringBuffer result = new StringBuffer();
    while (rs.next()) {
      result.append(rs.getString(1)).append(";");
    }
    stmt.close();
    return result.toString();
  }

  public void testVersionAndUsage() throws Exception {
    assertTrue(run(new String[] {"-v"}).indexOf("V 0.1") != -1);
    String usage = run(new String[] {"-h"});
    assertTrue(usage.indexOf("-d ") != -1 && usage.indexOf("-c ") != -1);
  }

  public void testCrawl() throws Exception {
    assertTrue(run(new String[0]).indexOf("end") != -1);
    assertEquals("1;", query("SELECT SITE_ID FROM SITE WHERE SITE_NAME = 'example'"));
    // CONCAT_WS joins with '|' and skips NULL columns. The last field is the first two bytes of
    // the phone picture in hex.
    String columns = "SELECT CONCAT_WS('|', SITE_ID, CITY_ID, DISTRICT_ID, REGION_ID, CATEGORY_ID,"
        + " SUB_CATEGORY_ID, CONTACTOR, PRICE, TITLE, PUBLISH_DATE, PHONE, PHONE_FORMATED,"
        + " HEX(LEFT(PHONE_PIC, 2))) FROM MESSAGE WHERE URL = ?";
    String host = "http://localhost:" + site.getAddress().getPort();
    // PHONE keeps the area code as written, while PHONE_FORMATED holds only the local number:
    // 010-62345678 becomes 62345678.
    assertEquals("1|1|1|1|1|1|王老师|150|初中数学一对一辅导|2026-12-01 09:30:00|010-62345678|62345678|FFD8;",
        query(columns, host + "/tutor/ad1.html"));
    // dated with month and day only
    int year = Calendar.getInstance().get(Calendar.YEAR);
    assertEquals("1|1|2|3|1|2|刘老师|200|高中英语家教|" + year + "-12-05 18:00:00|13912345678|13912345678|FFD8;",
        query(columns, host + "/tutor/ad4.html"));
    // the category and sub category guessed from the title
    assertEquals("1|1|1|2|2|4|赵老师|120|少儿钢琴培训班|2026-12-07 14:00:00|010-62998877|62998877|FFD8;",
        query(columns, host + "/training/ad6.html"));
    // no education word, a filter keyword, no phone
    assertEquals("3;", query("SELECT COUNT(*) FROM MESSAGE"));
    String errors = new String(Files.readAllBytes(new File(bin, "error.log").toPath()));
    // A page dropped for lacking a phone is expected to be logged with its URL in error.log in the
    // working directory.
    assertTrue(errors.indexOf("no phone found: " + host + "/tutor/ad5.html") != -1);

    // A second crawl of the same site is expected to add no messages and no second SITE row.
    run(new String[0]);
    assertEquals("3;", query("SELECT COUNT(*) FROM MESSAGE"));
    assertEquals("1;", query("SELECT COUNT(*) FROM SITE"));
  }

  public void testOneSite() throws Exception {
    // An unknown site name is expected to report that no plugin was found and to write nothing.
    assertTrue(run(new String[] {"-d", "nosuch"}).indexOf("no plug in found") != -1);
    assertEquals("0;", query("SELECT COUNT(*) FROM MESSAGE"));
    run(new String[] {"-d", "example"});
    assertEquals("3;", query("SELECT COUNT(*) FROM MESSAGE"));
  }

  public void testCollectBrokers() throws Exception {
    // Six messages share 62345678 and five share 13912345678. Only the first is expected to become
    // a broker, so a count of six qualifies and five does not.
    PreparedStatement stmt = conn.prepareStatement("INSERT INTO MESSAGE (PHONE_FORMATED, IS_BROKER) VALUES (?, 0)");
    for (int i = 0; i < 11; i++) {
      stmt.setString(1, i < 6 ? "62345678" : "13912345678");
      stmt.executeUpdate();
    }
    stmt.close();
    run(new String[] {"-c"});
    assertEquals("62345678;", query("SELECT BROKER_PHONE FROM BROKER"));
    assertEquals("62345678 6;", query("SELECT CONCAT(PHONE_FORMATED, ' ', COUNT(*)) FROM MESSAGE WHERE IS_BROKER = 1 GROUP BY PHONE_FORMATED"));
    // A repeated collection is expected to leave that broker listed once.
    run(new String[] {"-c"});
    assertEquals("62345678;", query("SELECT BROKER_PHONE FROM BROKER"));
  }
}
