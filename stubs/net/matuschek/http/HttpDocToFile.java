// Stand-in for the web-robot library's net.matuschek.http, which no registry serves: only the
// members that Search calls.
package net.matuschek.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the content of a document into a file of a directory, named from its URL, in the charset
 * that its Content-Type header names.
 */
public class HttpDocToFile {

  private String directory;

  public HttpDocToFile(String directory) {
    this.directory = directory;
  }

  public void processDocument(HttpDoc doc) throws DocManagerException {
    String charset = "ISO-8859-1";
    for (int i = 0; i < doc.getHttpHeaders().size(); i++) {
      HttpHeader header = (HttpHeader) doc.getHttpHeaders().get(i);
      Matcher matcher = Pattern.compile("charset\\s*[:=]\\s*([\\w-]+)", Pattern.CASE_INSENSITIVE)
          .matcher(header.getValue());
      if (header.getName().equalsIgnoreCase("Content-Type") && matcher.find()) {
        charset = matcher.group(1);
      }
    }
    String name = (doc.getURL().getHost() + doc.getURL().getFile()).replaceAll("[^\\w.-]", "_");
    try {
      Writer writer = new OutputStreamWriter(new FileOutputStream(new File(directory, name)), charset);
      writer.write(doc.getContent1());
      writer.close();
    }
    catch (IOException ex) {
      throw new DocManagerException(ex.toString());
    }
  }
}
