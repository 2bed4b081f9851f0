package com.selnotor.search.data;

public class Const {

  //file sep
  public static final String FILE_SEPARATOR = System.getProperty("file.separator");

  /**
   * Keyword lists read from prop.xml by Search.initProperties; null until then.
   */
  public static String[] brokerKeyWords;
  public static String[] filterKeyWords;

  /**
   * Returns the index of the first row holding a keyword that the text contains, or -1.
   */
  public static int getKeyWordRow(String[][] rows, String text) {
    for (int i = 0; i < rows.length; i++) {
      for (int j = 0; j < rows[i].length; j++) {
        if (text.indexOf(rows[i][j]) != -1) {
          return i;
        }
      }
    }
    return -1;
  }
}
