// Stand-in for the web-robot library's net.matuschek.http, which no registry serves: only the
// members that Search calls.
package net.matuschek.http;

public class DocManagerException extends Exception {

  public DocManagerException(String message) {
    super(message);
  }
}
