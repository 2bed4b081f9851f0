// Stand-in for the web-robot library's net.matuschek.http, which no registry serves: only the
// members that Search calls.
package net.matuschek.http;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A fetched document: its URL, headers and content.
 */
public class HttpDoc {

  private URL url;
  private List httpHeaders = new ArrayList();
  private char[] content;

  public URL getURL() {
    return url;
  }

  public void setURL(URL url) {
    this.url = url;
  }

  public List getHttpHeaders() {
    return httpHeaders;
  }

  public char[] getContent1() {
    return content;
  }

  public void setContent1(char[] content) {
    this.content = content;
  }
}
