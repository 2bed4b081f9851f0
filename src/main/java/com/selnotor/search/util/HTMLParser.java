/*
 * Makes HTMLEditorKit's protected getParser public for obtaining its HTML parser.
 */
package com.selnotor.search.util;

import javax.swing.text.html.HTMLEditorKit;

public class HTMLParser extends HTMLEditorKit {

	public Parser getParser() {
		return super.getParser();
	}

}
