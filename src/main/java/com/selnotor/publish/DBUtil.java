package com.selnotor.publish;

import com.selnotor.search.data.DictionaryDataFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The city, district, region and category lookups of a saved message. Each table maps a name to
 * its ID; a lookup finds the entry whose name the text holds, and -1 means not found.
 */
public class DBUtil {

	public static Hashtable cities = null;

	// district tables by CITY_ID, region tables by DISTRICT_ID
	public static Hashtable[] districts = null;

	public static Hashtable[] regions = null;

	public static Hashtable categories = null;

	// sub category tables by CATEGORY_ID
	public static Hashtable[] subCategories = null;

	// CITY_ID to the telephone area code of the city
	public static Hashtable cityCodes = null;

	public static void constructRegions(Statement stmt) throws SQLException {
		DictionaryDataFactory factory = new DictionaryDataFactory();
		Connection conn = stmt.getConnection();
		districts = factory.createHashTableArray("DISTRICT", conn, "CITY_ID");
		regions = factory.createHashTableArray("REGION", conn, "DISTRICT_ID");
		cities = factory.createHashTable("CITY", conn);
	}

	public static void constructCatgoryies(Statement stmt) throws SQLException {
		DictionaryDataFactory factory = new DictionaryDataFactory();
		Connection conn = stmt.getConnection();
		subCategories = factory.createHashTableArray("SUB_CATEGORY", conn,
				"CATEGORY_ID");
		categories = factory.createHashTable("CATEGORY", conn);
	}

	public static void constructCityCode(Statement stmt) throws SQLException {
		Hashtable table = new Hashtable();
		ResultSet rs = stmt.executeQuery("SELECT CITY_ID, CITY_CODE FROM CITY");
		while (rs.next()) {
			table.put(new Integer(rs.getInt(1)), rs.getString(2).trim());
		}
		rs.close();
		cityCodes = table;
	}

	/**
	 * stmt and conn are not used: the tables are loaded by the construct methods.
	 */
	public static int getCityID(String cityName, Statement stmt, Connection conn) {
		return getID(cities, cityName);
	}

	public static int getDistrictID(int cityID, String districtName,
			Statement stmt, Connection conn) {
		return getID(getTable(districts, cityID), districtName);
	}

	public static int getRegionID(int cityID, int districtID,
			String regionName, Statement stmt, Connection conn) {
		return getID(getTable(regions, districtID), regionName);
	}

	public static int getCategoryID(String text) {
		return getID(categories, text);
	}

	public static int getSubCategoryID(int categoryID, String text) {
		return getID(getTable(subCategories, categoryID), text);
	}

	/**
	 * the area code of the city, "-1" if the city has none
	 */
	public static String getCityCode(int cityID) {
		Object code = cityCodes.get(new Integer(cityID));
		return code == null ? "-1" : code.toString();
	}

	private static Hashtable getTable(Hashtable[] tables, int index) {
		if (tables == null || index < 0 || index >= tables.length) {
			return null;
		}
		return tables[index];
	}

	private static int getID(Hashtable table, String text) {
		if (table == null || text == null) {
			return -1;
		}
		for (Iterator it = table.keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			if (text.indexOf(name) != -1) {
				return Integer.parseInt((String) table.get(name));
			}
		}
		return -1;
	}
}
