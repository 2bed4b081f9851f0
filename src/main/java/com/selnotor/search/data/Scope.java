package com.selnotor.search.data;

import com.selnotor.search.util.DatabaseUtility;

import java.util.Hashtable;
import java.util.Iterator;

public class Scope{
	public static Hashtable[] scope;
	public static String[][][] scopeNames;
	public	Scope() {

	}

 /**
  * Slot scopeID holds the scopes of that district. A match is a substring either way, so the first
  * hit in iteration order wins. Returns "0" for an index past the array, an empty slot or an empty name.
  * A failed load of the array throws.
  */
 static public String getScope(String scopeName , int scopeID ){
		if( scope == null){
			try{
				scope = DatabaseUtility.initDataArray("REGION" , "DISTRICT_ID");
			}catch(Exception ex){
				ex.printStackTrace();
			}
			if( scope == null) throw new RuntimeException("SCOPE INIT FAILED");
		}

     if(scopeID >= scope.length || scopeName.equals("") ) return "0";

        Hashtable scopeTable = scope[scopeID];
        if( scopeTable == null ) return "0";

		Iterator it = scopeTable.keySet().iterator();

		while( it.hasNext() ){
			Object s = it.next();
			if( scopeName.indexOf(s.toString()) !=-1 || s.toString().indexOf( scopeName) !=-1 ){
				return (String) scopeTable.get(s);
			}
		}
		return "0";

}
 /**
  * Searches every district slot in index order, passing over empty slots, and returns the first match.
  */
 static public String getScope(String scopeName ){
		if( scope == null){
			try{
				scope = DatabaseUtility.initDataArray("REGION" , "DISTRICT_ID");
			}catch(Exception ex){
				ex.printStackTrace();
			}
			if( scope == null) throw new RuntimeException("SCOPE INIT FAILED");
		}
     for( int j=0; j< scope.length; j++){
		Hashtable scopeTable = scope[j];
		if( scopeTable == null ) continue;
		Iterator it = scopeTable.keySet().iterator();
		while( it.hasNext() ){
			Object s = it.next();
			if( isEqual(s.toString() , scopeName) ){
				return scopeTable.get(s).toString();
			}
		}
     }
		return "0";
}

/**
 * True when either string contains the other, so an empty string matches anything.
 */
public static boolean isEqual( String s1 , String s2 ){
    boolean isEqual = false;
    if( s1.indexOf(s2) != -1 || s2.indexOf(s1) != -1 ) isEqual =true;
    return isEqual;
 }
}
