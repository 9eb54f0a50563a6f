/*
 * Stand-in for Google Play services' HitBuilders: builds an empty screen-view hit for the Tracker
 * stand-in.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class AppViewBuilder {
		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
