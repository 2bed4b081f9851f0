/*
 * Looks up a numeric site ID by name in a static table that must be filled before use. The lookup
 * returns -1 when the table is unset or no name matches.
 */
package com.selnotor.search.data;

import com.selnotor.search.util.StringUtility;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class Site{
	  public static Hashtable site;
	  public static String Field_name = "SITE_NAME";
	  public static String Field_URL = "SITE_URL";
	  public static String Field_ID = "SITE_ID";

	  public Site() {
	  }

	public static int getSiteID(String name){
		if( site == null){
			return -1;
		}

		Set sites = site.keySet();
		Iterator it = sites.iterator();
		while( it.hasNext() ){
			String iname = (String) it.next();
			if(StringUtility.isEqual(iname , name) ){
				// The stored value is parsed from its string form, so a non-numeric value throws
				// NumberFormatException.
				return	new Integer(site.get(iname).toString()).intValue() ;
			}
		}
		return -1;
	}
}
