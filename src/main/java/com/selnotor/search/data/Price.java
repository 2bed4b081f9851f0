/*
 * Holds a static list of four label words for prices.
 */
package com.selnotor.search.data;

public class Price{

  public static String[] priceNames = new String[]{"租金" , "价格" , "月租" , "房租"};

  public Price() {

  }

}
