/*
 * Holds process-wide state in public static fields and has no methods. Any class can read or
 * change the current user, board settings and game lists, and the values last only as long as the
 * loaded class.
 */
package com.galledor.data;

import java.util.ArrayList;
import java.util.Vector;

public class UserAuthen {
	public static String userid = "";
	public static String username = "";
	public static String usertype = "";
	public static String password = "";
	public static String displayname = "";
	public static String country = "";
	public static String picurl = "";
	public static String registeremail = "";
	public static String UniqueID = "";
	public static String devicestatus = "";
	
	/**
	 * Starts at 4, one of the sizes listed in Common.sizeitemsvalue.
	 */
	public static int size = 4; //default
	public static int design = 0;
	
	public static String currentboard = "";
	public static int selectedside = 0;
	public static int currentlevel = 1;
	public static boolean descdisplay = false;
	public static int stat = 0;
	public static int openstat = 0; 
	public static boolean hint = true; 
	public static boolean mail = true; 
	public static boolean push = true; 
	public static ArrayList gameOnlineArray = new ArrayList();
	public static ArrayList notificationArray = new ArrayList();
	/**
	 * Evaluates to 300000, which is five minutes if read as milliseconds.
	 */
	public static int timeinterval = 5*60*1000;
	public static Vector previousliveplayinggame = new Vector();
	public static Vector liveplayinggame = new Vector();
	
}
