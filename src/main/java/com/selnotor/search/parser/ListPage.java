/*
 * Defines a paged listing whose pattern-matched links become content pages, which are saved to a
 * database before moving to the next listing; AbstractListPage supplies the shared implementation.
 */
package com.selnotor.search.parser;

import com.selnotor.search.util.HttpRequest;

import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Set;

/**
 * ListPage, there is a compile dependency on ContentPage but not vice versa,
 * the list page is aggregated by content pages.
 */

public interface ListPage {

	/**
	 * In AbstractListPage, returns false for a null connection or after 100 consecutive failed
	 * saves.
	 */
	boolean saveContentPages(Connection conn) throws Exception;

	/**
	 * Needs the pattern set first; throws if nothing matches.
	 */
	void initContentPages() throws Exception;

	void setContentPagePattern(String pattern);

	String getBaseDirectory();

	void setSiteId(int siteId);

	public AbstractListPage getNextListPage() throws Exception;

	void setPageID(String pageId);

	String getPageID();

	URL getUrl();

	void setUrl(URL url);

	String getPattern();

	void init() throws Exception;

	void setHttpRequest(HttpRequest httpRequest);

	void setDir(String dir);

	void setlogConfigFile(String fileName);

	String getDir();

	String getlogConfigFile();

	void doException(Exception e);

	/**
	 * Substitutes the request's current value for its variable, then advances it.
	 */
	String getNextListPageRequest();

	void setURLSets(Set<String> urlSets);

	ArrayList<ContentPage> getContentPages();

	AbstractListPage getNextListPage(String thisPageURL) throws Exception;
}
