/*
 * Drives GameActivity on a 4x4 board under Robolectric, tapping grid cells as a player would and
 * reading the board's arrays to find each pair. The tests check move counting, that a miss turns
 * both cells blank again, the record dialog text against earlier stored wins, and the row written
 * to the history database. They also cover the rematch flow, the options menu before and after the
 * first move, abort, resign, back, the clock thread ending on destroy, and the share link. Each
 * test starts from the activity built by the field initialiser, and helpers open and close
 * RememberDbAdapter to seed or read stored games.
 */
package com.galledor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galledor.R;
import com.galledor.data.RememberDbAdapter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A fixed screen size gives the grid a layout, so getChildAt returns the cell views the tests tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GameActivityTest {

	private GameActivity game = start();

	/** The intent MainActivity's 4x4 button sends. */
	private static Intent boardIntent() {
		// Size 0 is the index for the 4x4 board, matching the 16 cells that MainActivityTest
		// expects for index 0.
		return new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("size", 0);
	}

	private static GameActivity start() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, boardIntent()).setup().get();
		// Runs work posted during setup so the grid is laid out before the first tap.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private ImageView cell(int position) {
		// getChildAt indexes the visible children, which match board positions here because all 16
		// cells fit on the configured screen.
		return (ImageView) ((GridView) game.findViewById(R.id.gridview)).getChildAt(position);
	}

	/** Taps a cell as a player does and lets the board redraw and any animation end. */
	private void open(int position) {
		cell(position).performClick();
		// 600 ms of looper time lets the delayed redraw after a second tap run; with less, a
		// missed pair could still be face up when the next assertion reads it.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
	}

	/**
	 * Returns the first other index holding the same piece value in game_Square. For example, if
	 * game_Square[0] and game_Square[9] both hold 3, partner(0) gives 9.
	 */
	private int partner(int position) {
		int[] squares = game.m_Board.game_Square;
		for (int i = 0; i < squares.length; i++) {
			if (i != position && squares[i] == squares[position]) {
				return i;
			}
		}
		throw new AssertionError("no partner for " + position);
	}

	private void openAllPairs() {
		// Walks the positions in order and opens each still-closed one together with its partner,
		// so every pair costs two moves and cells already matched are skipped.
		for (int i = 0; i < game.m_Board.m_Square.length; i++) {
			if (game.m_Board.m_Square[i] == 0) {
				open(i);
				open(partner(i));
			}
		}
	}

	private String moveText() {
		return ((TextView) game.findViewById(R.id.moveText)).getText().toString();
	}

	private ArrayList storedGames() {
		RememberDbAdapter db = new RememberDbAdapter(game).open();
		ArrayList rows = db.selectListAll();
		db.close();
		return rows;
	}

	private void storeWin(int time, int moves) {
		RememberDbAdapter db = new RememberDbAdapter(game).open();
		// Columns are time, moves, size, result, move string and date; result 1 marks a win, while
		// resign stores 0.
		db.insert(new String[] { time + "", moves + "", "4", "1", "", "01/01/2026 10:00" });
		db.close();
	}

	private String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void wholeGameIsPlayedStoredAndRematched() {
		// Picks a second cell that cannot be the partner of 0: if 1 pairs with 0, then 2 does not.
		int miss = partner(0) == 1 ? 2 : 1;
		open(0);
		assertEquals("Move : 1", moveText());
		open(miss);
		assertEquals("Move : 2", moveText());
		assertEquals(0, game.m_Board.m_Square[0]);
		assertEquals(0, game.m_Board.m_Square[miss]);
		// After the redraw, a missed pair shows the blank cffffff drawable again.
		assertEquals(R.drawable.cffffff, shadowOf(cell(0).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.cffffff, shadowOf(cell(miss).getDrawable()).getCreatedFromResId());

		openAllPairs();
		// Two moves for the miss plus sixteen for the eight pairs gives 2 + 16 = 18.
		assertEquals("Move : 18", moveText());
		// the clock thread has ticked at least once by now
		assertTrue(((TextView) game.findViewById(R.id.timeText)).getText().toString().matches("Time : \\d\\d:\\d\\d"));
		AlertDialog record = ShadowAlertDialog.getLatestAlertDialog();
		// With no earlier wins stored, this win beats both bests, so the dialog claims both
		// records.
		assertEquals("New Record : Time , Move!!", message(record));

		ArrayList rows = storedGames();
		assertEquals(1, rows.size());
		String[] row = (String[]) rows.get(0);
		// The stored columns start at index 1 of a row, so index 2 is the move count, 3 the size,
		// 4 the result and 5 the move string.
		assertEquals("18", row[2]);
		assertEquals("4", row[3]);
		assertEquals("1", row[4]);
		// The move string begins with the first two opened positions, each followed by '!': here
		// 0, then the missed cell.
		assertTrue(row[5].startsWith("0!" + miss + "!"));

		// Accepting the record dialog leads to a rematch prompt; accepting that resets the counter
		// and the board while the activity stays open.
		record.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog rematch = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to rematch?", message(rematch));
		rematch.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Move : 0", moveText());
		assertTrue(game.m_Board.isFirstMove());
		assertFalse(game.isFinishing());
	}

	@Test
	public void recordLineComparesWithEarlierWins() {
		// a perfect 4x4 game takes 16 moves and some seconds
		int[][] earlier = { { 0, 16 }, { 100000, 16 }, { 0, 1000 } };
		String[] expected = { "You won.", "New Record : Time!!", "New Record : Move!!" };
		for (int i = 0; i < earlier.length; i++) {
			// A fresh activity and an emptied table for each entry make that earlier win the only
			// one compared.
			game = start();
			RememberDbAdapter db = new RememberDbAdapter(game).open();
			db.deleteAllData();
			db.close();
			storeWin(earlier[i][0], earlier[i][1]);
			openAllPairs();
			assertEquals(expected[i], message(ShadowAlertDialog.getLatestAlertDialog()));
		}
	}

	@Test
	public void recycledCellOpensTheSquareItNowShows() {
		GridView grid = (GridView) game.findViewById(R.id.gridview);
		// Has the adapter reuse cell 0's view for position 5, as a scrolling grid would; tapping
		// it must open square 5 and leave square 0 closed.
		ImageView recycled = (ImageView) grid.getAdapter().getView(5, cell(0), grid);
		recycled.performClick();
		assertEquals(0, game.m_Board.m_Square[0]);
		assertEquals(game.m_Board.game_Square[5], game.m_Board.m_Square[5]);
	}

	@Test
	public void clockStopsWhenTheBoardIsDestroyed() throws InterruptedException {
		GameActivity left = Robolectric.buildActivity(GameActivity.class, boardIntent()).setup().destroy().get();
		// join waits up to three seconds; isAlive then tells a stopped thread apart from a
		// timed-out wait.
		left.t.join(3000);
		assertFalse(left.t.isAlive());
	}

	@Test
	public void menuOffersAbortBeforeTheFirstMoveAndResignAfter() {
		RoboMenu menu = new RoboMenu(game);
		// Calls onPrepareOptionsMenu by hand on the same menu, to see the items switch after one
		// move.
		game.onPrepareOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.abortmenu));
		assertNull(menu.findItem(R.id.resignmenu));

		open(0);
		game.onPrepareOptionsMenu(menu);
		assertNull(menu.findItem(R.id.abortmenu));
		assertNotNull(menu.findItem(R.id.resignmenu));
	}

	@Test
	public void abortLeavesWithoutStoring() {
		shadowOf(game).clickMenuItem(R.id.abortmenu);
		assertTrue(game.isFinishing());
		// Aborting before any move writes no row.
		assertEquals(0, storedGames().size());
	}

	@Test
	public void resignStoresALostGameAndLeaves() {
		open(0);
		shadowOf(game).clickMenuItem(R.id.resignmenu);
		assertTrue(game.isFinishing());
		ArrayList rows = storedGames();
		assertEquals(1, rows.size());
		String[] row = (String[]) rows.get(0);
		// The single opened cell counts as move 1, and the result column holds 0 for a loss.
		assertEquals("1", row[2]);
		assertEquals("0", row[4]);
	}

	@Test
	public void backLeavesTheBoard() {
		game.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
	}

	@Test
	public void longPressOnHeaderSharesTheGameLink() {
		// A long press on the header opens a list dialog, and its first item starts a share
		// chooser.
		assertTrue(game.findViewById(R.id.meLayout).performLongClick());
		ShadowLooper.idleMainLooper();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = menu.getListView();
		assertEquals("Social Online", items.getAdapter().getItem(0).toString());
		items.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();

		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		// The wrapped send intent carries the link as EXTRA_TEXT; for a game in progress, the test
		// expects the historyid value -1.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("viewgame.php?historyid=-1"));
	}
}
