package com.selnotor.search.parser;

import java.net.URL;
import java.sql.Connection;

/**
 * content page ,designed for parsing advertisement page, for example, url:
 * http://www.example/companyinfo/recruitment-detail.jsp, it has a title,
 * and content. some parameters such as URL, siteid are included here
 */

public interface ContentPage {
	// picture format
	int PICTURE_FORMAT_PNG = 0;
	/**
	 * Values returned by getPhoneBinaryFormat for the bytes from getPhoneBinary.
	 */
	int PICTURE_FORMAT_GIF = 1;
	int PICTURE_FORMAT_BMP = 2;
	int PICTURE_FORMAT_JPG = 3;

	String getPhone();

	// return the binarary of the image to be parased
	byte[] getPhoneBinary();

	int getPhoneBinaryFormat();

	String getCity();

	String getDistrict();

	String getCategory();

	String getSubCategory();

	String getRegion();

	String getContactor();

	int getPrice();

	String getDesc();

	String getTime();

	/**
	 * AbstractListPage counts consecutive false results and stops saving after 100 in a row.
	 */
	boolean saveToDB(Connection conn);

	boolean saveToFile();

	// get the title of this content page
	String getTitle();

	// set the city of this page
	void setCity(String city);

	URL getUrl();

	String getBuyOrSell();

	Boolean isBroker();

	String getIP();

	String getIPLocation();

	Integer getHistoryMessagecount();

	String getProperty(String name);

	String guessPhone();

	String guessTime();
}
