package com.galledor.util;

import java.util.Locale;

public class Utils {

	/**
	 * Formats a number of seconds as minutes and seconds, "mm:ss". For example, 75 gives "01:15".
	 */
	public static String getTime(int seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
