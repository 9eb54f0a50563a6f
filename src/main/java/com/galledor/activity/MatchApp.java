/*
 * Creates Google Analytics trackers on first request and caches one per TrackerName in mTrackers,
 * so every screen that asks for the same name shares one tracker.
 */
package com.galledor.activity;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.galledor.R;

import java.util.HashMap;

public class MatchApp extends Application{
   
	   public static int GENERAL_TRACKER = 0;
	   private static final String PROPERTY_ID = "UA-00000000-0";

	   public enum TrackerName {
	      APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER 
	   }

	   public HashMap mTrackers = new HashMap();

	   public MatchApp() {
	      super();
	   }

	   /**
	    * Synchronized, so two callers can't both build a tracker for the same key. APP_TRACKER
	    * uses PROPERTY_ID, GLOBAL_TRACKER uses its XML config, and any other name uses the
	    * ecommerce XML.
	    */
	   synchronized public Tracker getTracker(TrackerName trackerId) {
		   
	      if (!mTrackers.containsKey(trackerId)) {
	         GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	         Tracker tracker;
	         if(trackerId == TrackerName.APP_TRACKER){
	        	 tracker = analytics.newTracker(PROPERTY_ID);
	         }else if(trackerId == TrackerName.GLOBAL_TRACKER){
	        	 tracker = analytics.newTracker(R.xml.global_tracker);    
	         }else{
	        	 tracker = analytics.newTracker(R.xml.ecommerce_tracker);
	         }	       
	         mTrackers.put(trackerId, tracker);

	      }
	      return (Tracker) mTrackers.get(trackerId); 
	      
	   }

}
