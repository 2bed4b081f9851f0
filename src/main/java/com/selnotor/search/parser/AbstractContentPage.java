/*
 * Models one scraped classified-ad page and stores it. Fields are read from the page's parsed
 * HTML: each getter looks for a marker string (DESC, PRICE, PHONE and so on) and takes the TD cell
 * or text that follows it, and most getters cache what they find. saveToDB turns the city,
 * district, region and category into ids using DBUtil lookups, with fallbacks, and inserts one
 * MESSAGE row. If no phone image is supplied, it renders the phone number as a JPEG. saveToFile
 * writes the page into an image directory named by date through HttpDocToFile. Nothing here
 * assigns htmlParser or the marker fields, so they must be set before any getter or save runs.
 */
package com.selnotor.search.parser;

import com.selnotor.publish.DBUtil;
import com.selnotor.search.data.Const;
import com.selnotor.search.data.District;
import com.selnotor.search.data.Scope;
import com.selnotor.search.html.HTMLParser;
import com.selnotor.search.html.HTMLTractor;
import com.selnotor.search.log.LogWriter;
import com.selnotor.search.util.StringUtility;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import net.matuschek.http.DocManagerException;
import net.matuschek.http.HttpDoc;
import net.matuschek.http.HttpDocToFile;
import net.matuschek.http.HttpHeader;

import org.htmlparser.Parser;
import org.htmlparser.util.ParserException;
import org.htmlparser.visitors.TextExtractingVisitor;

public abstract class AbstractContentPage implements ContentPage {
	protected String title;

	protected URL url = null;

	protected String desc;

	protected String districtID;

	protected int siteid;

	protected HTMLParser htmlParser;

	protected HttpDocToFile docToFile = null;

	protected HttpDoc doc = null;

	/**
	 * Marker strings searched for in the page; for most fields the value is the content of the TD
	 * tag that follows the marker.
	 */
	protected String DESC;

	protected String CONTACTOR;

	protected String DISTRICT;

	protected String ADDRESS;

	protected String PRICE;

	protected String SIZE;

	protected String PHONE;

	protected String EXPIRY;

	protected String DATE;

	protected String CATEGORY;

	protected String SUB_CATEGORY;

	/**
	 * The literal "" means "not extracted yet"; getPhone tests for it with == (reference
	 * comparison), not equals.
	 */
	protected String phone = "";

	/**
	 * Set from the current calendar in init(); getTime puts it in front of dates that have no
	 * year.
	 */
	protected int year;

	ListPage lp;

	/**
	 * Has 17 placeholders in column order; saveToDB binds them by index, 1 to 17.
	 */
	String insertSql = "INSERT INTO MESSAGE (SITE_ID,CITY_ID,DISTRICT_ID,REGION_ID,CATEGORY_ID, SUB_CATEGORY_ID, CONTACTOR,PRICE,CONTENT,TITLE,URL,PUBLISH_DATE,IS_BROKER,PHONE,PHONE_FORMATED,PHONE_PIC,MESSAGE_STATUS) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Prepared again on each saveToDB call; every path after a successful prepare closes it before
	 * returning.
	 */
	PreparedStatement insertPstmt = null;

	protected String city;

	LogWriter log;

	/**
	 * Creates a fresh HttpDoc and records the current year through init() before the error log is
	 * opened.
	 */
	public AbstractContentPage(String t, URL u, int site, ListPage lp) {
		this.lp = lp;
		this.title = t;
		this.url = u;
		this.siteid = site;
		this.doc = new HttpDoc();
		init();
		log = LogWriter.getInstance("./error.log", true, 5);
	}

	public void init() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
	}

	/**
	 * imageDir and docToFile are each created once and reused on later calls; imageDir depends on
	 * getTime(), so DATE and htmlParser must already be set. Failures are only printed, and the
	 * method still returns true.
	 */
	public boolean saveToFile() {
		if (imageDir == null) {
			createImageDir();
		}
		if (docToFile == null) {
			try {
				docToFile = new HttpDocToFile(imageDir.getCanonicalPath());
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		doc.setURL(url);
		// The header value is "charset:" followed by the parser's encoding, so HttpDocToFile can
		// write the content with that encoding.
		doc.getHttpHeaders().add(
				new HttpHeader("Content-Type", "charset:"
						+ htmlParser.getEncoding()));
		doc.setContent1(htmlParser.getContent().toCharArray());
		try {
			docToFile.processDocument(doc);
		} catch (DocManagerException ex) {
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * Runs in this order: content and title filters, prepare, a one-time load of the DBUtil
	 * caches, id lookups with fallbacks, binding, then insert. The insert is skipped when there is
	 * neither a phone nor an image.
	 */
	public boolean saveToDB(Connection conn) {
		if (htmlParser.getContent() == null) {
			return false;
		}
		if (!isValid(this.title)) {
			return false;
		}
		try {
			insertPstmt = conn.prepareStatement(insertSql);
		} catch (SQLException e1) {
			e1.printStackTrace();
			return false;
		}
		if (insertPstmt == null) {
			return false;
		}
		// The DBUtil caches are static, so they are loaded only when any one is still null; later
		// pages reuse them.
		if (DBUtil.cities == null || DBUtil.categories == null
				|| DBUtil.cityCodes == null) {
			Statement stmt = null;
			try {
				stmt = conn.createStatement();
				DBUtil.constructRegions(stmt);
				DBUtil.constructCatgoryies(stmt);
				DBUtil.constructCityCode(stmt);
			} catch (SQLException e) {
				e.printStackTrace();
				try {
					insertPstmt.close();
				} catch (SQLException e2) {
				}
				return false;
			} finally {
				if (stmt != null) {
					try {
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		}
		// A result of -1 means no match. District and region are each retried with the default
		// hook; the hooks return null unless a subclass overrides them.
		int cityID = DBUtil.getCityID(getCity(), null, null);
		int districtID = DBUtil.getDistrictID(cityID, getDistrict(), null, null);
		if(districtID==-1){
			districtID = DBUtil.getDistrictID(cityID, this.getDefaultDistrict(), null, null);
		}
		int regionID = DBUtil.getRegionID(cityID, districtID, getRegion(),
				null, null);
		if(regionID==-1){
			regionID = DBUtil.getRegionID(cityID, districtID, this.getDefaultRegion(),
					null, null);
		}
		//if category is empty, use the keyword in title to guess the category
		int categoryID = DBUtil.getCategoryID(this.getCategory());
		if (categoryID == -1) {
			categoryID = DBUtil.getCategoryID(this.title);
		}
		int subCategoryID = DBUtil
				.getSubCategoryID(categoryID, this.getSubCategory());
		if (subCategoryID == -1) {
			subCategoryID = DBUtil
					.getSubCategoryID(categoryID, this.title);
		}

		String phone = null;
		byte[] phoneBinary = null;
		try {
			insertPstmt.setInt(1, this.siteid);
			// Ids that were not found are bound as SQL NULL, not as -1.
			if (cityID == -1) {
				insertPstmt.setNull(2, Types.INTEGER);
			} else {
				insertPstmt.setInt(2, cityID);
			}
			if (districtID == -1) {
				insertPstmt.setNull(3, Types.INTEGER);
			} else {
				insertPstmt.setInt(3, districtID);
			}
			if (regionID == -1) {
				insertPstmt.setNull(4, Types.INTEGER);
			} else {
				insertPstmt.setInt(4, regionID);
			}
			if (categoryID == -1) {
				insertPstmt.setNull(5, Types.INTEGER);
			} else {
				insertPstmt.setInt(5, categoryID);
			}
			if (subCategoryID == -1) {
				insertPstmt.setNull(6, Types.INTEGER);
			} else {
				insertPstmt.setInt(6, subCategoryID);
			}
			insertPstmt.setString(7, getContactor());
			insertPstmt.setInt(8, getPrice());
			insertPstmt.setString(9, this.getDesc());
			insertPstmt.setString(10, getTitle().trim());
			insertPstmt.setString(11, this.getUrl().toString().trim());
			// A null publish time stops the save: the statement is closed and false is returned
			// without an insert.
			String publishTime = this.getTime();
			if (publishTime == null) {
				insertPstmt.close();
				return false;
			}
			insertPstmt.setString(12, publishTime);
			// IS_BROKER is always bound as 0 and MESSAGE_STATUS (index 17) as 1.
			insertPstmt.setInt(13, 0);
			phone = this.getPhone();
			insertPstmt.setString(14, phone);
			insertPstmt.setString(15, this.formatPhone(phone, DBUtil
					.getCityCode(cityID)));
			phoneBinary = this.getPhoneBinary();
			// A JPEG of the phone text is rendered only when the subclass gives no binary and a
			// phone was found; the width argument 140 is recomputed inside convertCharsToImage.
			if(phoneBinary==null&&phone!=null){
				phoneBinary = convertCharsToImage(new String[] {phone},140,
						30, 11, 25);
			}
			insertPstmt.setBytes(16, phoneBinary);
			insertPstmt.setInt(17, 1);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			//no phone, no image, don't write to db
			if(phoneBinary==null&&phone==null) {
				// Returns true, so a page without a phone counts as handled, not as a failure.
				log.logError("no phone found:",this.getUrl().toString());
				return true;
			}else{
				insertPstmt.executeUpdate();
			}
		} catch (SQLException e) {
			log.logError("exception when save message:",e.getMessage());
			return false;
		} finally {
			if (insertPstmt != null) {
				try {
					insertPstmt.close();
				} catch (SQLException e) {
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Fallback hooks for saveToDB; the null returned here is passed to the DBUtil lookup as the
	 * name.
	 */
	public String getDefaultDistrict(){
		return null;
	}
	public String getDefaultRegion(){
		return null;
	}

	/**
	 * Draws only the first string's length into the image width, at 14 px per character; for
	 * example, 11 characters give 154 px by 30 px. Characters are drawn one by one at x = 5 +
	 * j*charSpace, and line i has its baseline at lineSpace*(i+1), which is 25 for the first line.
	 * Returns null for a null or empty array, or for any exception, including a zero width when
	 * the first string is empty.
	 */
	public static byte[] convertCharsToImage(String[] strs, int width,
			int height, int charSpace, int lineSpace) {
		byte[] result = null;
		if (strs == null || strs.length == 0) {
			return null;
		} else {
			width = strs[0].length() * 14;
		}
		try {
			BufferedImage bi = new BufferedImage(width, height,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = bi.createGraphics();
			g.clearRect(0, 0, width, height);
			g.setColor(new Color(250, 245, 186));
			g.fillRect(0, 0, width, height);
			g.setColor(Color.black);
			Font font = new Font("宋体", Font.ITALIC, 20);
			g.setFont(font);
			for (int i = 0; i < strs.length; i++) {
				System.out.println("     strs is " + strs[i]);
				for (int j = 0; j < strs[i].length(); j++) {
					g.drawString(strs[i].substring(j, j + 1), 5 + j * charSpace,
							lineSpace + i * lineSpace);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageOutputStream ios = ImageIO.createImageOutputStream(out);
			// Uses the first JPEG writer that ImageIO registers; if there is none, the exception
			// is caught and null is returned.
			ImageWriter writer = ImageIO.getImageWritersByFormatName("JPEG")
					.next();
			writer.setOutput(ios);
			writer.write(bi);
			bi.flush();
			result = out.toByteArray();
			ios.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * Rejects a title that contains any filter keyword; when no keyword list is loaded, every
	 * title passes.
	 */
	private boolean isValid(String title) {
		if (Const.filterKeyWords == null) {
			return true;
		} else {
			for (int i = 0; i < Const.filterKeyWords.length; i++) {
				if (title.indexOf(Const.filterKeyWords[i]) != -1) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * For each broker keyword, checks the title first and then the description; the first hit
	 * returns true.
	 */
	private boolean isBrokerByKeyWords() {
		String title = getTitle();
		String desc = getDesc();
		for (int i = 0; i < Const.brokerKeyWords.length; i++) {
			if (title.indexOf(Const.brokerKeyWords[i]) != -1) {
				return true;
			} else {
				if (desc.indexOf(Const.brokerKeyWords[i]) != -1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Splits on '-', '|' or whitespace, because '|' inside the character class is literal. It
	 * drops the first token when that token equals the city code or the code without its first
	 * character. For example, "010-12345678" with code "010" (or written "10-...") gives
	 * "12345678". "138 0000 1234" gives "13800001234". A phone with no separators is returned
	 * unchanged.
	 */
	public String formatPhone(String phone, String cityCode) {
		if (phone == null || phone.trim().length() == 0) {
			return null;
		}
		String result = phone;
		if (phone.indexOf("-") > -1 || phone.indexOf(" ") > -1) {
			String[] tokens = phone.split("[-|\\s]");
			result = "";
			if (tokens[0].equals(cityCode)
					|| tokens[0].equals(cityCode.substring(1, cityCode.length()))) {
				for (int i = 1; i < tokens.length; i++) {
					result += tokens[i];
				}
			} else {
				for (int i = 0; i < tokens.length; i++) {
					result += tokens[i];
				}
			}
		}
		return result;
	}

	public URL getUrl() {
		return url;
	}

	/**
	 * Extracts lazily from the PHONE cell on the first call; a non-empty result is returned
	 * trimmed.
	 */
	public String getPhone() {
		if (phone == "") {
			this.phone = extractPhoneString(getPhoneField());
			if(this.phone == ""){
				return null;
			}
		}
		return phone.trim();
	}

	/**
	 * delete the head and tail non-"phoneChar"s
	 * and the non-"phoneChars" at the both sides if the non-"phoneChars"'s length
	 * is larger than the given length
	 * 
	 * @param text
	 * @return the extracted string from the passed text
	 */
	public String extractPhoneString(String text) {
		char[] chars = new char[] { '1', '2', '3', '4', '5', '6', '7', '8',
				'9', '0', ' ', '-', '转', '/' };
		return StringUtility.subString(text, chars, 8);
	}

	/**
	 * delete the head and tail non-"dateChar"s
	 * 
	 * @param text
	 * @return the extracted string from the passed text
	 */
	public String extractDateString(String text) {
		char[] chars = new char[] { '1', '2', '3', '4', '5', '6', '7', '8',
				'9', '0', ' ', '-', ':', '年', '月', '日', '时', '点', '分', '秒' };
		return StringUtility.subString(text, chars, 8);
	}

	private boolean debug = true;

	/**
	 * Prints every message while debug is true, which it is by default.
	 */
	public void debug(Object message) {
		if (debug) {
			System.out.println("in class AbstractContentPage"
					+ message.toString());
		}
	}

	public void setSiteid(int siteid) {
		this.siteid = siteid;
	}

	/**
	 * Trims the TD content after the CONTACTOR marker and strips its tags.
	 */
	public String getContactor() {
		String contactor = htmlParser.getTagContentAfterMark(CONTACTOR, 0,
				"TD");
		contactor = contactor.trim();
		contactor = HTMLParser.deleteAllTags(contactor);
		return contactor;
	}

	/**
	 * Returns the digits that StringUtility.extractDigitals finds in the trimmed PRICE cell.
	 */
	public int getPrice() {
		String price = htmlParser
				.getTagContentAfterMark(PRICE, 0, "TD");

		price = price.trim();
		return StringUtility.extractDigitals(price);
	}

	/**
	 * getDistrict must return a numeric string, or new Integer throws NumberFormatException. A
	 * scope of "0" counts as no match in the title, so the description is searched next.
	 */
	public String getRegion() {
		int districtID = new Integer(getDistrict());
		String scope = Scope.getScope(getTitle(), districtID);
		if (new Integer(scope).intValue() == 0) {
			scope = Scope.getScope(getDesc(), districtID);
		}
		return scope;
	}
	/**
	 * Caches the raw cell text, tags included, in desc; the tags are stripped again on every call.
	 */
	public String getDesc() {
		if (desc == null || desc.length() == 0) {
			desc = htmlParser.getTagContentAfterMark(DESC, 0, "TD");
			desc = desc.trim();
		}
		return HTMLParser.deleteAllTags(desc);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Caches the district string that District.getDistrict finds in the tag-stripped DISTRICT
	 * cell; it is looked up again only while the cache is null or empty.
	 */
	public String getDistrict() {
		if (districtID == null || districtID.length() == 0) {
			String cityAndDistrict = htmlParser.getTagContentAfterMark(
					DISTRICT, 0, "TD");
			districtID = District.getDistrict(HTMLParser
					.deleteAllTags(cityAndDistrict));
		}
		return districtID;
	}

	public synchronized String getTime() {
		// Takes the trimmed text after the DATE marker. For example, text shaped like "MM-dd
		// HH:mm" comes back as the year, a '-', and then that text.
		String date = htmlParser.getTrunkedStringNextMark(DATE, 0);
		
		date = date.trim();
		// A non-empty date not starting with a four-digit year is taken to have no year, and the
		// year captured in init() is prefixed with '-'. An empty date stays empty.
		if (date.length() != 0 && !date.matches("[0-9]{4}.*")) {
			return year + "-" + extractDateString(HTMLParser.deleteAllTags(date)).trim();
		} else {
			return extractDateString(HTMLParser.deleteAllTags(date)).trim();
		}
	}

	/**
	 * @return the string representing phone. The returned string is html format (with html tags
	 * such as <table>,<a>,<div>,<script>,and etc.)
	 */
	protected String getPhoneField() {
		return htmlParser.getTagContentAfterMark(PHONE, 0, "TD");
	}

	/**
	 * Tries three patterns in order (mobile, fixed line, 400/800 numbers), and the first pattern
	 * with a match decides the result. If "qq" or "QQ" appears in the five characters before that
	 * match, the method returns null without trying later patterns. For example, "QQ:13800001234"
	 * gives null.
	 */
	protected String getPhoneByPattern() {
		String content = htmlParser.getContent();
		// &nbsp; becomes a space before text extraction so that separators inside numbers survive.
		// If parsing fails, the raw HTML is searched instead.
		content = content.replaceAll("&nbsp;", " ");
		Parser parser;
		try {
			parser = new Parser(content);
			TextExtractingVisitor visitor = new TextExtractingVisitor();
			parser.visitAllNodesWith(visitor);
			content = visitor.getExtractedText();
		} catch (ParserException e1) {
			e1.printStackTrace();
		}
		Matcher matcher = null;
		//pattern for cell-phone
		final String cellPhonePattern = "1[0-9]{2}[\\s|-]{0,1}[0-9]{1,1}[\\s|-]{0,1}[0-9]{3,3}[\\s|-]{0,1}[0-9]{4,4}";
		Pattern pattern = Pattern.compile(cellPhonePattern);
		matcher = pattern.matcher(content);
		String phone = null;
		if (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			phone = content.substring(start, end);
			int before = Math.max(0, start -5);
			//numbers right after "qq" are not phones
			if(content.substring(before,start).indexOf("qq") == -1
					&&content.substring(before,start).indexOf("QQ") == -1){
			}else{
				phone = null;
			}
			return phone;
		} else {
			//pattern for fixed-phone
			final String fixPhonePattern = "[0-9]{3,4}[\\s|-]{0,1}[0-9]{4,4}[\\s|-|转]{0,1}[0-9]{1,4}";
			pattern = Pattern.compile(fixPhonePattern);
			matcher = pattern.matcher(content);
			if (matcher.find()) {
				int start = matcher.start();
				int end = matcher.end();
				phone = content.substring(start, end);
				int before = Math.max(0, start -5);
				if(content.substring(before,start).indexOf("qq") == -1
						&&content.substring(before,start).indexOf("QQ") == -1){
				}else{
					phone = null;
				}
				return phone;
			} else {
				// Matches '4' or '8' followed by "00" and 7–9 digits or hyphens. For example,
				// "400-123-4567" matches, with nine characters after "400".
				final String otherPhonePattern = "[4|8]00[-|0-9]{7,9}";
				pattern = Pattern.compile(otherPhonePattern);
				matcher = pattern.matcher(content);
				if (matcher.find()) {
					int start = matcher.start();
					int end = matcher.end();
					phone = content.substring(start, end);
					int before = Math.max(0, start -5);
					if(content.substring(before,start).indexOf("qq") == -1
							&&content.substring(before,start).indexOf("QQ") == -1){
					}else{
						phone = null;
					}
					return phone;
				} else {
					return null;
				}
			}
		}
	}

	private File imageDir;

	/**
	 * The formatted publish date, with everything after its last space removed, names the
	 * directory ./image/<date>/, which is created when missing.
	 */
	private void createImageDir() {
		String date = StringUtility.toFormatedDate(this.getTime());
		System.out.println(date);
		if (date.lastIndexOf(" ") != -1) {
			date = date.substring(0, date.lastIndexOf(" "));
		}
		imageDir = new File("./image/" + date + "/.");
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
	}

	/**
	 * The default null makes saveToDB render the phone text as an image instead.
	 */
	public byte[] getPhoneBinary() {
		return null;
	}

	public int getPhoneBinaryFormat() {
		return PICTURE_FORMAT_BMP;
	}

	public ListPage getLispage() {
		return this.lp;
	}

	public byte[] getHttpContent(String href) {
		if (href == null) {
			return null;
		} else if (href.startsWith("/")) {
			href = "http://" + this.url.getHost() + href;
		}
		byte[] bytes = null;
		URL url;
		try {
			url = new URL(href);
			HTMLTractor tractor = new HTMLTractor(url, false);
			bytes = tractor.getBytes();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Same resolution as the one-argument version, but refer and fixed options are passed to
	 * HTMLTractor.getBytes.
	 */
	public byte[] getHttpContent(String href, String refer) {
		if (href == null) {
			return null;
		} else if (href.startsWith("/")) {
			href = "http://" + this.url.getHost() + href;
		}
		byte[] bytes = null;
		URL url;
		try {
			url = new URL(href);
			HTMLTractor tractor = new HTMLTractor(url, false);
			bytes = tractor.getBytes(refer, 1, null, false);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String cityName) {
		this.city = cityName;
	}

	/**
	 * Strips non-digits from both ends. Then, if a space remains and the first token is 8 or 11
	 * characters long, only that token is kept. For example, "Tel: 12345678 87654321." gives
	 * "12345678". An empty string, or one with no digit, throws StringIndexOutOfBoundsException.
	 */
	public String trimPhone(String phone) {
		int start = 0;
		int end = 0;
		int ch = phone.charAt(start);
		while (ch < '0' || ch > '9') {
			start++;
			ch = phone.charAt(start);
		}
		end = phone.length() - 1;
		ch = phone.charAt(end);
		while (ch < '0' || ch > '9') {
			end--;
			ch = phone.charAt(end);
		}
		String result = phone.substring(start, end + 1);
		if (result.indexOf(" ") > -1) {
			String firstToken = result.substring(0, result.indexOf(" "));
			if (firstToken.length() == 8 || firstToken.length() == 11) {
				result = firstToken;
			}
		}
		return result;
	}

	/**
	 * Default hooks return null for "unknown"; subclasses override the ones their site supports.
	 */
	public String getBuyOrSell() {
		return null;
	}

	public Boolean isBroker() {
		return null;
	}

	public String getIP() {
		return null;
	}

	public String getIPLocation() {
		return null;
	}

	public Integer getHistoryMessagecount() {
		return null;
	}

	/**
	 * first take the text following the given key mark; if it is empty, take
	 * the content of the next tag after the key and strip its html tags
	 * 
	 * @param key:
	 *            the key to get value
	 * @return the value retrieved by key
	 */
	public String getProperty(String key) {
		String value = null;
		value = htmlParser.getTrunkedStringNextMark(key, 0);
		value = value.trim();
		if (value.startsWith(":") || value.startsWith("：")) {
			value = value.substring(1, value.length());
		}
		if (validValue(value)) {
			return value;
		}
		value = this.htmlParser.getNextTagContent(key);
		if (value != null && this.htmlParser.includeTag(value)) {
			Parser parser;
			try {
				parser = new Parser(value);
				TextExtractingVisitor visitor = new TextExtractingVisitor();
				parser.visitAllNodesWith(visitor);
				value = visitor.getExtractedText();
				return value;
			} catch (ParserException e1) {
				return value;
			}
		}
		if (validValue(value)) {
			return value;
		}
		return null;
	}

	/**
	 * True only for a non-null value that has at least one non-whitespace character.
	 */
	private boolean validValue(String value) {
		if (value != null && value.trim().length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public String guessPhone() {
		return null;
	}

	public String guessTime() {
		return null;
	}
	/**
	 * Uses find(), so any substring match is enough. The first pattern needs a character other
	 * than '1' followed by 7–12 digits, '-' or '|'. For example, "021-1234567" passes at the first
	 * pattern.
	 */
	protected boolean isValidPhone(String phone){
		Pattern phonePattern1 = Pattern.compile("[^1][0-9|-]{7,12}");
		Pattern phonePattern2 = Pattern.compile("1[0-9]{10}");
		Pattern phonePattern3 = Pattern.compile("[4|8]00[-|0-9]{7,9}");
		Matcher matcher = phonePattern1.matcher(phone);
		if(matcher.find()){
			return true;
		}
		matcher = phonePattern2.matcher(phone);
		if(matcher.find()){
			return true;
		}
		matcher = phonePattern3.matcher(phone);
		if(matcher.find()){
			return true;
		}
		return false;
	}
	/**
	 * Returns the first match as written, with no year added. For example, "12-31 23:59" is
	 * returned unchanged, and null is returned when nothing matches.
	 */
	protected String getTimeByPattern(){
		String content = htmlParser.getContent();
		content = content.replaceAll("&nbsp;", " ");
		Matcher matcher = null;
		// Matches two digits, '-', two digits, a space, then HH:mm. The first part must start with
		// 0 or 1 and the second with 0 to 3.
		final String timePattern = "[0|1]{1}[0-9]{1}-[0-3]{1}[0-9]{1}\\s[0-2]{1}[0-9]{1}[:]{1}[0-5]{1}[0-9]{1}";
		Pattern pattern = Pattern.compile(timePattern);
		matcher = pattern.matcher(content);
		String time = null;
		if (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			time = content.substring(start, end);
			return time;
		}
		return null;
	}
}
