package example;

import com.selnotor.search.html.HTMLParser;
import com.selnotor.search.parser.AbstractListPage;
import com.selnotor.search.parser.ContentPage;

import java.net.URL;
import java.util.ArrayList;

/**
 * The list page of the example site: ${page} in its request walks list1.html, list2.html...
 */
public class ExampleListPage extends AbstractListPage {

	public ExampleListPage() {
	}

	/**
	 * reads the page at getUrl() afresh, with no content pages yet
	 */
	public void init() throws Exception {
		htmlParser = new HTMLParser(getUrl());
		setContentPages(new ArrayList());
	}

	/**
	 * @return this page moved to the next request, or null when that page can't be read
	 */
	public AbstractListPage getNextListPage() throws Exception {
		setUrl(new URL(getNextListPageRequest()));
		init();
		if (htmlParser.getContent() == null) {
			return null;
		}
		return this;
	}

	protected ContentPage createContentPage(String title, URL url, int siteId)
			throws Exception {
		return new ExampleContentPage(title, url, siteId, this);
	}

	public void doException(Exception e) {
		e.printStackTrace();
	}
}
