/*
 * Seeds RememberDbAdapter rows directly, then opens HistoryActivity and reads its list rows,
 * per-size stats and dialogs. The tests cover newest-first ordering with differing panel
 * backgrounds, the empty state, paging through a footer button, and stats drawn from won games
 * only. They also cover the stats toggle, clearing after confirmation, and the header menu's share
 * and vote links. Rows are inserted in the column order GameActivity uses, so what the list shows
 * can be traced back to the values given to store.
 */
package com.galledor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galledor.R;
import com.galledor.data.Common;
import com.galledor.data.RememberDbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A fixed screen size lays the list out, so getChildAt returns row views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HistoryActivityTest {

	private HistoryActivity history;

	/** Stores a game in the order GameActivity.saveGame uses: time, moves, size, result, moves, date. */
	private static void store(int time, int moves, int size, int result, String date) {
		RememberDbAdapter db = new RememberDbAdapter(RuntimeEnvironment.getApplication()).open();
		db.insert(new String[] { time + "", moves + "", size + "", result + "", "0!1!", date });
		db.close();
	}

	private void open() {
		history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		// Idling lets the list lay out its rows before a test reads them.
		ShadowLooper.idleMainLooper();
	}

	private String text(int id) {
		return ((TextView) history.findViewById(id)).getText().toString();
	}

	private String rowText(int position, int id) {
		// Rows are found by position among the visible children, so only rows on screen can be
		// read this way.
		return ((TextView) history.getListView().getChildAt(position).findViewById(id)).getText().toString();
	}

	private int panel(int position) {
		View panel = history.getListView().getChildAt(position).findViewById(R.id.panelHistory);
		// Reports which drawable resource the row background was built from, so that panels can be
		// told apart.
		return shadowOf(panel.getBackground()).getCreatedFromResId();
	}

	private int rows() {
		return history.getListAdapter().getCount();
	}

	@Test
	public void listShowsStoredGamesNewestFirst() {
		store(35, 20, 4, 1, "01/02/2026 10:00");
		store(75, 44, 6, 0, "02/02/2026 11:30");
		open();
		assertEquals(2, rows());
		// The newest row comes first; its 75 seconds show as 01:15.
		assertEquals("6x6, Time : 01:15, Move : 44", rowText(0, R.id.friendtext));
		assertEquals("02/02/2026 11:30", rowText(0, R.id.datetext));
		assertEquals("4x4, Time : 00:35, Move : 20", rowText(1, R.id.friendtext));
		// Rows 0 and 1 get different panel backgrounds.
		assertEquals(R.drawable.custom_historypanel, panel(0));
		assertEquals(R.drawable.custom_historypanel2, panel(1));
		assertEquals(View.GONE, history.findViewById(R.id.emptyText).getVisibility());
	}

	@Test
	public void emptyHistoryShowsTheEmptyText() {
		open();
		// With no rows the list is hidden, and emptyText is shown instead.
		assertEquals(View.GONE, history.getListView().getVisibility());
		assertEquals(View.VISIBLE, history.findViewById(R.id.emptyText).getVisibility());
	}

	@Test
	public void moreFooterLoadsTheNextPageThenGoes() {
		for (int i = 0; i < 25; i++) {
			store(i, 20, 4, 1, "day " + i);
		}
		open();
		// The first page stops at Common.record_size rows, and a footer holding the more button is
		// added.
		assertEquals(Common.record_size, rows());
		assertEquals(1, history.getListView().getFooterViewsCount());
		history.moreButton.performClick();
		// One click loads the rest: all 25 rows show, and the footer is removed because nothing
		// remains.
		assertEquals(25, rows());
		assertEquals(0, history.getListView().getFooterViewsCount());
		// Index 6 of a row is the date; the last row is the oldest game, stored first as day 0.
		assertEquals("day 0", ((String[]) history.getListAdapter().getItem(24))[6]);
	}

	@Test
	public void statsCountWonGamesOnlyAndToggle() {
		store(50, 20, 4, 1, "d");
		store(10, 5, 4, 0, "d");
		store(75, 40, 6, 1, "d");
		open();
		// Each size shows its best time in the won view and its best move count in the lost view.
		// The lost 10-second, 5-move game is ignored, leaving 50 and 20.
		assertEquals("Time : 00:50", text(R.id.textBeginnerwon));
		assertEquals("Move : 20", text(R.id.textBeginnerlost));
		assertEquals("Time : 01:15", text(R.id.textNovicewon));
		assertEquals("Move : 40", text(R.id.textNovicelost));
		// No stored game fills the Expert views, so both read None.
		assertEquals("Time : None", text(R.id.textExpertwon));
		assertEquals("Move : None", text(R.id.textExpertlost));

		// Each click on detailtext toggles statlayout and swaps the label between View Stats and
		// Hide Stats.
		history.findViewById(R.id.detailtext).performClick();
		assertEquals(View.GONE, history.findViewById(R.id.statlayout).getVisibility());
		assertEquals("View Stats", text(R.id.detailtext));
		history.findViewById(R.id.detailtext).performClick();
		assertEquals(View.VISIBLE, history.findViewById(R.id.statlayout).getVisibility());
		assertEquals("Hide Stats", text(R.id.detailtext));
	}

	private AlertDialog askToClear() {
		shadowOf(history).clickMenuItem(R.id.clearmenu);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clear all records?", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void clearAsksThenEmptiesListAndStats() {
		store(50, 20, 4, 1, "d");
		open();
		// The negative button leaves the record in place.
		askToClear().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, rows());

		askToClear().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, rows());
		assertEquals(View.VISIBLE, history.findViewById(R.id.emptyText).getVisibility());
		// The stats fall back to None as well, so they are recomputed from the emptied table.
		assertEquals("Time : None", text(R.id.textBeginnerwon));
		assertEquals("Move : None", text(R.id.textBeginnerlost));
	}

	@Test
	public void headerMenuSharesAndOpensTheAppLink() {
		open();
		// Reopens the header dialog on each pass, because choosing a list item dismisses it.
		for (int item = 0; item < 2; item++) {
			history.findViewById(R.id.headerlayout).performClick();
			ShadowLooper.idleMainLooper();
			ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
			items.performItemClick(null, item, item);
			ShadowLooper.idleMainLooper();
			Intent started = shadowOf(history).getNextStartedActivity();
			if (item == 0) {
				assertEquals("Share your friends", items.getAdapter().getItem(0).toString());
				assertEquals(Intent.ACTION_CHOOSER, started.getAction());
				Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
				// The share chooser wraps a send intent whose text is Common.APPLINK; the vote
				// item views that same link.
				assertEquals(Common.APPLINK, send.getStringExtra(Intent.EXTRA_TEXT));
			} else {
				assertEquals("Vote this App", items.getAdapter().getItem(1).toString());
				assertEquals(Intent.ACTION_VIEW, started.getAction());
				assertEquals(Common.APPLINK, started.getDataString());
			}
		}
	}
}
