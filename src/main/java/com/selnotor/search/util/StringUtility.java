package com.selnotor.search.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringUtility {

  public StringUtility() {

  }

  /**
   * Returns the first run of characters from chars that is at least minLength long, or "" if none
   * is. With chars of digits and space, "ab12 3cd45" gives "12 3" for minLength 3. For minLength 5
   * it retries on "cd45", then on "", and returns "".
   */
  public static synchronized String subString (String str, char[] chars,
                                      int minLength) {
    int i = 0;
    int begin = 0;
    for (i = 0; i < str.length(); i++) {
      if (charBelongsToCharArray(str.charAt(i), chars)) {
        break;
      }
    }

    if (i == str.length()) {
        return "";
    }

    // Marks where the run starts and moves past it, because that character is already known to be
    // in the set.
    begin = i++;
    for (; i < str.length(); i++) {
      if (!charBelongsToCharArray(str.charAt(i), chars)) {
        break;
      }
    }

    if (str.substring(begin, i).length() < minLength) {
      // Each run that is too short adds one level of recursion on the rest of the string.
      return subString(str.substring(i), chars, minLength);
    }

    return str.substring(begin, i);
  }

  public static boolean charBelongsToCharArray(char c, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      if (c == chars[i]) {
        return true;
      }
    }
    return false;
  }

  /**
   * Parses the first run of ASCII digits. Returns 0 when there is no digit or when parsing fails,
   * for example a run past the int range.
   */
  public static int extractDigitals(String str) {
    char[] charArray = str.toCharArray();
    int i = -1;
    int begin = -1;

    // Starting at -1 means the first pass tests index 0.
    do {
      i++;
    }
    while (i < charArray.length && !isDigital(charArray[i]));

    if (i < charArray.length) {
      begin = i;
    }
    else {
      return 0;
    }

    do {
      i++;
    }
    while (i < charArray.length && (isDigital(charArray[i]) || charArray[i] == 0));
    String d = new String(charArray, begin, i - begin);

    try {
      return new Integer(d).intValue();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Same scan, but it returns the text with leading zeros kept: "No.007x" gives "007" here and 7
   * from extractDigitals. Returns the literal "" when there is no digit.
   */
  public static String extractDigitalsString(String str) {
    char[] charArray = str.toCharArray();
    int i = -1;
    int begin = -1;

    do {
      i++;
    }
    while (i < charArray.length && !isDigital(charArray[i]));

    if (i < charArray.length) {
      begin = i;
    }
    else {
      return "";
    }

    do {
      i++;
    }
    while (i < charArray.length && (isDigital(charArray[i]) || charArray[i] == 0));
    return new String(charArray, begin, i - begin);
  }

  public static boolean isDigital(char c) {
    // ASCII only; full-width digits do not count.
    if (c <= '9' && c >= '0') {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * An empty string returns true.
   */
  public static boolean isDigitals(String s) {
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (!isDigital(c)) {
          return false;
      }
    }

    return true;
  }

  /**
   * True when either string contains the other, so "" counts as equal to any string.
   */
  public static boolean isEqual(String str1, String str2) {
    return str1.indexOf(str2) != -1 || str2.indexOf(str1) != -1;
  }

  //test
  public static void main(String[] args) {

    char[] chars = {
        '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', ' ', '-', '转'};

    System.out.println(subString("<wo 6767 转 345  <img", chars, 15));

    //测试日期格式
    System.out.println(toFormatedDate("2008-09-01"));
    System.out.println(toFormatedDate("2008年9月1日"));
    System.out.println(toFormatedDate("08年9月1日"));
    System.out.println(toFormatedDate("公元2008年9月1日"));
    System.out.println(toFormatedDate("080901"));
    System.out.println(toFormatedDate("20080901"));
    System.out.println(toFormatedDate("08-09-01"));
    System.out.println(toFormatedDate("09.01"));
    System.out.println(toFormatedDate("2008.09.01"));

  }

  //Utility function.

  /**
   * Round a number to the specified number of decimal places.
   */
  public static final float round(double f, int places) {
    // Works in float, so there are only about 7 significant digits. round(3.14159, 2): 314.159
    // becomes 314, then 3.14.
    float temp = (float) (f * Math.pow(10, places));

    temp = Math.round(temp);
    temp /= (int) Math.pow(10, places);
    return temp;
  }

  /**
   * Convert a String to an integer, specifying a default value in case the
   * String Object is not an integer.
   *
   * @param str The string to convert to an Integer Object.
   * @param def The default value to return if we didn't get an integer.
   */
  public static final int toInt(String str, int def) {
    int retval;

    try {
      retval = Integer.parseInt(str);
    }
    catch (Exception e) {
      retval = def;
    }
    return retval;
  }

  /**
   * Convert a String to a long, specifying a default if the string is not a long
   * value.
   *
   * @param str The string to convert
   * @param def The default value to return if it's not a long.
   */
  public static final long toLong(String str, long def) {
    long retval;

    try {
      retval = Long.parseLong(str);
    }
    catch (Exception e) {
      retval = def;
    }
    return retval;
  }

  /**
   * Convert a String to a double, specifying a default if the string is not a double.
   *
   * @param str The string to convert to a double.
   * @param def The default value in case the string is not a double.
   */
  public static final double toDouble(String str, double def) {
    double retval;

    try {
      retval = Double.parseDouble(str);
    }
    catch (Exception e) {
      retval = def;
    }
    return retval;
  }

  /**
   * Convert a string to a Date value using the following format:
   * yyyy/MM/dd HH:mm:ss.SSS
   *
   * @param str The string to convert to a date.
   */
  public static final Date toDate(String str, Date def) {
    // Only the full form parses, e.g. "2008/09/01 12:30:00.000". A new formatter on each call
    // means no SimpleDateFormat state is shared between callers.
    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

    try {
      return df.parse(str);
    }
    catch (ParseException e) {
      return def;
    }
  }

  /**
   * Returns yyyyMMdd. Anything after the first space is dropped. All-digit input: 8 digits is
   * kept, "080901" becomes "20080901", and "0901" gets the current year. Otherwise the first three
   * digit runs are used: "08年9月1日" becomes "20080901", and "09.01" becomes the current year plus
   * "0901".
   */
  public static final String toFormatedDate(String dateStr) {

    dateStr = dateStr.trim();
    System.out.println(dateStr);
    // getYear counts from 1900, so adding 1900 gives the four-digit year.
    String currentYear =
        new Integer(Calendar.getInstance().getTime().getYear() + 1900).toString();
    if (dateStr.indexOf(" ") != -1) {
        dateStr = dateStr.substring(0, dateStr.indexOf(" "));
    }

    if (isDigitals(dateStr)) {
      if (dateStr.length() == 8) {
          return dateStr;
      }
      if (dateStr.length() == 6) {
          return "20" + dateStr;
      }
      if (dateStr.length() == 4) {
          return currentYear + dateStr;
      }
    }

    String part1 = extractDigitalsString(dateStr);
    // The first indexOf match is the run itself, because part1 is the first digit run in the
    // string.
    String remain = dateStr.substring(dateStr.indexOf(part1) +
                                      part1.length(), dateStr.length());

    String part2 = extractDigitalsString(remain);
    remain = remain.substring(remain.indexOf(part2) +
        part2.length(), remain.length());

    String part3 = extractDigitalsString(remain);

    // The identity check works because extractDigitalsString returns the interned literal ""
    // whenever it finds no digit.
    if (part3 == "") {
      if (part1.length() == 1) {
          part1 = "0" + part1;
      }
      if (part2.length() == 1) {
          part2 = "0" + part2;
      }

      return currentYear + part1 + part2;
    }
    else {
      if (part1.length() == 2) {
          part1 = "20" + part1;
      }
      if (part2.length() == 1) {
          part2 = "0" + part2;
      }
      if (part3.length() == 1) {
          part3 = "0" + part3;
      }

      return part1 + part2 + part3;
    }

  }

  /**
   * Remove the spaces at the end of a String.
   *
   * @param str The string to trim
   */
  public static final String rtrim(String str) {
    int max = str.length();

    while (max > 0 && isSpace(str.charAt(max - 1))) {
        max--;
    }
    return str.substring(0, max);
  }

  /**
   * Determine if the character is a space, that is
   * a space, a tab, a carriage return or a newline.
   *
   * @param c The character to verify
   */
  public static final boolean isSpace(char c) {
    return (c == ' ' || c == '\t' || c == '\r' || c == '\n');
  }

  /**
   * Remove the spaces in front of a string
   *
   * @param str The string to trim
   */
  public static final String ltrim(String str) {
    int from = 0;

    while (from < str.length() && isSpace(str.charAt(from))) {
        from++;
    }
    return str.substring(from);
  }

  /**
   * Remove the spaces before and behind a string
   *
   * @param str The string to trim
   * @return A trimmed string
   */
  public static final String trim(String str) {
    int max = str.length() - 1;
    int min = 0;

    while (min <= max && isSpace(str.charAt(min))) {
        min++;
    }
    while (max >= 0 && isSpace(str.charAt(max))) {
        max--;
    }

    if (max < min) {
        return "";
    }

    return str.substring(min, max + 1);
  }

  /**
   * Right pad a String with spaces until length limit has been reached.
   * A longer String is truncated to limit.
   * @param ret the String that should be left aligned
   * @param limit the size off the resulting String
   * @return String the resulting String
   */
  public static final String rightPad(String ret, int limit) {
    // Null is padded as an empty string, giving limit spaces.
    if (ret == null) {
        return rightPad(new StringBuffer(), limit);
    }
    else {
        return rightPad(new StringBuffer(ret), limit);
    }
  }

  /**
   * Right pads a StringBuffer to the specified limit.
   * If is bigger than the specified limit, then the
   * StringBuffer is truncated to that limit.
   *
   * @param ret the buffer to pad
   * @param limit the size off the resulting String
   */
  public static final String rightPad(StringBuffer ret, int limit) {
    // A passed buffer is changed in place as well as returned.
    int len = ret.length();

    if (len > limit) {
      ret.setLength(limit);
    }
    else {
      for (int l = len; l < limit; l++) {
        ret.append(' ');
      }
    }
    return ret.toString();
  }

  /**
   * Replace occurrences of repl with with in string.
   *
   * @param string The original string
   * @param repl The string to replace
   * @param with The text with which we want to replace the other one
   */
  public static final String replace(String string, String repl, String with) {
    StringBuffer str = new StringBuffer(string);

    // Going right to left means a change at i leaves the text before i where it was. An empty repl
    // matches at every index, so with goes before each character.
    for (int i = str.length() - 1; i >= 0; i--) {
      if (str.substring(i).startsWith(repl)) {
        str.delete(i, i + repl.length());
        str.insert(i, with);
      }
    }
    return str.toString();
  }

  /**
   * Replace every occurrence of code, ignoring case, with repl.
   *
   * @param str the String where we want to replace the code
   * @param code the code to replace
   * @param repl the text with which we want to replace the other one
   */
  public static void repl(StringBuffer str, String code, String repl) {
    int clength = code.length();

    // An empty code matches at every index, including the end.
    for (int i = str.length() - clength; i >= 0; i--) {
      String look = str.substring(i, i + clength);

      if (look.equalsIgnoreCase(code)) {
        str.replace(i, i + clength, repl);
      }
    }
  }

  /**
   * Get the number of spaces which a String starts with.
   * @param field the String to check the number of spaces
   * @return the number of leading spaces
   */
  public static final int nrSpacesBefore(String field) {
    int nr = 0;
    int len = field.length();

    while (nr < len) {
      // Counts only ' ', not the tabs and line breaks that isSpace accepts. An all-space string
      // returns its length.
      if (field.charAt(nr) != ' ') {
          return nr;
      }
      nr++;
    }
    return nr;
  }

  /**
   * Get the number of spaces which a String ends with.
   * @param field the String to check for trailing spaces
   * @return the number of spaces at the end of the String
   */
  public static final int nrSpacesAfter(String field) {
    int nr = 0;
    int len = field.length();

    while (nr < len) {
      if (field.charAt(field.length() - 1 - nr) != ' ') {
          return nr;
      }
      nr++;
    }
    return nr;
  }

  /**
   * Checks whether or not a String consists only of spaces.
   *
   * @param str the string to check
   */
  public static final boolean onlySpaces(String str) {
    // An empty string returns true.
    for (int i = 0; i < str.length(); i++) {
        if (!isSpace(str.charAt(i))) {
            return false;
        }
    }
    return true;
  }

}
