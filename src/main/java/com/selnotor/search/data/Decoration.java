package com.selnotor.search.data;

import com.selnotor.search.util.DatabaseUtility;
import com.selnotor.search.util.StringUtility;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class Decoration {
	public static Hashtable decoration;
	/**
	 * Each row lists synonyms for one level. The first entry is the canonical name returned by
	 * getDecorationName.
	 */
	public static String[][] decorationNames =
			{
			{"未装修","毛坯","无装修","没装修"},
			{"简单装修","简装","简易装修"},
			{"中档装修","中装","普通装修","一般装修","新装修"},
			{"高档装修","精装"},
			{"豪华装修","豪华"}
	};


	public static String getDecorationName(String s){
		int row = Const.getKeyWordRow(Decoration.decorationNames,
									  s);
		// A row of -1 means no synonym matched, and the fixed unknown name is returned.
		if(row != -1)return Decoration.decorationNames[row][0];
		else{
			System.out.println(" in class Decoration, decoration not found : " + s);
			return "未知";
		}
	}
	/**
	 * The DECORATION table is loaded on the first call only. Returns the mapped ID as text, or "0"
	 * when no key matches. Throws when the table can't be loaded.
	 */
	public static String getDecoration(String theDecoration){
		if (decoration == null){
			try {
				decoration = DatabaseUtility.initData("DECORATION");
			}catch(Exception ex){ex.printStackTrace();}
			if (decoration == null) throw new RuntimeException("DECORATION INIT FAILED");
		}
		Set decorations = decoration.keySet();
		for (Iterator it = decorations.iterator();it.hasNext();){
			String aDecoration = (String) it.next();
			if (StringUtility.isEqual(aDecoration, theDecoration))
				return decoration.get(aDecoration).toString();
		}
		System.out.println(" decoration not found: " + theDecoration);
		return "0";
	}
}
