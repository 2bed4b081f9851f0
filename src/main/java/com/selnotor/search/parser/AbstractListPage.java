package com.selnotor.search.parser;

import com.selnotor.search.Search;
import com.selnotor.search.data.Const;
import com.selnotor.search.html.HTMLParser;
import com.selnotor.search.util.HttpRequest;

import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * a list page , should not be final, because it's base class of list pages
 * define of some content list page, for example: url:
 * http://www.example/company/company_productlist.jsp, as these
 * pages usually belongs to the same site, so they share most of the same
 * attributes and methods.
 */

public abstract class AbstractListPage implements ListPage {

	// URL variables
	protected URL url;
	private HttpRequest httpRequest;

	/**
	 * A field, so failures carry over between calls to saveContentPages; only a successful save
	 * resets it, and skipped or unacceptable pages leave it unchanged.
	 */
	int errCount = 0; // counts contiguous failed saves

	protected HTMLParser htmlParser;

	ArrayList errorContentURLS = new ArrayList();
	/**
	 * the unique ID of this page on the whole site, which should be defined by
	 * the plugin author.
	 */
	String pageID;

	/**
	 * regular expression matching the links to content pages
	 */
	String pattern = null;

	/**
	 * for every match, we should get a list of content pages
	 */
	ArrayList<ContentPage> contentPages = new ArrayList();

	// the ID of the site this list page belongs to
	int siteid;

	// the default xml log config file
	private final static String LOG_FILE = "/config/htmlParser.xml";
	private String pluginDir; // record the dir of plugin
	private String logConfigFile; // parser log config file

	// accept only these words
	private String accept[] = { "家教", "培训", "学校", "辅导", "幼儿", "小学", "初中",
			"高中", "托管", "中学", "附中", "网校", "小升初", "升学", "中考", "高考", "艺考",
			"教育", "补习", "训练", "孩子", "少年", "少儿", "分数", "老师", "教师", "学生",
			"家长", "知识", "教学", "研究生", "外教", "名师", "本科", "硕士", "博士", "留学",
			"一对一", "寒假", "暑假", "冬令营", "夏令营", "动漫营", "课程", "语文", "作文",
			"英语", "英文", "口语", "词汇", "语法", "数理化", "文理", "语数外", "全科",
			"文艺", "体育", "音乐", "折纸", "手工", "讲故事", "物理", "数学", "化学",
			"生物", "地理", "历史", "口算", "奥数", "华数", "模拟", "考题", "答疑", "国学",
			"外语", "日语", "法语", "韩语", "西班牙语", "俄语", "粤语", "闽南语", "科学",
			"政治", "钢琴", "电子琴", "吉他", "二胡", "小提琴", "乒乓球", "篮球", "足球",
			"游泳", "轮滑", "美术", "绘画", "艺校", "武校", "舞蹈", "书法", "琵琶", "童画",
			"歌曲", "学习", "成绩", "陪读", "初一", "初二", "初三", "高一", "高二", "高三",
			"学龄前", "跳级", "神童", "超常", "试听", "试讲", "冲刺", "新概念", "差生",
			"小初高", "托班" };

	private Set<String> URLSet;
	private String content;

	/**
	 * Constructor a list page with URL, creating its HTMLParser
	 * 
	 * @param u
	 *            , the url of the list page
	 */
	public AbstractListPage(URL u) throws Exception {
		// The parser is built here; the no-arg constructor leaves it null, and then
		// initContentPages does nothing.
		url = u;
		htmlParser = new HTMLParser(u);
	}

	public AbstractListPage() {

	}

	public void setContentPagePattern(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * set all content page into the page
	 * 
	 * @throws Exception
	 */
	public void initContentPages() throws Exception {
		// Without a parser the call returns quietly and contentPages is left as it was.
		if (htmlParser == null)
			return;
		
		content = htmlParser.getContent();
		if(content==null)
			throw new Exception("can't get source code of list page, list page url = "+ url);

		String captured = null;
		// pattern must be set before this call; each whole match is passed to getURLFromTagA, so
		// it should cover the anchor tag.
		Pattern p = Pattern.compile(pattern);
		Matcher matcher = p.matcher(content);

		HashSet<String> contentURLs = new HashSet<String>();
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			captured = content.substring(start, end);
			String title = this.htmlParser.getTagContent(start, "a");
			// Image links are skipped before the URL is recorded, so the same URL may still be
			// taken from a later text link.
			if (title.startsWith("<img")) {// if this link contains a picture, skip it
				continue;
			}

			String relativePath = this.htmlParser.getURLFromTagA(captured);

			URL url = new URL(getAbsolutivePath(relativePath));

			// Duplicates are detected by absolute URL, and only within this call; contentPages is
			// appended to, never cleared.
			if (contentURLs.contains(url.toString())) // add only one copy
				continue;

			contentURLs.add(url.toString());

			ContentPage page = createContentPage(title, url, getSiteID());

			// Pages the subclass cannot build are kept in errorContentURLS and left out of
			// contentPages.
			if (page == null) {
				errorContentURLS.add(url);
				System.out
						.println("can't get a content page, content page is null, content page url = ");
				continue;
			}

			if (httpRequest != null)
				page.setCity(httpRequest.getCityName());
			else
				page.setCity(null);
			contentPages.add(page);
		}

		// Throws if nothing is collected, including when every match was an image link or a null
		// page.
		if (contentPages.size() == 0) {
			System.out.println(pattern);
			System.out.println(content);
			throw new Exception("in AbstractListPage: no result were matched");
		}
	}

	/**
	 * get a absolutive url of a relative url
	 * 
	 * @param relativePath
	 * @return
	 */
	public String getAbsolutivePath(String relativePath) {
		String str = null;
		// if url start with HTTP it's an absolutive path, if it starts with
		// "/" it's relative to the host, else it's relative to the base
		// directory
		if (relativePath.regionMatches(true, 0, "HTTP", 0, 4)) {
			str = relativePath; // absolute path
		} else if (relativePath.startsWith("/")) {
			str = url.getProtocol() + "://" + url.getAuthority() + relativePath;
		} else {
			str = this.getBaseDirectory() + "/" + relativePath;
		}
		return str;
	}

	/**
	 * create a content page ,should be override in child class
	 * 
	 * @param title
	 * @param url
	 *            , the contenet page's url
	 * @param siteid
	 */
	protected abstract ContentPage createContentPage(String title, URL url, int siteId)
			throws Exception;

	public boolean saveContentPages(Connection conn) {
		if (conn == null) {
			return false;
		}

		for (int i = 0; i < contentPages.size(); i++) {
			ContentPage aPage = contentPages.get(i);
			String title = aPage.getTitle();

			// jump over those duplicated page
			if (URLSet == null || !URLSet.contains(aPage.getUrl().toString())) {
				if (acceptable(title)) {
					if (!aPage.saveToDB(conn)) {
						errCount++;
					} else {
						Search.debug("saved: " + title);
						errCount = 0;
					}
				} else {
					System.out.print("unacceptable title:" + title);
				}

				// Checked after each page that is not skipped; returning false leaves the rest of
				// the list unsaved.
				if (errCount >= 100) // if 100 saves in a row have failed,
										// continue with next list page
					return false;
			}
		}
		return true;
	}

	/**
	 * tell whether this Title is acceptable or not
	 */
	private boolean acceptable(String title) {
		for (int i = 0; i < accept.length; i++) {
			// A title is accepted if it contains any one keyword anywhere in it.
			if (title.indexOf(accept[i]) > -1)
				return true;
		}
		return false;
	}

	/**
	 * get a title from this position, string begin with "<", or just an ordinary
	 * string
	 */

	public String getTitle(String string, int begin) {
		char c = string.charAt(begin);
		int i = 0;
		// Plain text is returned up to the next '<'. For a tag, the scan stops at the first '>'
		// not directly followed by '<', so nested opening tags such as "<a><b>" are passed over.
		if (c != '<') { // at the begining,this is not a 'title', the title may
						// not begin with a '<'
			return string.substring(begin, string.indexOf('<', begin));
		} else {
			i = 1;
			while (i != 0) { // circle until we find a matching '>'
				begin++;
				c = string.charAt(begin);
				if ((c == '>') && (string.charAt(begin + 1) != '<'))
					i = 0;
			}// while
		}// if

		// find the nearest '<', the title begins after the '>'
		int end = string.indexOf('<', begin);
		return string.substring(begin + 1, end);
	}

	public String getBaseDirectory() {
		String urlString = url.toString();
		return urlString.substring(0, urlString.lastIndexOf("/"));
	}

	/**
	 * @return the next list page, or null if there is no page left
	 */
	public abstract AbstractListPage getNextListPage() throws Exception;

	public void setPageID(String pageId) {
		pageID = pageId;
	}

	public String getPageID() {
		return pageID;
	}

	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	/**
	 * get the HTTPRquest of this page if the page is got by http get method
	 * 
	 * @return
	 */
	public HttpRequest getHttpRequest() {
		return httpRequest;
	}

	public void setHttpRequest(HttpRequest httpRequest) {
		this.httpRequest = httpRequest;
	}

	public String getPattern() {
		return pattern;
	}

	public int getSiteid() {
		return siteid;
	}

	public void setSiteId(int siteid) {
		this.siteid = siteid;
	}

	public int getSiteID() {
		return this.siteid;
	}

	public void setDir(String dir) {
		this.pluginDir = dir;
	}

	public void setlogConfigFile(String fileName) {
		this.logConfigFile = fileName;
	}

	public String getDir() {
		return this.pluginDir;
	}

	public String getlogConfigFile() {
		return this.logConfigFile;
	}

	public String getLogFileDir() {
		return pluginDir + Const.FILE_SEPARATOR + logConfigFile;
	}

	/**
	 * get the base directory of this relative url, for example relativePath =
	 * iphone_channel.htm?page=${pageid} this.url =
	 * http://www.example/product/produce/ ,then this method will return
	 * http://www.example/product/produce/
	 */
	protected String getBaseDirectory(String path) {
		// Unlike getBaseDirectory(), this keeps the trailing slash, and it returns "" for
		// host-relative paths so callers can always prefix the result.
		if (path.startsWith("/"))
			return "";
		int last = url.toString().lastIndexOf("/");
		return url.toString().substring(0, last) + "/";
	}

	public String getNextListPageRequest() {
		HttpRequest request = this.getHttpRequest();
		String urlPattern = request.getContent();
		int current = request.getCurrentValue();
		String url = null;

		// Requires an HttpRequest. The variable name is placed in a regex unescaped. With
		// "list.jsp?page=${pageid}", current 3 and step 1, this returns list.jsp?page=3 and the
		// next call uses 4.
		url = urlPattern.replaceAll("\\$\\{" + request.getVariableName()
				+ "\\}", new Integer(current).toString());

		request.setCurrentValue(current + request.getIncreasedBY());
		return url;
	}

	public HTMLParser getHtmlParser() {
		return htmlParser;
	}

	public void setURLSets(Set<String> set) {
		URLSet = set;
	}

	public Set<String> getURLSets() {
		return URLSet;
	}

	public ArrayList getContentPages() {
		return contentPages;
	}

	public void setContentPages(ArrayList contentPages) {
		this.contentPages = contentPages;
	}

	/**
	 * Always null: by default there is no next page.
	 */
	public AbstractListPage getNextListPage(String thisPageURL) throws Exception {
		return null;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
