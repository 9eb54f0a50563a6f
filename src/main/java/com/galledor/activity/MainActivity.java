/*
 * Start screen of the game. onCreate restores the board size, the design and two counters from
 * SharedPreferences into UserAuthen's static fields and stores the launch counter plus one. It
 * then wires the buttons and images to onClick, loads a banner ad and finally calls votedialog,
 * which relies on those counters already being loaded. onClick opens GameActivity with a size
 * index for the three board buttons, or else HistoryActivity, SettingActivity or HelpActivity. The
 * back key is caught in onKeyDown to confirm exit, and the logo opens a share-or-vote context
 * menu.
 */
package com.galledor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galledor.R;
import com.galledor.data.Common;
import com.galledor.data.UserAuthen;

public class MainActivity extends Activity implements View.OnClickListener{
	
	Thread t;
	final int LOGIN_SUCCESS = 10;
	final int LOGIN_FAIL = 11;
	final int LOGIN_UNABLE = 12;
	final int LOGIN_ERROR = 13;
	
	int countads = 0;
	
	String uniqueid = "";
	public String desc = "";
	
	/**
	 * Request code sent with each GameActivity launch.
	 */
	final int END_CODE = 990;
	
	final int ADSERROR = 999;	
		
	
	private ProgressDialog pbarDialog;	
	
	private Button btnLogin4;
	private Button btnLogin6;
	private Button btnLogin8;
	
	private Button btnHelp;
	private Button btnSetting;
	
	private ImageView imgHelp;
	private ImageView imgSetting;
	private ImageView hallimg;
	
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
	public void onCreate(Bundle savedInstanceState) {			
				
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.first);
		
		Tracker t = ((MatchApp) getApplication()).getTracker(
				MatchApp.TrackerName.APP_TRACKER);
		t.setScreenName("MainActivity");
		t.send(new HitBuilders.AppViewBuilder().build());		
		
		// Not cancelable, so the back key can't close the spinner; it closes only through
		// threadHandler's dismiss.
		pbarDialog = new ProgressDialog(this);
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pbarDialog.setMessage("Loading...");
		pbarDialog.setCancelable(false);			

		
		SharedPreferences settings = MainActivity.this.getSharedPreferences(Common.PREF_STRING,MODE_PRIVATE);
		
		// Missing keys fall back to 0 for size and design and to 1 for both counters, so a first
		// launch reads stat as 1.
		UserAuthen.size = settings.getInt(Common.REMEMBER_SIZE, 0);
		UserAuthen.design = settings.getInt(Common.REMEMBER_DESIGN, 0);
		UserAuthen.stat = settings.getInt(Common.REMEMBER_CHECKSTAT, 1);
		UserAuthen.openstat = settings.getInt(Common.REMEMBER_CHECKOPENSTAT, 1);
						
		SharedPreferences.Editor editor = settings.edit();				
		
		// Stores the counter one ahead while UserAuthen.stat keeps the value that was read.
		// Example: the first launch reads 1 and stores 2, and the second launch reads 2, which is
		// what votedialog checks.
		editor.putInt(Common.REMEMBER_CHECKSTAT, UserAuthen.stat+1);
						
		editor.commit();	
		
		btnLogin4 = (Button) findViewById(R.id.btnLogin4);	
		btnLogin6 = (Button) findViewById(R.id.btnLogin6);
		btnLogin8 = (Button) findViewById(R.id.btnLogin8);
		
		btnLogin4.setOnClickListener(this);
		btnLogin6.setOnClickListener(this);
		btnLogin8.setOnClickListener(this);
		
		hallimg = (ImageView) findViewById(R.id.hallimg);
		hallimg.setOnClickListener(this);
		
		btnSetting = (Button) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(this);
		
		btnHelp = (Button) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(this);
		
		imgHelp = (ImageView) findViewById(R.id.imgHelp);
		imgHelp.setOnClickListener(this);
		
		imgSetting = (ImageView) findViewById(R.id.imgSetting);
		imgSetting.setOnClickListener(this);
		
		final LinearLayout headerlayout = (LinearLayout) findViewById(R.id.headerlayout);
		ImageView logoImage = (ImageView) findViewById(R.id.logoImage);
		// A tap on the logo opens the context menu registered on headerlayout, whose items come
		// from onCreateContextMenu.
		logoImage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				headerlayout.showContextMenu();			
			}
		});
		
		registerForContextMenu(headerlayout);			
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
        
        // Must run after the counters are read above.
        votedialog();

	}
	
	public void onResume(){
		
		super.onResume();
		
	}
	
	public void onDestroy(){
				
		btnLogin4 = null;	
		btnLogin6 = null;
		btnLogin8 = null;
		
		super.onDestroy();	
	}
	
	public void onPause(){
		
		super.onPause();	
	}
	
	/**
	 * Dispatches by comparing v against the stored views. The three board buttons pass size 0, 1
	 * or 2 as the "size" extra, and settings and help each have a button and an image that open
	 * the same screen.
	 */
	public void onClick(View v) {
        if (v == btnLogin4) {
        	            	    
            Intent i = new Intent(MainActivity.this,
                    GameActivity.class);
            i.putExtra("size", 0);            
            startActivityForResult(i,END_CODE);

        }else if (v == btnLogin6) {
    	            	    
            Intent i = new Intent(MainActivity.this,
                    GameActivity.class);
            i.putExtra("size", 1);            
            startActivityForResult(i,END_CODE);

	    }else if (v == btnLogin8) {
	    	            	    
	        Intent i = new Intent(MainActivity.this,
	                GameActivity.class);
	        i.putExtra("size", 2);            
	        startActivityForResult(i,END_CODE);
	    
	    }else if(v == hallimg){
	    	
	    	Intent i = new Intent(MainActivity.this,HistoryActivity.class);        	
	        startActivity(i);
	        
	    }else if(v == imgSetting || v == btnSetting){
        	
        	Intent i = new Intent(MainActivity.this,SettingActivity.class);
        	// The "screen" extra is passed as the string "0", not as an int.
        	i.putExtra("screen","0");
            startActivity(i); 
        	
        }else if(v == imgHelp || v == btnHelp){
	    	
	    	Intent i = new Intent(MainActivity.this,HelpActivity.class);        	
	        startActivity(i);
	        
	    }
        
        
    }
	
	

	/**
	 * Any message closes the progress dialog, and an exception thrown by dismiss is ignored.
	 */
	Handler threadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				pbarDialog.dismiss();
			} catch (Exception e) {

			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {

	}
	
	/**
	 * Confirms before leaving: Yes calls finish, and No only closes the dialog.
	 */
	public void doExit(){
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle(R.string.app_name)		
		.setNegativeButton(
				"No",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {

					}

				})
		.setPositiveButton(
				"Yes",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {

						finish();
					}

				}).setMessage("Do you want to exit this application?");
		AlertDialog alert = builder.create();

		alert.show();		
		
	}
	
	/**
	 * Back is consumed here by returning true and shows doExit instead of closing the screen;
	 * every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    boolean result = false;
	    switch(keyCode) {//back button
	       case KeyEvent.KEYCODE_BACK:
	    	doExit();
	                 result = true;
	            break;

	    }
	    if(!result) {
	        result = super.onKeyDown(keyCode, event);
	    }

	    return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Match");
		// Ids 0 and 1 are the array indexes that onContextItemSelected matches.
		String[] menuItems = { "Share your friends", "Vote this App" };
		for (int i = 0; i < menuItems.length; i++) {
			menu.add(Menu.NONE, i, i, menuItems[i]);
		}
		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		
		case 0:
			sharelink(Common.APPLINK);
			break;
		// Opens Common.APPLINK for viewing; if no app can handle it, the exception is caught and
		// ignored.
		case 1:													
			Intent intent2 = new Intent(Intent.ACTION_VIEW,
					Uri.parse(Common.APPLINK));
			try {
				startActivity(intent2);
			} catch (ActivityNotFoundException e) {

			}
			break;		

		default:
			break;
		}

		return true;

	}
	
	public void sharelink(String path){
		final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.addCategory(Intent.CATEGORY_DEFAULT);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,path);
		startActivity(Intent.createChooser(sharingIntent, "Share this application using"));	
	}
	
	// Asks once for a rating, from the second launch on
	public void votedialog(){
		
		// Example: on the first launch stat is 1, so nothing shows. On the second launch stat is 2
		// and openstat defaults to 1, so the dialog shows and openstat is saved as 2. From then on
		// openstat is 2 and the test fails on every launch.
		if(UserAuthen.stat>=2&&UserAuthen.openstat<=1){
			
			SharedPreferences settings = MainActivity.this.getSharedPreferences(Common.PREF_STRING,MODE_PRIVATE);
					
			SharedPreferences.Editor editor = settings.edit();	
			
			// The count is saved before the dialog shows, so choosing Later still counts as having
			// been asked.
			editor.putInt(Common.REMEMBER_CHECKOPENSTAT, UserAuthen.openstat+1);
			
			editor.commit();
			
			UserAuthen.openstat = UserAuthen.openstat+1;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle(R.string.app_name)					
			.setNegativeButton(
					"Later",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
						}
				
			}).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					Intent intent2 = new Intent(Intent.ACTION_VIEW,
							Uri.parse(Common.APPLINK));
					try {
						startActivity(intent2);
					} catch (ActivityNotFoundException e) {
				
					}
					
				}
			}).setMessage("Vote 5 stars to Match");
		
			AlertDialog alert = builder.create();

			alert.show();
			
		}
		
	}
	
	/**
	 * Returns the MediaStore DATA column of the first row for the given uri, or null when the
	 * query returns no cursor. managedQuery ties the cursor to this activity's lifecycle.
	 */
	public String getPath(Uri uri) {
	    String[] projection = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(uri, projection, null, null, null);
	    if (cursor != null) {
	        int column_index = cursor
	                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        return cursor.getString(column_index);
	    }
	    return null;
	}

}
