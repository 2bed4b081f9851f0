/*
 * Fetches the page at url, parses it with Swing's HTML parser through an HTMLParserCallback and
 * returns that callback's getUrls list. getMatchLinks keeps the links in which a regular
 * expression is found, and getURLs makes root-relative ones absolute. Each call of any of the
 * three downloads the page again.
 */
package com.selnotor.search.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.html.HTMLEditorKit;

public class URLCollector {

	URL url = null;

	public URLCollector(URL u) {
		url = u;
	}

	public URLCollector(String urlString) throws MalformedURLException {
		url = new URL(urlString);
	}

	public ArrayList getAllLinks() {
		HTMLEditorKit.Parser parser = null;
		ArrayList result = null;
		HTMLParser kit = new HTMLParser();
		parser = kit.getParser();
		URLConnection connection = null;
		Reader reader = null;
		try {
			// Any failure while connecting, reading or parsing is printed and leaves result null;
			// the stream is decoded with the platform default charset.
			connection = url.openConnection();
			reader = new InputStreamReader(connection.getInputStream());
			HTMLParserCallback callback = new HTMLParserCallback();
			// true makes the parser ignore any charset declaration in the page.
			parser.parse(reader, callback, true);
			result = callback.getUrls();

		} catch (Exception e) {
			System.err.println(e);
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
			}
		}
		return result;
	}

	public Set getURLs(String pattern) {
		Set result = new HashSet();
		// links starting with "/" are joined to the site root
		String dir = url.getProtocol() + "://" + url.getAuthority();
		ArrayList links = getMatchLinks(pattern);
		for (int i = 0; i < links.size(); i++) {
			String link = (String) links.get(i);
			if (link.startsWith("/")) {
				result.add(dir + link);
			} else {
				result.add(link);
			}
		}

		return result;
	}

	public ArrayList getMatchLinks(String pattern) {
		ArrayList result = new ArrayList();
		ArrayList allLinks = getAllLinks();
		// the page could not be read
		if (allLinks == null) {
			return result;
		}
		Pattern p = Pattern.compile(pattern);
		for (int i = 0; i < allLinks.size(); i++) {
			String link = (String) allLinks.get(i);
			Matcher matcher = p.matcher(link);
			if (matcher.find()) {
				result.add(link);
			}
		}

		return result;
	}

	public static void main(String[] args) {
		URLCollector c = null;
		try {
			c = new URLCollector("http://bbs.soufun.com/bbs_proj_list_B.htm");

		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}
		System.out.println(c.getAllLinks());
		System.out.println("matched links...");
		System.out.println(c.getMatchLinks("/board/\\d*/"));
		System.out.println("all urls");
		System.out.println(c.getURLs("/board/\\d*/"));
	}
}
