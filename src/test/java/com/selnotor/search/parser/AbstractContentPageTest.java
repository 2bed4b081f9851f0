/*
 * Tests the field extraction of AbstractContentPage through AdPage, over a GBK ad page whose
 * fields sit in label/value table rows and paragraphs. The mark fields set on the page tell the
 * getters which label text comes before each value. Calls to htmlParser.setContent swap the text
 * partway through a test, so the same marks and patterns are tried on new input. Other cases cover
 * phone formatting, rendering text as an image, fetching over HTTP with a Referer, charset
 * detection, and saving the page to disk.
 */
package com.selnotor.search.parser;

import com.selnotor.search.Fixtures;
import com.selnotor.search.html.HTMLParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;

import junit.framework.TestCase;

/**
 * The plugin API that a content page of a plugin rests on.
 */
public class AbstractContentPageTest extends TestCase {

	/**
	 * The bold tag around the contact and the link splitting the district make the getters strip
	 * tags and join text. The meta charset is what the parser reports when the page is fetched.
	 */
	private static final String AD = "<html><head><meta charset=\"gbk\"></head><body><table>"
			+ "<tr><td>联系人</td><td><b>王老师</b></td></tr>"
			+ "<tr><td>价格</td><td>150元/小时</td></tr>"
			+ "<tr><td>电话</td><td>Tel: 010-62345678</td></tr>"
			+ "<tr><td>区县</td><td><a href=\"x\">海淀</a>区</td></tr>"
			+ "</table><p>地址：中关村大街1号</p><p>发布时间：2026-12-01 09:30</p></body></html>";

	private AdPage page(HTMLParser parser) {
		AdPage page = new AdPage("数学家教", null, parser);
		page.CONTACTOR = "联系人";
		page.PRICE = "价格";
		page.PHONE = "电话";
		// The date mark includes the full-width colon, so the time is taken from right after it.
		page.DATE = "发布时间：";
		return page;
	}

	public void testFieldsByMarks() {
		AdPage page = page(new HTMLParser(AD));
		assertEquals("王老师", page.getContactor());
		// Price comes back as the leading number of "150元/小时" as an int.
		assertEquals(150, page.getPrice());
		// "地址" has no mark field, but getProperty still finds its value after the colon in a
		// paragraph.
		assertEquals("中关村大街1号", page.getProperty("地址"));
		// The link text and the text after it are joined, which gives "海淀区".
		assertEquals("海淀区", page.getProperty("区县"));
		assertNull(page.getProperty("学校"));
		assertEquals("2026-12-01 09:30", page.getTime());
		page.htmlParser.setContent("<p>发布时间：12-05 18:00</p>");
		// A time without a year gets the current year put in front of it.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-12-05 18:00", page.getTime());
	}

	public void testPhone() {
		AdPage page = page(new HTMLParser(AD));
		assertEquals("010-62345678", page.getPhone());
		// A leading local code matching the second argument is dropped, even written as "10 ".
		// Another area code is kept with its hyphen removed, and a mobile number is kept
		// unchanged.
		assertEquals("62345678", page.formatPhone("010-62345678", "010"));
		assertEquals("62345678", page.formatPhone("10 62345678", "010"));
		assertEquals("02162345678", page.formatPhone("021-62345678", "010"));
		assertEquals("13912345678", page.formatPhone("13912345678", "010"));

		assertEquals("010-62345678", page.getPhoneByPattern());
		page.htmlParser.setContent("<p>手机：139 1234 5678</p><p>12-15 18:00</p>");
		// The pattern search keeps the spaces inside the number it finds.
		assertEquals("139 1234 5678", page.getPhoneByPattern());
		assertEquals("12-15 18:00", page.getTimeByPattern());
		page.htmlParser.setContent("<p>12-05 18:00</p>");
		assertEquals("12-05 18:00", page.getTimeByPattern());
		// a number after QQ is no phone
		page.htmlParser.setContent("<p>QQ: 13912345678</p>");
		assertNull(page.getPhoneByPattern());

		byte[] picture = AbstractContentPage.convertCharsToImage(new String[] { "13912345678" }, 140, 30, 11, 25);
		// FF D8 is the JPEG start-of-image marker, so the rendered text comes back as JPEG bytes.
		assertEquals((byte) 0xFF, picture[0]);
		assertEquals((byte) 0xD8, picture[1]);
	}

	public void testHttp() throws Exception {
		File site = Files.createTempDirectory("site").toFile();
		// The file is written in GBK so its bytes match the charset its meta tag declares.
		Files.write(new File(site, "ad1.html").toPath(), AD.getBytes("GBK"));
		HttpServer server = Fixtures.serve(site);
		server.createContext("/referer", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// String.valueOf turns a missing Referer header into "null", which the
				// one-argument getHttpContent call below expects.
				byte[] bytes = String.valueOf(exchange.getRequestHeaders().getFirst("Referer")).getBytes();
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		String host = "http://localhost:" + server.getAddress().getPort();
		AdPage page = page(new HTMLParser(new URL(host + "/ad1.html")));
		assertEquals("gbk", page.htmlParser.getEncoding());
		assertEquals(AD, page.htmlParser.getContent());
		assertEquals("http://host/ad1.html", new String(page.getHttpContent(host + "/referer", "http://host/ad1.html")));
		assertEquals("null", new String(page.getHttpContent(host + "/referer")));
		// A page the server does not have gives null content instead of an exception.
		assertNull(new AdPage("", null, new HTMLParser(new URL(host + "/ad2.html"))).htmlParser.getContent());

		// the page into ./image/<date>/, in its charset
		page.url = new URL(host + "/ad1.html");
		page.saveToFile();
		File saved = new File("image/20261201/localhost_ad1.html");
		assertEquals(AD, new String(Files.readAllBytes(saved.toPath()), "GBK"));
		// These are deleted innermost first because File.delete removes only empty directories.
		saved.delete();
		new File("image/20261201").delete();
		new File("image").delete();
		server.stop(0);
	}
}
