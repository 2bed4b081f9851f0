// Stand-in for StringConversion of KingbaseES's tools, which no registry serves: only the member
// that Search calls.
package com.kingbase.tools.string;

public class StringConversion {

  /**
   * the value as a quoted SQL string literal, its quotes doubled
   */
  public static String EscapeValue(String value) {
    return "'" + value.replaceAll("'", "''") + "'";
  }
}
