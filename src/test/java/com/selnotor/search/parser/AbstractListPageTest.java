/*
 * Tests how AbstractListPage gathers content pages and builds the next list request, using a
 * minimal subclass that holds in-memory HTML at a URL in a subdirectory with a port.
 * initContentPages finds anchors by the content-page pattern, resolves their hrefs against the
 * page URL, skips links that carry only an image and skips repeats. It creates one content page
 * per remaining link, with that link's text as title and the city taken from the page's
 * HttpRequest.
 */
package com.selnotor.search.parser;

import com.selnotor.search.html.HTMLParser;
import com.selnotor.search.util.HttpRequest;

import java.net.URL;
import java.util.ArrayList;

import junit.framework.TestCase;

public class AbstractListPageTest extends TestCase {

	static class Page extends AbstractListPage {
		Page(String content) throws Exception {
			url = new URL("http://host:8080/dir/list.html");
			htmlParser = new HTMLParser(content);
			// The pattern matches only anchors whose href ends in ad plus one digit and ".html",
			// so list2.html is never taken.
			setContentPagePattern("<a href=\"[^\"]*ad[0-9]\\.html\"");
		}

		protected ContentPage createContentPage(String title, URL url, int siteId) {
			// The parser is null because these tests look only at title, URL and city.
			return new AdPage(title, url, null);
		}

		public void init() {
		}

		public AbstractListPage getNextListPage() {
			return null;
		}

		public void doException(Exception e) {
		}
	}

	public void testInitContentPages() throws Exception {
		// ad1 appears first as an image link, then twice as a text link, so only one page with its
		// text title is expected.
		Page page = new Page("<a href=\"ad1.html\"><img src=\"ad1.jpg\"></a> <a href=\"ad1.html\">数学家教</a>"
				+ "<a href=\"/top/ad2.html\">英语辅导</a><a href=\"HTTP://other/ad3.html\">钢琴</a>"
				+ "<a href=\"ad1.html\">数学家教</a><a href=\"list2.html\">下一页</a>");
		HttpRequest request = new HttpRequest();
		request.setCityName("北京");
		page.setHttpRequest(request);
		page.initContentPages();
		ArrayList pages = page.getContentPages();
		assertEquals(3, pages.size());
		String[] titles = { "数学家教", "英语辅导", "钢琴" };
		// A relative href resolves under /dir/, a root-relative one keeps the host and port, and
		// an absolute one is kept as written.
		String[] urls = { "http://host:8080/dir/ad1.html", "http://host:8080/top/ad2.html", "HTTP://other/ad3.html" };
		for (int i = 0; i < 3; i++) {
			ContentPage content = (ContentPage) pages.get(i);
			assertEquals(titles[i], content.getTitle());
			assertEquals(new URL(urls[i]), content.getUrl());
			assertEquals("北京", content.getCity());
		}
	}

	public void testOnlyImageLinks() throws Exception {
		Page page = new Page("<a href=\"ad1.html\"><img src=\"ad1.jpg\"></a>");
		try {
			page.initContentPages();
			fail("no content page");
		} catch (Exception ex) {
			// With only an image link, no content page is found, and this is reported as an
			// exception.
			assertEquals("in AbstractListPage: no result were matched", ex.getMessage());
		}
	}

	public void testNextListPageRequest() throws Exception {
		Page page = new Page("");
		HttpRequest request = new HttpRequest();
		// Each ${page} is replaced. The first call uses the current value 1, and the next adds the
		// increment 2, which gives 3.
		request.setContent("http://host/list${page}.html?city=${page}");
		request.setVariableName("page");
		request.setCurrentValue(1);
		request.setIncreasedBY(2);
		page.setHttpRequest(request);
		assertEquals("http://host/list1.html?city=1", page.getNextListPageRequest());
		assertEquals("http://host/list3.html?city=3", page.getNextListPageRequest());
	}
}
