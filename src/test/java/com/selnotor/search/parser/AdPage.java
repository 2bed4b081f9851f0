package com.selnotor.search.parser;

import com.selnotor.search.html.HTMLParser;

import java.net.URL;

/**
 * A content page of the tests, read by the given parser.
 */
public class AdPage extends AbstractContentPage {

	public AdPage(String title, URL url, HTMLParser parser) {
		super(title, url, 1, null);
		htmlParser = parser;
	}

	public String getCategory() {
		return null;
	}

	public String getSubCategory() {
		return null;
	}
}
