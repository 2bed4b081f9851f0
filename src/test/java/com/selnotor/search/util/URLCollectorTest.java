package com.selnotor.search.util;

import com.selnotor.search.Fixtures;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import junit.framework.TestCase;

public class URLCollectorTest extends TestCase {

	public void testGetURLs() throws Exception {
		HttpServer server = Fixtures.serve(new File("examples/site"));
		URLCollector collector = new URLCollector("http://localhost:"
				+ server.getAddress().getPort() + "/tutor/list1.html");
		assertEquals(Arrays.asList(new String[] { "ad1.html", "ad1.html", "ad2.html", "ad3.html", "list2.html" }),
				collector.getAllLinks());
		assertEquals(new HashSet(Arrays.asList(new String[] { "ad1.html", "ad2.html", "ad3.html" })),
				collector.getURLs("ad[0-9]+\\.html"));
		// a page that can't be read has no links
		server.stop(0);
		assertTrue(collector.getURLs("ad[0-9]+\\.html").isEmpty());
	}
}
