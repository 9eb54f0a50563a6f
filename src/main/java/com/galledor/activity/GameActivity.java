/*
 * Runs one game on a square grid of pictures, where cells are opened one at a time, and saves its
 * result. onCreate sets up the screen, builds the board and a shuffled picture table in
 * createBoard, and draws it through refreshBoard, which turns each board square value into a
 * drawable id in imageVector; ImageAdapter shows that same list. A cell click goes through
 * m_Board.openMove, appends the position to moveHistory, and then either animates two cells or
 * redraws the grid. When the board reports finished, the time and move count are compared with
 * stored bests, stored through saveGame and shown in dialogs that offer a rematch through
 * resetgame. A background thread counts seconds in currenttime and passes label updates to
 * threadHandler on the UI thread.
 */
package com.galledor.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galledor.R;
import com.galledor.data.Common;
import com.galledor.data.RememberDbAdapter;
import com.galledor.data.UserAuthen;
import com.galledor.game.RBoard;
import com.galledor.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

public class GameActivity extends Activity implements OnClickListener {
	/**
	 * Grid position of the most recently opened cell; getView uses it to decide which view
	 * lastimageview should point at.
	 */
	public int lastposition;
	/**
	 * View currently bound to lastposition, reassigned in getView; startAnimation receives it as
	 * the first of the two views it fades.
	 */
	public ImageView lastimageview;
	GridView gridview;

	/**
	 * Drawable ids, one per board square, refilled by refreshBoard. ImageAdapter holds this same
	 * Vector, so it must be created before createBoard builds the adapter.
	 */
	public Vector<Integer> imageVector;
	public int[] m_PrevSquare2 = new int[0];
	public RBoard[] m_PrevBoard2 = new RBoard[0];
	public RBoard m_Board;
	ImageAdapter adapter;
	public int posindex2 = -1;
	public boolean isfinish = false;
	String board = "";
	public int currentmove = 0;
	public String historyid = "-1";
	public int lastmove = 0;
	public int lastpos = -1;
	public int clevel = 0;
	/**
	 * Each accepted click appends its position and a '!', so opening 3 and then 12 adds "3!12!";
	 * saveGame stores the whole text.
	 */
	public String moveHistory = "";
	public String currentmoveHistory = "";

	Drawable image_ChosenID;
	ImageView image_ChosenSquare;

	/**
	 * Maps board square values to drawables: index 0 holds one fixed image and 1 to 32 hold the
	 * chosen design's pictures in shuffled order, so a square value outside 0 to 32 would throw
	 * when looked up.
	 */
	int[] imgBig;

	public boolean m_isCapturing = false;

	/**
	 * Reports the visible lifetime to Google Analytics, paired with the call in onStop.
	 */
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

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);

		setContentView(R.layout.board);
		Tracker tr = ((MatchApp) getApplication()).getTracker(MatchApp.TrackerName.APP_TRACKER);
		tr.setScreenName("GameActivity");
		tr.send(new HitBuilders.AppViewBuilder().build());

		Bundle extras = getIntent().getExtras();

		// A null extras bundle throws here and is swallowed, leaving UserAuthen.size as it was; a
		// bundle without the key yields 0.
		try {
			int size = extras.getInt("size");
			UserAuthen.size = size;

		} catch (Exception e) {

		}

		// A non-blank saved board text seeds moveHistory, so new positions are appended after it.
		if (UserAuthen.currentboard.trim().length() > 0) {
			moveHistory = UserAuthen.currentboard;
		}

		// Must exist before createBoard, which hands this Vector to the adapter, and before
		// refreshBoard fills it.
		imageVector = new Vector<Integer>();

		ImageView meImage = (ImageView) findViewById(R.id.meImage);

		Drawable meuser = getResources().getDrawable(R.drawable.player);

		TextView timeText = (TextView) findViewById(R.id.timeText);
		timeText.setText("Time : -");

		TextView moveText = (TextView) findViewById(R.id.moveText);
		moveText.setText("Move : -");

		meImage.setImageDrawable(meuser);

		LinearLayout meLayout = (LinearLayout) findViewById(R.id.meLayout);

		meLayout.setBackgroundColor(Color.BLACK);
		registerForContextMenu(meLayout);

		timeText.setTextColor(Color.WHITE);
		moveText.setTextColor(Color.WHITE);

		// create Board
		createBoard();

		refreshBoard();

		// Clock thread. It adds one second per loop while the board is unfinished. isprocess
		// allows only one pending update message at a time, and the handler clears it once the
		// text is drawn. The loop ends when onDestroy interrupts the thread.
		t = new Thread() {

			public void run() {
				while (true) {
					try {
						if (!m_Board.isFinish()) {
							currenttime++;
							if (isprocess == false) {
								Message msg = new Message();
								isprocess = true;
								msg.what = MOVE_SUCCESS;
								threadHandler.sendMessage(msg);
							}
						}

						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}

				}
			}
		};
		t.start();

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}

	int tmpbeforenumpiece;
	Thread t;
	/**
	 * Built while the activity is constructed on the UI thread, so messages sent from the clock
	 * thread are handled there, where views may be changed. Clearing isprocess lets the clock send
	 * its next update.
	 */
	Handler threadHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MOVE_SUCCESS:

				TextView timeText = (TextView) findViewById(R.id.timeText);
				timeText.setText("Time : " + Utils.getTime(currenttime));
				isprocess = false;
				break;

			}
		}
	};
	/**
	 * The only message code threadHandler acts on; any other code is ignored.
	 */
	final int MOVE_SUCCESS = 10;
	String levelstring = "-";
	boolean isthinking = false;
	/**
	 * Written by the clock thread and read on the UI thread, hence volatile; currenttime counts
	 * whole seconds of play.
	 */
	volatile int tmppieceselect = -1, tmppieceto = -1, currenttime = 0;
	volatile boolean isprocess = false;

	/**
	 * Runs two 500 ms alpha animations together, one per view, each toward 1 from its current
	 * value; when each ends its view is set to imgBig[0]. The click handler calls it after showing
	 * the new picture, so both pictures stay visible for about half a second.
	 */
	public void startAnimation(final ImageView firstView,
			final ImageView secondView) {
		ObjectAnimator animation1 = ObjectAnimator.ofFloat(firstView, "alpha",
				1f);
		animation1.setDuration(500);

		animation1.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				firstView.setImageResource(imgBig[0]);

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		ObjectAnimator animation2 = ObjectAnimator.ofFloat(secondView, "alpha",
				1f);
		animation2.setDuration(500);

		animation2.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				secondView.setImageResource(imgBig[0]);

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(animation1).with(animation2);
		animatorSet.start();

	}

	/**
	 * Clears the per-game state and zeroes the clock, then builds a new board with a fresh shuffle
	 * and redraws it. The clock thread keeps running and counts again while the new board reports
	 * unfinished.
	 */
	public void resetgame() {
		m_PrevSquare2 = new int[0];
		m_PrevBoard2 = new RBoard[0];
		posindex2 = -1;
		isfinish = false;
		board = "";
		currentmove = 0;

		lastmove = 0;
		lastpos = -1;
		currenttime = 0;

		moveHistory = "";
		currentmoveHistory = "";
		m_isCapturing = false;
		tmppieceselect = -1;
		tmppieceto = -1;

		createBoard();
		refreshBoard();
	}

	/**
	 * Registered on meLayout in onCreate; each item id is its array index, 0 or 1, which
	 * onContextItemSelected switches on.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle("Share using");
		String[] menuItems = { "Social Online", "Chess Letter" };
		for (int i = 0; i < menuItems.length; i++) {
			menu.add(Menu.NONE, i, i, menuItems[i]);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Only id 0 acts, sharing a game link built from historyid; id 1 falls out of the switch,
		// yet the selection is still reported as handled.
		switch (item.getItemId()) {
		case 0:
			String viewgame = "http://games.example/viewgame.php?historyid=" + historyid;
			sharelink(viewgame);

			break;

		}

		return true;
	}

	/**
	 * Sends the text through a plain-text ACTION_SEND chooser, so the user picks the receiving
	 * app.
	 */
	public void sharelink(String path) {
		Intent sharingIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		sharingIntent.addCategory(Intent.CATEGORY_DEFAULT);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, path);
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}

	/**
	 * Rebuilds imageVector from m_Board.m_Square through imgBig (a square holding 5 shows
	 * imgBig[5]), updates the move label, and reattaches the adapter so every cell is drawn again
	 * from the new list.
	 */
	public void refreshBoard() {
		imageVector.removeAllElements();
		for (int i = 0; i < m_Board.m_Square.length; i++) {

			int img = m_Board.m_Square[i];
			int piece = imgBig[img];

			imageVector.add(piece);

		}
		TextView moveText = (TextView) findViewById(R.id.moveText);
		moveText.setText("Move : " + m_Board.movenumber);
		gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Row and Col split a position by a fixed width of 8, whatever m_Board.size is: position 19
	 * gives row 2 and column 3.
	 */
	public int Row(int position) {
		return position / 8;
	}

	public int Col(int position) {
		return (position) % 8;
	}

	/**
	 * The stored size choice indexes Common.sizeitemsvalue, whose text is parsed as the board size
	 * and also used as the column count. Design 1 and 2 select two picture sets, and any other
	 * value selects the third.
	 */
	public void createBoard() {
		int size = Integer.parseInt(Common.sizeitemsvalue[UserAuthen.size]);
		m_Board = new RBoard(size);

		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new ImageAdapter(this, imageVector);
		gridview.setAdapter(adapter);
		gridview.setNumColumns(m_Board.size);

		Vector tmp = new Vector();

		if (UserAuthen.design == 1) {
			tmp.add(R.drawable.bat);
			tmp.add(R.drawable.bear);
			tmp.add(R.drawable.camel);
			tmp.add(R.drawable.crab);
			tmp.add(R.drawable.crocodile);
			tmp.add(R.drawable.deer);
			tmp.add(R.drawable.dog);
			tmp.add(R.drawable.duck);
			tmp.add(R.drawable.egg);
			tmp.add(R.drawable.elephant);
			tmp.add(R.drawable.fatcat);
			tmp.add(R.drawable.fish);
			tmp.add(R.drawable.fox);
			tmp.add(R.drawable.goose);
			tmp.add(R.drawable.hen);
			tmp.add(R.drawable.horse);
			tmp.add(R.drawable.koala);
			tmp.add(R.drawable.lion);
			tmp.add(R.drawable.monkey);
			tmp.add(R.drawable.owe);
			tmp.add(R.drawable.penguin);
			tmp.add(R.drawable.pig);
			tmp.add(R.drawable.rabbit);
			tmp.add(R.drawable.racoon);
			tmp.add(R.drawable.rat);
			tmp.add(R.drawable.snake);
			tmp.add(R.drawable.squad);
			tmp.add(R.drawable.squirrel);
			tmp.add(R.drawable.tiger);
			tmp.add(R.drawable.turtle);
			tmp.add(R.drawable.warus);
			tmp.add(R.drawable.whale);
		} else if (UserAuthen.design == 2) {
			tmp.add(R.drawable.archery);
			tmp.add(R.drawable.barsport);
			tmp.add(R.drawable.baseball);
			tmp.add(R.drawable.basketball);
			tmp.add(R.drawable.bicycle);
			tmp.add(R.drawable.bowling);
			tmp.add(R.drawable.boxing);
			tmp.add(R.drawable.circlesport);
			tmp.add(R.drawable.diving);
			tmp.add(R.drawable.fencing);
			tmp.add(R.drawable.fitness);
			tmp.add(R.drawable.football);
			tmp.add(R.drawable.golf);
			tmp.add(R.drawable.gym);
			tmp.add(R.drawable.horsesport);
			tmp.add(R.drawable.hulahoop);
			tmp.add(R.drawable.javelin);
			tmp.add(R.drawable.paddle);
			tmp.add(R.drawable.parachute);
			tmp.add(R.drawable.pingpong);
			tmp.add(R.drawable.rodsport);
			tmp.add(R.drawable.running);
			tmp.add(R.drawable.sail);
			tmp.add(R.drawable.shooting);
			tmp.add(R.drawable.shotput);
			tmp.add(R.drawable.skate);
			tmp.add(R.drawable.ski);
			tmp.add(R.drawable.swimming);
			tmp.add(R.drawable.tennis);
			tmp.add(R.drawable.tuva);
			tmp.add(R.drawable.volleyball);
			tmp.add(R.drawable.weight);
		} else {
			tmp.add(R.drawable.c000000);
			tmp.add(R.drawable.c006633);
			tmp.add(R.drawable.c222034);
			tmp.add(R.drawable.c306082);
			tmp.add(R.drawable.c37946e);
			tmp.add(R.drawable.c3f3f74);
			tmp.add(R.drawable.c45283c);
			tmp.add(R.drawable.c4b692f);
			tmp.add(R.drawable.c524b24);
			tmp.add(R.drawable.c5b6ee1);
			tmp.add(R.drawable.c5fcde4);
			tmp.add(R.drawable.c639bff);
			tmp.add(R.drawable.c660000);
			tmp.add(R.drawable.c663931);
			tmp.add(R.drawable.c696a6a);
			tmp.add(R.drawable.c6abe30);
			tmp.add(R.drawable.c76428a);
			tmp.add(R.drawable.c8a6f30);
			tmp.add(R.drawable.c8f563b);
			tmp.add(R.drawable.c8f974a);
			tmp.add(R.drawable.c99e550);
			tmp.add(R.drawable.c9badb7);
			tmp.add(R.drawable.cac3232);
			tmp.add(R.drawable.ccbdbfc);
			tmp.add(R.drawable.cd77bba);
			tmp.add(R.drawable.cd95763);
			tmp.add(R.drawable.cd9a066);
			tmp.add(R.drawable.ceec39a);
			tmp.add(R.drawable.cfbf236);
			tmp.add(R.drawable.cff0000);
			tmp.add(R.drawable.cff007f);
			tmp.add(R.drawable.cff8000);

		}

		// Each pass moves one randomly chosen id from tmp into the next slot, so after 32 passes
		// slots 1 to 32 hold a random order of the set and tmp is empty. Each set lists exactly 32
		// ids, which fits the array length of 33.
		imgBig = new int[33];
		imgBig[0] = R.drawable.cffffff;
		int count = 1;

		while (tmp.size() > 0) {
			Random m_Random = new Random();
			int randomIndex = m_Random.nextInt(tmp.size());
			imgBig[count] = (Integer) tmp.elementAt(randomIndex);
			count++;
			tmp.remove(randomIndex);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		t.interrupt();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is routed through doExit so the caller gets RESULT_OK instead of the default result
		// of a plain finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doExit();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void doExit() {

		// Reports RESULT_OK with an empty Intent for every exit path: back key, abort, resign or
		// declining a rematch.
		Intent resultData = new Intent();
		setResult(Activity.RESULT_OK, resultData);
		finish();

	}

	/**
	 * Reads up to Common.max_record recent rows before inserting, so the limit check below sees
	 * the count from before this game. The new row holds seconds, moves, board size, result (1 for
	 * a finished board, 0 for a resign), moveHistory and the date text.
	 */
	private boolean saveGame(int result) {
		boolean isover = false;
		RememberDbAdapter db = new RememberDbAdapter(this);
		db.open();

		ArrayList tmpitem = db.getLastItem(Common.max_record);

		String nowtext = "";
		// If formatting fails the date text stays empty and the row is still saved.
		try {
			Date now = new Date();

			SimpleDateFormat curFormater = new SimpleDateFormat(
					"dd/MM/yyyy HH:mm");

			nowtext = curFormater.format(now);

		} catch (Exception e) {

		}

		String time = currenttime + "";
		String movenumber = m_Board.movenumber + "";

		String[] tmp = { time, movenumber, m_Board.size + "", result + "",
				moveHistory, nowtext };
		db.insert(tmp);

		// In the demo build, once the earlier count reached max_record, the first field of the row
		// at index max_record - 1 of that list is passed to deleteOldData; then a dialog explains
		// the limit and isover becomes true.
		if (Common.full_version == false) {
			if (tmpitem.size() >= Common.max_record) {
				String[] tmplastitem = (String[]) tmpitem
						.get(Common.max_record - 1);
				String lastid = tmplastitem[0];
				db.deleteOldData(lastid);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.app_name)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								})
						.setMessage(
								"Demo version just only keeps "
										+ Common.max_record
										+ " games.\r\nDo you want to upgrade to full version for unlimit record games?");
				AlertDialog alert = builder.create();
				alert.show();

				isover = true;
			}
		}

		// Set on every save, which makes onPrepareOptionsMenu hide the resign item.
		isfinish = true;

		db.close();
		return isover;

	}

	/**
	 * Builds one row of three bold black cells from datarow[0], [1] and [2], weighted 2, 4 and 4
	 * when spare width is shared out. The row takes rowID as its id and sends clicks to this
	 * activity's onClick.
	 */
	public TableRow createAccountRow(GameActivity parent, String[] datarow,
			int rowID) {

		TableLayout outerTableLayout = new TableLayout(parent);

		outerTableLayout.setColumnStretchable(0, true);

		TableRow outerRow = new TableRow(parent);

		TextView txtMove = new TextView(parent);
		txtMove.setText(datarow[0]);
		txtMove.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		txtMove.setTextColor(Color.BLACK);
		txtMove.setGravity(android.view.Gravity.CENTER_VERTICAL);

		TableRow.LayoutParams lp = new TableRow.LayoutParams();
		lp.height = TableRow.LayoutParams.WRAP_CONTENT;
		lp.weight = 2;
		lp.gravity = android.view.Gravity.CENTER_HORIZONTAL;

		outerRow.addView(txtMove, lp);

		TextView txtWhite = new TextView(parent);
		txtWhite.setText(datarow[1]);
		txtWhite.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		txtWhite.setTextColor(Color.BLACK);

		txtWhite.setGravity(android.view.Gravity.LEFT);

		TableRow.LayoutParams lp1 = new TableRow.LayoutParams();
		lp1.height = TableRow.LayoutParams.WRAP_CONTENT;
		lp1.weight = 4;
		lp1.gravity = android.view.Gravity.CENTER;
		outerRow.addView(txtWhite, lp1);

		TextView txtBlack = new TextView(parent);
		txtBlack.setText(datarow[2]);
		txtBlack.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		txtBlack.setTextColor(Color.BLACK);
		txtBlack.setGravity(android.view.Gravity.LEFT);

		TableRow.LayoutParams lp2 = new TableRow.LayoutParams();
		lp2.height = TableRow.LayoutParams.WRAP_CONTENT;
		lp2.weight = 4;
		lp2.gravity = android.view.Gravity.CENTER_VERTICAL;
		outerRow.addView(txtBlack, lp2);

		outerRow.setPadding(5, 0, 5, 0);

		outerRow.setId(rowID);
		outerRow.setOnClickListener(this);

		return outerRow;
	}

	public void getViewGame() {

	}

	public void insertGame(String move) {

	}

	/**
	 * Returns a TableRow, which is a LinearLayout subclass, holding a light gray layout 1 pixel
	 * high and stretched across the row by weight 1.
	 */
	public LinearLayout getDividerRow(GameActivity parent) {

		LinearLayout dividerLayout = new LinearLayout(parent);

		TableRow resultRow = new TableRow(parent);
		TableRow.LayoutParams lp = new TableRow.LayoutParams();

		lp.weight = 1;
		lp.height = 1;
		dividerLayout.setBackgroundColor(Color.LTGRAY);
		resultRow.addView(dividerLayout, lp);

		return resultRow;

	}

	/**
	 * Supplies the grid from the drawable ids in items, which is the activity's imageVector;
	 * getItem and getItemId return no data because the grid only calls getView for content.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private int chosensquare = -1;
		private Vector<Integer> items;

		public ImageAdapter(Context c) {
			mContext = c;

		}

		public ImageAdapter(Context c, Vector items) {
			this.items = items;
			mContext = c;

		}

		public int getCount() {
			return this.items.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ImageView imageView;

			// A cell's side is the shorter screen side divided by the board size, less 2 pixels:
			// 720 by 1280 with size 6 gives 720 / 6 - 2 = 118. It is applied only to newly created
			// views.
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth(); // deprecated
			int height = display.getHeight(); // deprecated

			int piclength = 0;
			if (width < height) {

				piclength = ((width) / m_Board.size) - 2;
			} else {
				piclength = ((height) / m_Board.size) - 2;
			}

			if (convertView == null) {

				// if it's not recycled, initialize some attributes
				imageView = new ImageView(mContext);

				imageView.setLayoutParams(new AbsListView.LayoutParams(piclength,
						piclength));

				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				final ImageView view = imageView;

				// The click handler is attached only when a cell is first created. It reads the
				// position the cell shows now from the tag that every getView call sets.
				imageView.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						int position = (Integer) view.getTag();

						// Clicks after the board is finished are ignored.
						if (!m_Board.isFinish()) {

							// A negative result changes nothing. Any result of 0 or more is added
							// to moveHistory, and the clicked cell shows its picture from
							// game_Square.
							int res = m_Board.openMove(position);

							if (res >= 0) {
								String positiontext = position + "!";
								moveHistory = moveHistory + positiontext;
								int piece = imgBig[m_Board.game_Square[position]];

								view.setImageResource(piece);

								// On result 1 both visible pictures are animated back to
								// imgBig[0], using the previously opened cell's view before
								// lastposition moves on; any other accepted result redraws the
								// whole board from m_Square.
								if (res == 1) {
									startAnimation(lastimageview, view);
									lastposition = position;

									TextView moveText = (TextView) findViewById(R.id.moveText);
									moveText.setText("Move : "
											+ m_Board.movenumber);
								} else {
									lastposition = position;
									refreshBoard();
								}

								if (m_Board.isFinish()) {

									// The stored bests are read before saveGame inserts this game,
									// so the comparison is only against earlier games.
									int ctime = currenttime;
									int mnumber = m_Board.movenumber;
									RememberDbAdapter db = new RememberDbAdapter(
											GameActivity.this);
									db.open();
									int besttime = db
											.getBestTime(m_Board.size);
									int bestmove = db
											.getBestMove(m_Board.size);
									db.close();

									saveGame(1);

									// A stored best below 0 counts as beaten. Neither beaten gives
									// "You won.", only moves beaten gives Move, and both beaten
									// gives Time and Move. Example: best 60 s and 20 moves, this
									// game 45 s in 22 moves: the time check fails, so the text is
									// "New Record : Time!!".
									String record = "";
									if ((ctime >= besttime && besttime >= 0)
											|| (mnumber >= bestmove && bestmove >= 0)) {
										if (ctime >= besttime && besttime >= 0) {
											if (mnumber >= bestmove
													&& bestmove >= 0) {
												record = "You won.";
											} else
												record = "New Record : Move!!";
										} else
											record = "New Record : Time!!";

									} else
										record = "New Record : Time , Move!!";

									// OK on the result dialog opens a second dialog, where Yes
									// calls resetgame and No calls doExit.
									AlertDialog.Builder builder = new AlertDialog.Builder(
											GameActivity.this);
									builder.setTitle("Match")
											.setPositiveButton(
													"OK",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {

															AlertDialog.Builder builder = new AlertDialog.Builder(
																	GameActivity.this);
															builder.setTitle(
																	"Match")
																	.setPositiveButton(
																			"Yes",
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						DialogInterface dialog,
																						int which) {

																					resetgame();

																				}
																			})
																	.setNegativeButton(
																			"No",
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						DialogInterface dialog,
																						int which) {
																					doExit();

																				}
																			})
																	.setMessage(
																			"Do you want to rematch?");
															AlertDialog alert = builder
																	.create();
															alert.show();
														}
													})

											.setMessage(record);

									AlertDialog alert = builder.create();
									alert.show();

								}

							}
						}

					}
				});

			} else {
				imageView = (ImageView) convertView;

			}
			imageView.setTag(position);

			int resId = items.elementAt(position);

			// The image is set on every call, so a recycled view always shows the id for its
			// current position.
			imageView.setImageResource(resId);

			// Whichever view is bound to lastposition becomes lastimageview, the first view that
			// startAnimation later fades.
			if (position == lastposition) {
				lastimageview = imageView;
			}

			imageView.setBackgroundResource(R.drawable.noborder);

			return imageView;
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and inflated again each time it opens, then trimmed. Before any
		// move, when isFirstMove holds and lastmove equals currentmove, resign is removed and
		// abort kept. After that abort is removed, and resign is removed too once isfinish is set.
		MenuInflater inflater = getMenuInflater();
		menu.clear();

		inflater.inflate(R.menu.aimenu, menu);

		if (m_Board.isFirstMove() && lastmove == currentmove) {

			menu.removeItem(R.id.resignmenu);
		} else {
			menu.removeItem(R.id.abortmenu);

			if (isfinish)
				menu.removeItem(R.id.resignmenu);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	// This method is called only once when the menu is first constructed.
	@Override
	// Return true to display menu
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.aimenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// A resign stores the game with result 0 before leaving.
		case R.id.resignmenu:
			saveGame(0);
			// fall through: a resigned game is left like an aborted one
		case R.id.abortmenu:
			doExit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
