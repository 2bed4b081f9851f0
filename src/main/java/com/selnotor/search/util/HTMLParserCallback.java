package com.selnotor.search.util;

import java.util.ArrayList;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Collects the href of each anchor of a page, in page order.
 */
public class HTMLParserCallback extends HTMLEditorKit.ParserCallback {

	ArrayList urls = new ArrayList();

	public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
		if (t == HTML.Tag.A && a.getAttribute(HTML.Attribute.HREF) != null) {
			urls.add(a.getAttribute(HTML.Attribute.HREF).toString());
		}
	}

	public ArrayList getUrls() {
		return urls;
	}
}
