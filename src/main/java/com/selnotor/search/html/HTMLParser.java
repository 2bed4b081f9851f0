package com.selnotor.search.html;

import java.nio.charset.Charset;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the text of a page by marks. Tags are matched ignoring case; a tag is given as "<td" or
 * "TD".
 */
public class HTMLParser {

	private String content = null;

	// the charset of the page
	private String encoding = null;

	private String startMark = "<TD";

	private String endMark = "</TD";

	private static final Pattern CHARSET = Pattern.compile(
			"charset\\s*=\\s*[\"']?([\\w-]+)", Pattern.CASE_INSENSITIVE);

	private static final Pattern HREF = Pattern.compile(
			"href\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

	/**
	 * Fetches the page; the content stays null when it can't be read. The charset comes from the
	 * response, else from the page's meta tag, else it is the platform's.
	 */
	public HTMLParser(URL url) {
		try {
			HTMLTractor tractor = new HTMLTractor(url, false);
			byte[] bytes = tractor.getBytes();
			encoding = getCharset(tractor.getContentType());
			if (encoding == null) {
				encoding = getCharset(new String(bytes, "ISO-8859-1"));
			}
			if (encoding == null) {
				encoding = Charset.defaultCharset().name();
			}
			content = new String(bytes, encoding);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public HTMLParser(String content) {
		this.content = content;
	}

	private static String getCharset(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = CHARSET.matcher(text);
		return matcher.find() ? matcher.group(1) : null;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setStartMark(String startMark) {
		this.startMark = startMark;
	}

	public void setEndMark(String endMark) {
		this.endMark = endMark;
	}

	/**
	 * the index of the content of the first tag from startMark to endMark, at or after from, that
	 * holds the mark; -1 if none does
	 */
	public int getIndexOfTagContent(String mark, int from) {
		int start = indexOfTag(startMark, from);
		while (start != -1) {
			int begin = content.indexOf('>', start) + 1;
			int end = indexOfIgnoreCase(endMark, begin);
			if (begin == 0 || end == -1) {
				return -1;
			}
			if (content.substring(begin, end).indexOf(mark) != -1) {
				return begin;
			}
			start = indexOfTag(startMark, end);
		}
		return -1;
	}

	/**
	 * the text after the mark up to the next tag, "" if the mark is absent
	 */
	public String getTrunkedStringNextMark(String mark, int from) {
		int index = content.indexOf(mark, from);
		if (index == -1) {
			return "";
		}
		index += mark.length();
		int end = content.indexOf('<', index);
		if (end == -1) {
			end = content.length();
		}
		return content.substring(index, end);
	}

	/**
	 * the text of the n-th tag after the mark, counted from 0, tags removed and trimmed; "" if the
	 * mark or the tag is absent
	 */
	public String getTagContentAfterMark(String mark, int n, String tag) {
		int index = content.indexOf(mark);
		if (index == -1) {
			return "";
		}
		index += mark.length();
		for (int i = 0; i < n && index != -1; i++) {
			index = indexOfTag(openTag(tag), index);
			if (index != -1) {
				index++;
			}
		}
		if (index == -1) {
			return "";
		}
		return deleteAllTags(getTagContent(index, tag)).trim();
	}

	/**
	 * the inner html of the first such tag at or after start, "" if there is none
	 */
	public String getTagContent(int start, String tag) {
		String open = openTag(tag);
		int index = indexOfTag(open, start);
		if (index == -1) {
			return "";
		}
		int begin = content.indexOf('>', index) + 1;
		int end = indexOfIgnoreCase("</" + open.substring(1), begin);
		if (begin == 0 || end == -1) {
			return "";
		}
		return content.substring(begin, end);
	}

	/**
	 * the href of an anchor tag, null if it has none
	 */
	public String getURLFromTagA(String anchor) {
		Matcher matcher = HREF.matcher(anchor);
		return matcher.find() ? matcher.group(1) : null;
	}

	/**
	 * the inner html of the next element after the mark, null if there is none
	 */
	public String getNextTagContent(String mark) {
		int index = content.indexOf(mark);
		if (index == -1) {
			return null;
		}
		index = content.indexOf('<', index + mark.length());
		// closing tags are passed over
		while (index != -1 && content.startsWith("</", index)) {
			index = content.indexOf('<', index + 1);
		}
		if (index == -1) {
			return null;
		}
		int end = index + 1;
		while (end < content.length()
				&& Character.isLetterOrDigit(content.charAt(end))) {
			end++;
		}
		return getTagContent(index, content.substring(index, end));
	}

	public boolean includeTag(String text) {
		return Pattern.compile("<[^>]+>").matcher(text).find();
	}

	public static String deleteAllTags(String text) {
		return text.replaceAll("<[^>]*>", "");
	}

	private static String openTag(String tag) {
		return tag.startsWith("<") ? tag : "<" + tag;
	}

	/**
	 * index of the tag at or after from; "<a" finds "<a href" but not "<abbr"
	 */
	private int indexOfTag(String open, int from) {
		int index = indexOfIgnoreCase(open, from);
		while (index != -1 && index + open.length() < content.length()
				&& Character.isLetterOrDigit(content.charAt(index + open.length()))) {
			index = indexOfIgnoreCase(open, index + 1);
		}
		return index;
	}

	private int indexOfIgnoreCase(String text, int from) {
		for (int i = Math.max(from, 0); i <= content.length() - text.length(); i++) {
			if (content.regionMatches(true, i, text, 0, text.length())) {
				return i;
			}
		}
		return -1;
	}
}
