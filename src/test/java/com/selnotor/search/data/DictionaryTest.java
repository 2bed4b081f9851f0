/*
 * Tests the dictionary lookups: Layout and Decoration map free text to a class name, while
 * District and Scope turn a name into an id string from tables they load from the database named
 * in DatabaseUtility's settings file. Each test nulls a lookup's static table before the first
 * call so that it loads again from the settings given here. The failure cases cover a database
 * that cannot be read and a settings file that is missing. The second of these runs main in a
 * child JVM.
 */
package com.selnotor.search.data;

import com.selnotor.search.Fixtures;
import com.selnotor.search.util.DatabaseUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Properties;

import junit.framework.TestCase;

public class DictionaryTest extends TestCase {

  public void testNames() {
    // The layout is picked from a room count inside longer text, and text with no count falls back
    // to "未知".
    assertEquals("二居室", Layout.getLayoutName("朝阳2室1厅出租"));
    assertEquals("未知", Layout.getLayoutName("别墅"));
    assertEquals("高档装修", Decoration.getDecorationName("精装修"));
    assertEquals("未知", Decoration.getDecorationName("装修"));
  }

  /**
   * District and Scope load their tables themselves, with DatabaseUtility's settings file
   */
  public void testOwnLoads() throws Exception {
    Connection conn = Fixtures.freshDatabase();
    File dir = Files.createTempDirectory("settings").toFile();
    // This is set before the caches are cleared so that the first lookup after the clear reads
    // these settings.
    DatabaseUtility.fileName = Fixtures.writeSettings(dir).getPath();
    // With these left set, the lookups would keep whatever tables an earlier test loaded.
    District.district = null;
    Scope.scope = null;
    assertEquals("2", District.getDistrict("朝阳区"));
    // A district missing from the table gives "0", not null.
    assertEquals("0", District.getDistrict("西城区"));
    // Scope is keyed by name and district id, so the same name under another district, or district
    // 0, gives "0". The one-argument form needs no district.
    assertEquals("3", Scope.getScope("望京", 2));
    assertEquals("0", Scope.getScope("望京", 1));
    assertEquals("2", Scope.getScope("五道口"));
    assertEquals("0", Scope.getScope("望京", 0));
    // a table that isn't there gives no array
    assertNull(new DictionaryDataFactory().createHashTableArray("SCOPE", conn, "DISTRICT_ID"));
    conn.close();
  }

  public void testLoadFailures() throws Exception {
    // a database that isn't there
    Properties prop = Fixtures.settings();
    // The settings are the same except for a database that does not exist, so loading fails in the
    // connection and not in the settings.
    prop.setProperty("database", "search_nosuch");
    File file = File.createTempFile("prop", ".txt");
    FileOutputStream out = new FileOutputStream(file);
    prop.store(out, null);
    out.close();
    DatabaseUtility.fileName = file.getPath();
    Decoration.decoration = null;
    try {
      Decoration.getDecoration("精装");
      fail("no table");
    } catch (RuntimeException ex) {
      // The load failure comes back as an unchecked exception with this message, not as a checked
      // one.
      assertEquals("DECORATION INIT FAILED", ex.getMessage());
    }

    // no settings file ends the run with an error
    File output = File.createTempFile("output", ".txt");
    // This runs main in a separate JVM with the same classpath and checks that it exits with
    // status 1. Error output is merged into the file so the exception name can be searched for
    // there.
    Process process = new ProcessBuilder(new String[] {System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), DictionaryTest.class.getName()}).redirectErrorStream(true)
        .redirectOutput(output).start();
    assertEquals(1, process.waitFor());
    assertTrue(new String(Files.readAllBytes(output.toPath())).indexOf("FileNotFoundException") != -1);
  }

  /**
   * a lookup with a settings file that isn't there
   */
  public static void main(String[] args) {
    // A relative path that does not exist, used together with the cleared cache, makes the lookup
    // try to read it.
    DatabaseUtility.fileName = "nosuch/prop.txt";
    District.district = null;
    District.getDistrict("朝阳区");
  }
}
