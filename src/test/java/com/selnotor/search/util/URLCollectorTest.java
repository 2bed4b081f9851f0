/*
 * Tests URLCollector, which reads a page over HTTP and gathers its anchor hrefs. The site is
 * served by Fixtures.serve. getAllLinks returns every href in page order, repeats included, while
 * getURLs returns the distinct ones that match a regex.
 */
package com.selnotor.search.util;

import com.selnotor.search.Fixtures;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import junit.framework.TestCase;

public class URLCollectorTest extends TestCase {

	public void testGetURLs() throws Exception {
		// The path is relative, so the test must run from the project root.
		HttpServer server = Fixtures.serve(new File("examples/site"));
		URLCollector collector = new URLCollector("http://localhost:"
				+ server.getAddress().getPort() + "/tutor/list1.html");
		// Plain relative hrefs come back as written, repeats included.
		assertEquals(Arrays.asList(new String[] { "ad1.html", "ad1.html", "ad2.html", "ad3.html", "list2.html" }),
				collector.getAllLinks());
		assertEquals(new HashSet(Arrays.asList(new String[] { "ad1.html", "ad2.html", "ad3.html" })),
				collector.getURLs("ad[0-9]+\\.html"));
		// a page that can't be read has no links
		server.stop(0);
		// Once the server stops, the same collector gives an empty set instead of throwing.
		assertTrue(collector.getURLs("ad[0-9]+\\.html").isEmpty());
	}

	public void testRootRelativeLinks() throws Exception {
		File site = Files.createTempDirectory("site").toFile();
		new File(site, "tutor").mkdir();
		Files.write(new File(site, "tutor/list1.html").toPath(), "<a href=\"/tutor/ad1.html\">ad</a>".getBytes());
		HttpServer server = Fixtures.serve(site);
		String host = "http://localhost:" + server.getAddress().getPort();
		// A root-relative href comes back as a full URL on the serving host and port.
		assertEquals(new HashSet(Arrays.asList(new String[] { host + "/tutor/ad1.html" })),
				new URLCollector(host + "/tutor/list1.html").getURLs("ad[0-9]+\\.html"));
		server.stop(0);
	}
}
