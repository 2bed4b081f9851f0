package example;

import com.selnotor.search.html.HTMLParser;
import com.selnotor.search.parser.AbstractContentPage;
import com.selnotor.search.parser.ListPage;

import java.net.URL;

/**
 * An ad of the example site: a table of label and value cells, and its publish time after
 * "发布时间：".
 */
public class ExampleContentPage extends AbstractContentPage {

	public ExampleContentPage(String title, URL url, int siteId, ListPage lp) {
		super(title, url, siteId, lp);
		htmlParser = new HTMLParser(url);
		CONTACTOR = "联系人";
		PRICE = "价格";
		PHONE = "电话";
		DESC = "描述";
		DATE = "发布时间：";
		DISTRICT = "区县";
		CATEGORY = "类别";
		SUB_CATEGORY = "科目";
	}

	public String getDistrict() {
		return getProperty(DISTRICT);
	}

	public String getRegion() {
		return getProperty("地段");
	}

	public String getCategory() {
		return getProperty(CATEGORY);
	}

	public String getSubCategory() {
		return getProperty(SUB_CATEGORY);
	}
}
