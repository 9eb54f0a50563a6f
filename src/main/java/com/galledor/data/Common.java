/*
 * Holds shared static values that other classes read by name without an instance: string keys,
 * status codes, numeric sound codes, size and design option lists, a table of 32 color strings,
 * and one helper that counts a character in a string. Fields not marked final can be reassigned
 * anywhere in the app.
 */
package com.galledor.data;

public class Common {
	public static final String FACEBOOK_PERMISSION = "publish_stream";
	public static String SECURITY_KEY = "YOUR_SECURITY_KEY";
	public static String PREF_STRING = "remember_data";
	public static String REMEMBER_SIZE = "remember_sz";
	public static String REMEMBER_DESIGN = "remember_ds";
	public static String REMEMBER_CHECKSTAT = "remember_stat";
	public static String REMEMBER_CHECKOPENSTAT = "remember_openstat";
	public static String APPLINK = "https://play.google.com/store/apps/details?id=com.galledor";
	public static String registration = "";
	public static String SUCCESS_CODE = "200";
	public static String ERROR_CODE = "100";
	
	/**
	 * Evaluates to 20000.
	 */
	public static int TIMEOUT = 1000*20;
	// player move sound
	public static int SOUND_TURN = 1;
	public static int SOUND_MOVE = 2;
	public static int SOUND_CAPTURE = 3;
	public static int SOUND_PROMOTE = 4;
	public static int SOUND_ILLEGAL = 5;
	
	public static boolean full_version = true;
	
	public static int max_record = 20;
	
	public static int record_size = 20;
	
	/**
	 * Labels and values are parallel arrays matched by index, so "6x6" at index 1 pairs with "6".
	 * The design arrays pair the same way.
	 */
	public static String[] sizeitems = new String[] {"4x4","6x6","8x8"};
	public static String[] sizeitemsvalue = new String[] {"4","6","8"};
	public static String[] designitems = new String[] {"Color","Animal","Sport"};
	public static String[] designitemsvalue = new String[] {"0","1","2"};
	public static String[] design1 = new String[] {"#FFFFFF","#000000","#F00000","#FF0000","#FFF000","#FFFF00","#FFFFF0","#A00000","#AA0000","#AAA000","#AAAA00","#AAAAA0","#AAAAAA","#B00000","#BB0000","#BBB000","#BBBB00","#BBBBB0","#BBBBBB","#C00000","#CC0000","#CCC000","#CCCC00","#CCCCC0","#CCCCCC","#D00000","#DD0000","#DDD000","#DDDD00","#DDDDD0","#DDDDDD","#E00000"};
	// counts how often the single character cha occurs in tmp
	public static int findCharNumber(String tmp, String cha) {
        // Each step compares a one-character substring with cha, so a cha longer than one
        // character never matches and the result is 0. For example, findCharNumber("a,b,c", ",")
        // returns 2.
        int count = 0;
        for(int i = 0; i<tmp.length();i++)
        {
        	if(tmp.substring(i, i+1).equals(cha))
        	{
        		count++;
        	}
        }
         
        return count;
    }
}
