package com.galledor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galledor.R;

/**
 * Shows each image in imgResources with a fade in, a visible pause and a fade out, then opens
 * MainActivity. Tapping the image skips to MainActivity at once.
 */
public class SplashActivity extends Activity {
	public static final int LENGTH_PAUSE_AFTER_ANIMATION = 0;
	public static final int LENGTH_FADE_IN = 2000;
	public static final int LENGTH_LOGO_VISIBLE = 1000;
	public static final int LENGTH_FADE_OUT = 500;
	boolean forcedStop;
	//Time to wait after the animations before running the application
	private static final int pauseBeforeRunApp = LENGTH_PAUSE_AFTER_ANIMATION;
	//Images to be displayed
	private static final int imgResources[] = {R.drawable.launchscreen};
	/**
	 * These four arrays are read at the same index as imgResources, so each needs at least
	 * imgResources.length entries.
	 */
	private static final int[] pauseBeforeLength = {0};
	private static final int[] fadeInLength = {1500};
	private static final int[] pauseBetweenLength = {LENGTH_LOGO_VISIBLE};
	private static final int[] fadeOutLength = {LENGTH_FADE_OUT};

	/**
	 * Shared index for the posted runnables: the fade-in reads it and the fade-out advances it.
	 * The cumulative delays make image i's fade-out run before image i+1's fade-in, which keeps
	 * the index in step.
	 */
	int iForRunnables = 0;

	@Override
	public void onStart() {
	    super.onStart();
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	@Override 
    protected void onCreate(Bundle savedInstanceState) { 
         super.onCreate(savedInstanceState);      
         //Remove title for splash effect
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         //Set the view to have the layout as per splashscreen.xml
         setContentView(R.layout.splashscreen);  
         Tracker t = ((MatchApp) getApplication()).getTracker(MatchApp.TrackerName.APP_TRACKER);
         t.setScreenName("SplashActivity");
         t.send(new HitBuilders.AppViewBuilder().build());
			
         //Get a reference to the image view defined in splashscreen.xml
         final ImageView splash = (ImageView) this.findViewById(R.id.splashimage);
         //Tapping the splash image skips straight to the main screen
         splash.setOnClickListener(new View.OnClickListener() { 
 			public void onClick(View v) {
 			    forcedStop=true;
 				Intent mainIntent = new Intent(SplashActivity.this,MainActivity.class);
				SplashActivity.this.startActivity(mainIntent);
				SplashActivity.this.finish();	
 			}	 }
 		);  
         //Schedule the fade in and fade out of each image
        int runnableStartTime = 0;
 		// With the one image here, the fade-in runs at 0 ms and the fade-out at 0+1500+1000 = 2500
 		// ms. runnableStartTime ends at 1500+1000+500 = 3000, so MainActivity opens at 3000 ms.
 		for (int i = 0; i < imgResources.length; i++) {

 			//Run an action after <runnableStartTime> milliseconds plus the pause
 			Handler handler = new Handler();
 			handler.postDelayed(
 					new Runnable() {
 						public void run() {
 							splash.setImageResource(imgResources[iForRunnables]);
		      			    Animation anim = AnimationUtils.loadAnimation(SplashActivity.this , android.R.anim.fade_in);
		      			    anim.setDuration(fadeInLength[iForRunnables]);
		      			    // Keeps the animation's end alpha, so the image stays shown after
		      			    // fading in and stays hidden after fading out.
		      			    anim.setFillAfter(true);
		      			    splash.startAnimation(anim);	 		
 						}
				},
				pauseBeforeLength[i] + runnableStartTime);

 			/** Run another delay to set up the fade out once the image
 			 *  has faded in and stayed visible. */
 			Handler handler2 = new Handler();
 			handler2.postDelayed(
 					new Runnable() {
 						public void run() {
	 		      			Animation anim = AnimationUtils.loadAnimation(SplashActivity.this , android.R.anim.fade_out);
			      			anim.setDuration(fadeOutLength[iForRunnables]);
			      			anim.setFillAfter(true);
			      			splash.startAnimation(anim);
		      			    iForRunnables++;
 						}
				},
				pauseBeforeLength[i] + runnableStartTime +
				fadeInLength[i] +pauseBetweenLength[i]);

 			//Increase <runnableStartTime> by the pause, fade in,
 			//visible and fade out times of this image
 			runnableStartTime += pauseBeforeLength[i] + fadeInLength[i] + pauseBetweenLength[i] + fadeOutLength[i];
 		}

 		/** Handler that waits for <runnableStartTime> milliseconds before running the app */
 		Handler mHandler = new Handler();
 		mHandler.postDelayed(
 				new Runnable() {
 					public void run() {
 						// Skipped after a tap or onDestroy, so MainActivity is not started a
 						// second time.
 						if (!forcedStop)
 						{
 							Intent mainIntent = new Intent(SplashActivity.this,MainActivity.class);
 							SplashActivity.this.startActivity(mainIntent);
 							SplashActivity.this.finish();
 						}
 					}
 				},
 				pauseBeforeRunApp + runnableStartTime);
 	}
	@Override
	protected void onDestroy() {
	    // The launch runnable is still queued on the Handler. This flag stops it from opening
	    // MainActivity after the splash is gone.
	    forcedStop = true;
	    super.onDestroy();
	}
	
}
