/*
 * Looks up a community's ID by scanning the static table and comparing each key with
 * StringUtility.isEqual, and returns the value as text. When nothing matches it records the name
 * and returns "0". The community table must be assigned before the first call, or keySet throws
 * NullPointerException.
 */
package com.selnotor.search.data;

import com.selnotor.search.util.StringUtility;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class Community {
	public static Hashtable community;
	public static ArrayList unFoundCommunity = new ArrayList();

	public static String getCommunityID(String theCommunity) {
		Set communities = community.keySet();
		for (Iterator it = communities.iterator(); it.hasNext();) {
			String s = (String) it.next();
			if (StringUtility.isEqual(s, theCommunity)) {
				return (community.get(s)).toString();
			}
		}
		unFoundCommunity.add(theCommunity);
		// Repeated misses are each counted, so the 20th miss, duplicates included, prints the list
		// and empties it.
		if (Community.unFoundCommunity.size() >= 20) {
			System.out.println(" unfound Communities :     ");
			System.out.println(Community.unFoundCommunity);
			Community.unFoundCommunity.clear();
		}

		return "0";
	}
}
