package com.selnotor.search.data;

import com.selnotor.search.Fixtures;
import com.selnotor.search.util.DatabaseUtility;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;

import junit.framework.TestCase;

public class DictionaryTest extends TestCase {

  public void testNames() {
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
    DatabaseUtility.fileName = Fixtures.writeSettings(dir).getPath();
    District.district = null;
    Scope.scope = null;
    assertEquals("2", District.getDistrict("朝阳区"));
    assertEquals("0", District.getDistrict("西城区"));
    assertEquals("3", Scope.getScope("望京", 2));
    assertEquals("0", Scope.getScope("望京", 1));
    assertEquals("2", Scope.getScope("五道口"));
    assertEquals("0", Scope.getScope("望京", 0));
    conn.close();
  }
}
