/*
 * Turns a free-text room-layout phrase into a canonical label, using rows of synonyms, and into a
 * numeric ID, using a table loaded once from the database. The two lookups are independent:
 * getLayoutName uses only the static synonym array, and getLayoutID uses only the cached table.
 */
package com.selnotor.search.data;

import com.selnotor.search.util.DatabaseUtility;
import com.selnotor.search.util.StringUtility;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class Layout{

    //一室一厅 一居
    public static String[][] layoutNames = new String[][]{
        new String[]{
            "一居室" , "一室" , "一房" , "1室" , "1房" , "一室一厅" , "1室1厅" , "独单" , "一室一厅一厨一卫" , "1室1厅1厨1卫" , "一室一卫" , "1室1卫"
        },
        new String[]{
            "二居室" , "二室" , "二房" , "2室" , "2房", "二室一厅", "2室1厅", "二室二厅", "2室2厅", "偏单", "中单", "二室一厅一厨一卫", "2室1厅1厨1卫", "二室一卫", "2室1卫"
        },
        new String[]{
            "三居室" , "三室" , "三房" , "3室" , "3房", "三室一厅", "3室1厅", "三室二厅", "3室2厅"
        },
        new String[]{
            "四居室" , "四室" , "四房" , "4室" , "4房", "四室一厅", "4室1厅", "四室二厅", "4室2厅", "四室三厅", "4室3厅"
        },
        new String[]{
            "五居室" , "五室" , "五房" , "5室" , "5房", "5室一厅", "5室1厅", "五室二厅", "5室2厅", "五室三厅", "五室3厅"
        },
        new String[]{
            "跃层" , "复式"
        },
        new String[]{
            "平房"
        },
        new String[]{
            "地下室" , "半地下"
        }
    };

  public static String getLayoutName(String layout){

    // A result of -1 means no row matched.
    int row = Const.getKeyWordRow(layoutNames , layout);

    if(row != -1){
        // The first entry of each row is its canonical label; a match in row 1 returns "二居室".
        return layoutNames[row][0] ;
    }else{
        System.out.println(" in class Layout, layout not found : " +layout );
    }

    // This is the fallback label for any phrase that matches no row.
    return "未知";
  }



  public static Hashtable layout;
  /**
   * Returns the layout ID for a name, or "0" if no key matches. The ID table loads once and is
   * cached in the static field; a failed load throws.
   */
  public static String getLayoutID(String layoutName){
      if( layout == null){
            try{
                layout = DatabaseUtility.initData("LAYOUT");
            }catch(Exception ex){
                ex.printStackTrace();
            }
            if( layout == null) throw new RuntimeException("LAYOUT INIT FAILED");
        }

      // The scan is linear, and the first key that StringUtility.isEqual accepts wins. Hashtable
      // iteration order is unspecified.
      Set layouts = layout.keySet();
      Iterator it = layouts.iterator();
      while( it.hasNext() ){
            String dis = (String) it.next();
            if(StringUtility.isEqual(dis , layoutName) ){
                return layout.get(dis).toString();
            }
        }

        return "0";
  }
}
