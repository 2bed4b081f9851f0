/*
 * Mutable holder for one HTTP request's settings: a GET or POST style code, header properties,
 * body content, and a start, step and current integer with a variable name and city name. It only
 * stores values; the static getRequestStyle turns a method name into one of the two style codes.
 */
package com.selnotor.search.util;

import java.util.Properties;

public class HttpRequest {

  private int startValue = 0;
  private int increasedBY = 0;
  /**
   * All three counters start at 0, and nothing here changes one except its own setter.
   */
  private int currentValue = 0;
  private String variableName;
  private String cityName;

  public static final int REQUEST_GET = 1;
  public static final int REQUEST_POST = 2;

  private Properties httpHeadProp;
  private String content;
  /**
   * Defaults to 0, which is neither REQUEST_GET nor REQUEST_POST, until set.
   */
  private int requestStyle;

  public String getContent() {
    return content;
  }

  public Properties getHttpHeadProp() {
    return httpHeadProp;
  }

  public int getIncreasedBY() {
    return increasedBY;
  }

  public int getRequestStyle() {
    return requestStyle;
  }

  public int getStartValue() {
    return startValue;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setHttpHeadProp(Properties prop) {
    this.httpHeadProp = prop;
  }

  public void setIncreasedBY(int increasedBY) {
    this.increasedBY = increasedBY;
  }

  public void setRequestStyle(int requestStyle) {
    this.requestStyle = requestStyle;
  }

  public void setStartValue(int startValue) {
    this.startValue = startValue;
  }

  /**
   * Case-insensitive, so "Get" gives REQUEST_GET; any other name throws, and null throws
   * NullPointerException.
   */
  public static int getRequestStyle(String requestType) throws Exception {

    if (requestType.equalsIgnoreCase("post")) {
      return REQUEST_POST;
    }

    if (requestType.equalsIgnoreCase("get")) {
      return REQUEST_GET;
    }

    throw new Exception(" unsupported http requeest: " + requestType);
  }

  public void setVariableName(String variableName) {
    this.variableName = variableName;
  }

  public String getVariableName() {
    return variableName;
  }

  public int getCurrentValue() {
    return currentValue;
  }

  public void setCurrentValue(int currentValue) {
    this.currentValue = currentValue;
  }

  public String getCityName() {
    return cityName;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

}
