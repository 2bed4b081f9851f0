package com.selnotor.search.data;

import com.selnotor.search.util.DatabaseUtility;
import com.selnotor.search.util.StringUtility;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class District{

    public static Hashtable district;

    public District(){
    }

    /**
     * Returns the district ID for a name, or "0" when the name is empty or nothing matches. The
     * table loads on the first call and stays cached in the static field; a failed load throws.
     */
    public static String getDistrict(String scopeName){
        if(scopeName == null || scopeName.equalsIgnoreCase("")){
            return "0";

        }
        if( district == null){
            try{
                district = DatabaseUtility.initData("DISTRICT");
            }catch(Exception ex){
                ex.printStackTrace();
            }
            if( district == null) throw new RuntimeException("DISTRICT INIT FAILED");
        }

        Set districts = district.keySet();
        Iterator it = districts.iterator();
        // The first key that StringUtility.isEqual accepts wins, in Hashtable iteration order.
        while( it.hasNext() ){
            String dis = (String) it.next();
            if(StringUtility.isEqual(dis , scopeName) ){
                return district.get(dis).toString();
            }
        }
        System.out.println( " district not found: " + scopeName );
        return "0";
    }
}
