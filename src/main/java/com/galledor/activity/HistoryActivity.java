/*
 * Shows the saved game records in a list that grows a page at a time, plus a panel of best times
 * and moves for the 4, 6 and 8 boards. onCreate calls gotoHistory, which builds the layout, adds a
 * "more" footer, binds HistoryAdapter to historyArray and then calls getHistory for the first
 * page. getHistory appends the next page from RememberDbAdapter, using currentsize as the count
 * already loaded. It drops the footer once every record is shown and ends by calling refreshStat.
 * The adapter and historyArray must exist before getHistory runs, since it notifies the adapter.
 */
package com.galledor.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galledor.R;
import com.galledor.data.Common;
import com.galledor.data.RememberDbAdapter;
import com.galledor.util.Utils;

import java.util.ArrayList;

public class HistoryActivity extends ListActivity {

	/**
	 * Adapter over historyArray; both hold the same list object, so adding to historyArray and
	 * calling notifyDataSetChanged is enough to update the rows.
	 */
	HistoryAdapter historyadapter;
	/**
	 * Rows loaded so far, each a String[] that HistoryAdapter.getView reads by index.
	 */
	private ArrayList historyArray;
	Thread t;
	public String desc = "";
	
	public LinearLayout headerlayout;
	/**
	 * Number of rows already loaded, passed to selectListbysize as the start of the next page; -1
	 * before the first load, then set to historyArray.size() after each load.
	 */
	public int currentsize = -1;
	String loadmore = "";
	/**
	 * Footer that loads the next page; getHistory removes it once historyArray holds as many rows
	 * as the database reports.
	 */
	Button moreButton;
	/**
	 * Display strings for the stats panel, rebuilt by refreshStat; "None" means there is no best
	 * value for that board size.
	 */
	String stat4besttime = "None";
	String stat6besttime = "None";
	String stat8besttime = "None";
	String stat4bestmove = "None";
	String stat6bestmove = "None";
	String stat8bestmove = "None";
	int currentposition = 0;
	String currentrowid = "0";
	String currentmovehistory = "";
	String currentside = "";
	String currentclevel = "";
	String currentresult = "";
	
	int contextstatus = 0;
	/**
	 * Whether the stats panel is visible; it starts true, so the first tap on detailtext hides it.
	 */
	boolean statshow = true;
	
	final int ADSERROR = 999;
	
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
		

		gotoHistory();

		Tracker t = ((MatchApp) getApplication()).getTracker(
				MatchApp.TrackerName.APP_TRACKER);
		t.setScreenName("HistoryActivity");
		t.send(new HitBuilders.AppViewBuilder().build());

		
		AdView mAdView = (AdView) findViewById(R.id.adViewHistory);
	    AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		
	}
	
	/**
	 * Builds the screen and loads the first page. The footer is added before setListAdapter
	 * because ListView on older Android only accepts footers that are added before the adapter is
	 * set.
	 */
	public void gotoHistory(){
		setContentView(R.layout.history);
		final ListView list = getListView();
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
		moreButton = (Button) vi.inflate(R.layout.morebutton, null);
		list.addFooterView(moreButton);
		moreButton.setOnClickListener(new View.OnClickListener() {            
            public void onClick(View v) {
            	getHistory();
            }
        });
		// Moving up from the button goes where moving down from the list would go, and when the
		// button loses focus, focus is requested back on the list.
		moreButton.setNextFocusUpId(list.getNextFocusDownId());
		moreButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					list.requestFocus(View.FOCUS_BACKWARD);
				}
			}
		});
		
		final LinearLayout statlayout = (LinearLayout) findViewById(R.id.statlayout);
		final TextView detailtext = (TextView) findViewById(R.id.detailtext);
		detailtext.setOnClickListener(new View.OnClickListener() {
			
			// Toggles the stats panel and flips the label so that it names the next action.
			public void onClick(View v) {
				if(statshow){
					statlayout.setVisibility(View.GONE);
					detailtext.setText("View Stats");
					statshow = false;
				}else{
					statlayout.setVisibility(View.VISIBLE);
					detailtext.setText("Hide Stats");
					statshow = true;
				}
				
			}
		});
		
		
		headerlayout = (LinearLayout) findViewById(R.id.headerlayout);
		headerlayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// The menu shown here comes from onCreateContextMenu, which works because
				// headerlayout is registered for context menus below.
				contextstatus = 1;
				headerlayout.showContextMenu();
			}
		});
		
		registerForContextMenu(headerlayout);
		
		// The adapter wraps this exact list, so both must be created before getHistory appends to
		// it.
		historyArray = new ArrayList();
		historyadapter = new HistoryAdapter(this, R.layout.historyrow, historyArray);
	    setListAdapter(historyadapter);
	    
	    getHistory();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.historymenu, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
	    case R.id.clearmenu:
	    	
	    	// Asks first; on OK every record is deleted, the in-memory list is emptied and
	    	// getHistory reruns to refresh the empty view, the footer and the stats.
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Clear all records?")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					
					RememberDbAdapter db = new RememberDbAdapter(HistoryActivity.this);
					
					db.open();
						
					db.deleteAllData();
					
					db.close();
					
					historyArray.clear();
					getHistory();
					
				}
			
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					
				}
			
			}).setMessage("All records will be deleted");
		
			AlertDialog alert = builder.create();

			alert.show();	
			
	    default:
	        break;
	    }

	    return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Match");
		// Item ids are the array indexes, 0 for share and 1 for vote, which is what
		// onContextItemSelected matches on.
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
		case 1:													
			Intent intent2 = new Intent(Intent.ACTION_VIEW,
					Uri.parse(Common.APPLINK));
			// If no app can open the link, the exception is caught and nothing happens.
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
		// Sends the link as plain text through a chooser, so the user picks the target app.
		final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.addCategory(Intent.CATEGORY_DEFAULT);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,path);
		startActivity(Intent.createChooser(sharingIntent, "Share this application using"));	
	}
	
	Handler threadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * Opens the database for one page fetch plus the total count. Example: with 25 records and
	 * Common.record_size at 10, three calls leave historyArray at 10, 20 and then 25 rows; at 25
	 * the size check below removes the footer.
	 */
	public void getHistory(){		
	
		RememberDbAdapter db = new RememberDbAdapter(this);

		db.open();		
		
		// The next page starts after the currentsize rows already shown.
		ArrayList tmphistoryArray = db.selectListbysize(currentsize,Common.record_size);
		
		int size = db.getSize();
		
		for(int i=0;i<tmphistoryArray.size();i++){
			
			historyArray.add(tmphistoryArray.get(i));
			
		}
		
		currentsize = historyArray.size();
		
		// With no rows the list is hidden and emptyText is shown, and otherwise the reverse, so
		// after a clear the screen switches to the empty message.
		if(historyArray.size()==0){
			
			ListView tmplist = getListView();
			tmplist.setVisibility(View.GONE);				
			TextView emptyText = (TextView) findViewById(R.id.emptyText);
			emptyText.setVisibility(View.VISIBLE);
		}else{
			
			ListView tmplist = getListView();
			tmplist.setVisibility(View.VISIBLE);				
			TextView emptyText = (TextView) findViewById(R.id.emptyText);
			emptyText.setVisibility(View.GONE);
		}
		
		// All records are loaded, so the "more" footer is no longer needed
		if(historyArray.size()>=size){
			// Any exception from removeFooterView is ignored, so calling this again after the
			// footer is gone does no harm.
			try{
				getListView().removeFooterView(moreButton);
			}catch(Exception e){
				
			}
		}
	
		historyadapter.notifyDataSetChanged();
		
		db.close();
		
		// Stats are recomputed on every page load and after a clear.
		refreshStat();

	}
	
	public void refreshStat(){
		
		// A negative best time or move means no won game of that size, shown as "None".
		RememberDbAdapter db = new RememberDbAdapter(this);

		db.open();
		
		int besttime4 = db.getBestTime(4);
		int besttime6 = db.getBestTime(6);
		int besttime8 = db.getBestTime(8);
		int bestmove4 = db.getBestMove(4);
		int bestmove6 = db.getBestMove(6);
		int bestmove8 = db.getBestMove(8);
		
		// All six strings are reset on each call, so a value from an earlier call can't remain for
		// a board whose records were deleted.
		stat4besttime = stat6besttime = stat8besttime = "None";
		stat4bestmove = stat6bestmove = stat8bestmove = "None";
		if(besttime4>=0){
			// Example: a besttime4 of 0 passes the check and is formatted by Utils.getTime, while
			// -1 stays "None".
			stat4besttime = Utils.getTime(besttime4);
		}
		if(besttime6>=0){
			stat6besttime = Utils.getTime(besttime6);
		}
		if(besttime8>=0){
			stat8besttime = Utils.getTime(besttime8);
		}
		
		if(bestmove4>=0)stat4bestmove = String.valueOf(bestmove4);
		if(bestmove6>=0)stat6bestmove = String.valueOf(bestmove6);
		if(bestmove8>=0)stat8bestmove = String.valueOf(bestmove8);
		
		// The Beginner, Novice and Expert views show the 4, 6 and 8 board values; each "won" view
		// gets the time and each "lost" view the move count.
		TextView textBeginnerwon = (TextView) findViewById(R.id.textBeginnerwon);
		TextView textBeginnerlost = (TextView) findViewById(R.id.textBeginnerlost);
		TextView textNovicewon = (TextView) findViewById(R.id.textNovicewon);
		TextView textNovicelost = (TextView) findViewById(R.id.textNovicelost);
		TextView textExpertwon = (TextView) findViewById(R.id.textExpertwon);
		TextView textExpertlost = (TextView) findViewById(R.id.textExpertlost);
		
		textBeginnerwon.setText("Time : "+stat4besttime);
		textBeginnerlost.setText("Move : "+stat4bestmove);
		textNovicewon.setText("Time : "+stat6besttime);
		textNovicelost.setText("Move : "+stat6bestmove);
		textExpertwon.setText("Time : "+stat8besttime);
		textExpertlost.setText("Move : "+stat8bestmove);
		
		db.close();
	}
	
	public void refresh(){
		
		

	}
	
	public void onResume(){
		
		super.onResume();		

	}
	
	public void onDestroy(){	
		
		super.onDestroy();	
		

	}
	
	public void onPause(){
		
		super.onPause();	
		

	}
	
	/**
	 * Renders each String[] record as one row and reuses convertView when the list offers one.
	 */
	private class HistoryAdapter extends ArrayAdapter<String[]> {

		private ArrayList items;

		public HistoryAdapter(Context context, int textViewResourceId,
				ArrayList items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * Counts the shared list directly, so the count follows historyArray without items being
		 * re-added to the adapter.
		 */
		public int getCount() {
			return items.size();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.historyrow, null);
			}
			String[] o = (String[]) items.get(position);
			TextView friendtext = (TextView) v.findViewById(R.id.friendtext);
			TextView datetext = (TextView) v.findViewById(R.id.datetext);
			ImageView profileImage = (ImageView) v
					.findViewById(R.id.profileImage);	
			Drawable defaultuser = getResources().getDrawable(R.drawable.ic_launcher);
			// The icon is set on every bind, so a recycled view never keeps an image from another
			// row.
			profileImage.setImageDrawable(defaultuser);					

			// Alternate row backgrounds
			LinearLayout panel = (LinearLayout)v.findViewById(R.id.panelHistory);
			// Even positions use custom_historypanel and odd ones custom_historypanel2, so row 0
			// and row 1 differ.
			if(position%2==0){
				Drawable  mySelector1 = getResources().getDrawable(R.drawable.custom_historypanel);
				panel.setBackgroundDrawable(mySelector1);
			}else{					
				Drawable  mySelector1 = getResources().getDrawable(R.drawable.custom_historypanel2);
				panel.setBackgroundDrawable(mySelector1);
			}				
			
			// o[1] must hold an integer string; Integer.parseInt throws NumberFormatException
			// otherwise, and the parsed value is formatted by Utils.getTime.
			String timetext = Utils.getTime(Integer.parseInt(o[1]));
			
			// Example: o[3] "6" and o[2] "30" give "6x6, Time : <formatted time>, Move : 30", and
			// o[6] becomes the date line.
			String levelstring = o[3]+"x"+o[3]+", Time : "+timetext+", Move : "+o[2];
			
			friendtext.setText(levelstring);
			datetext.setText(o[6]);	
			
			

			return v;
		}
	}		

}
