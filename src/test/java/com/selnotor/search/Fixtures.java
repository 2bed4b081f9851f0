/*
 * Supplies the tests' shared setup. settings reads the deployed prop.txt and replaces only its
 * database name. writeSettings stores that copy into a folder, and freshDatabase uses the same
 * host, port, user and password to rebuild the schema. serve starts a local web server, and
 * stopping it is left to the caller.
 */
package com.selnotor.search;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

/**
 * The tests' database, made afresh from deploy/schema.sql on the server that deploy/bin/prop.txt
 * names, and their web server of a folder's files.
 */
public class Fixtures {

  public static final String DATABASE = "search_test";

  /**
   * deploy/bin/prop.txt with the tests' database
   */
  public static Properties settings() throws Exception {
    Properties prop = new Properties();
    FileInputStream in = new FileInputStream("deploy/bin/prop.txt");
    prop.load(in);
    in.close();
    prop.setProperty("database", DATABASE);
    return prop;
  }

  public static File writeSettings(File dir) throws Exception {
    File file = new File(dir, "prop.txt");
    FileOutputStream out = new FileOutputStream(file);
    // The stored copy keeps every other key of deploy/bin/prop.txt as it was and names search_test
    // as the database.
    settings().store(out, null);
    out.close();
    return file;
  }

  public static Connection freshDatabase() throws Exception {
    Properties prop = settings();
    Class.forName("com.mysql.jdbc.Driver");
    // The URL names no database because search_test may not exist yet. useUnicode and
    // characterEncoding=utf8 keep the Chinese text intact both ways.
    Connection conn = DriverManager.getConnection("jdbc:mysql://" + prop.getProperty("host")
        + ":" + prop.getProperty("port") + "/?useUnicode=true&characterEncoding=utf8",
        prop.getProperty("user"), prop.getProperty("pass"));
    Statement stmt = conn.createStatement();
    // Dropping before creating gives an empty database on each call, whatever an earlier run left
    // in it.
    stmt.execute("DROP DATABASE IF EXISTS " + DATABASE);
    stmt.execute("CREATE DATABASE " + DATABASE);
    stmt.close();
    // The schema's tables are unqualified, so the connection must be switched into the new catalog
    // before any of them run.
    conn.setCatalog(DATABASE);
    stmt = conn.createStatement();
    String schema = new String(Files.readAllBytes(new File("deploy/schema.sql").toPath()), "UTF-8");
    // "--" comments are removed up to the line end first, so a ';' inside a comment does not split
    // a statement. A ';' inside a quoted value would still split one.
    String[] sqls = schema.replaceAll("--[^\n]*", "").split(";");
    for (int i = 0; i < sqls.length; i++) {
      // The text after the last ';' is only whitespace. Running that empty piece would fail, so it
      // is skipped.
      if (sqls[i].trim().length() > 0) {
        stmt.execute(sqls[i]);
      }
    }
    stmt.close();
    // The connection stays open and set to search_test. Closing it is up to the caller.
    return conn;
  }

  /**
   * serves the files of dir on a free port of localhost; a missing file answers 404
   */
  public static HttpServer serve(final File dir) throws Exception {
    // Port 0 lets the system pick a free port. Callers read it back from getAddress().getPort().
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", new HttpHandler() {
      public void handle(HttpExchange exchange) throws java.io.IOException {
        // The request path is taken below dir, so "/tutor/ad1.html" reads dir/tutor/ad1.html.
        File file = new File(dir, exchange.getRequestURI().getPath());
        byte[] bytes = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        // A length of -1 sends no body. Both a missing file (404) and an existing empty file (200)
        // take that path.
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
      }
    });
    server.start();
    return server;
  }
}
