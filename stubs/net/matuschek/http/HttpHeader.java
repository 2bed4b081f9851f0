// Stand-in for the web-robot library's net.matuschek.http, which no registry serves: only the
// members that Search calls.
package net.matuschek.http;

public class HttpHeader {

  private String name;
  private String value;

  public HttpHeader(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
