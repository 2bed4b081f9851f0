/*
 * Holds a static list of three label words for phone numbers.
 */
package com.selnotor.search.data;

public class Phone{

  public static String[] phoneNames = new String[]{"电话" , "联系方式" , "手机"};

  public Phone() {

  }

}
