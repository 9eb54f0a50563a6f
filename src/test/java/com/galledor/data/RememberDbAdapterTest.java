/*
 * Exercises RememberDbAdapter on a database opened once per test and closed after it. Rows are
 * inserted as six strings and read back to check that best time and best moves count only won
 * games of the given size, that pages come newest first, and that deleteAllData empties the table.
 */
package com.galledor.data;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RememberDbAdapterTest {

	private final RememberDbAdapter db = new RememberDbAdapter(RuntimeEnvironment.getApplication()).open();

	private void store(int time, int moves, int size, int result) {
		// The column order is time, moves, size, result (1 for a win, 0 for a loss), move string
		// and date.
		db.insert(new String[] { time + "", moves + "", size + "", result + "", "", "d" });
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void bestTimeAndMoveCountWonGamesOfTheSizeOnly() {
		store(10, 5, 4, 0);
		store(30, 18, 6, 1);
		// With no won 4x4 game yet the result is -1: the lost 4x4 row and the won 6x6 row are both
		// skipped.
		assertEquals(-1, db.getBestTime(4));
		assertEquals(-1, db.getBestMove(4));
		store(50, 24, 4, 1);
		store(60, 20, 4, 1);
		// Best time and best moves come from different rows: 50 from the first win and 20 from the
		// second.
		assertEquals(50, db.getBestTime(4));
		assertEquals(20, db.getBestMove(4));
	}

	@Test
	public void pagesAreNewestFirstAndDeleteAllEmptiesTheTable() {
		for (int i = 1; i <= 5; i++) {
			store(i, i, 4, 1);
		}
		// With -1 the page holds the two newest rows; with 4 only the oldest of the five rows
		// remains, so that page is short.
		ArrayList first = db.selectListbysize(-1, 2);
		assertEquals("5", ((String[]) first.get(0))[1]);
		assertEquals("4", ((String[]) first.get(1))[1]);
		ArrayList last = db.selectListbysize(4, 2);
		assertEquals(1, last.size());
		assertEquals("1", ((String[]) last.get(0))[1]);

		db.deleteAllData();
		assertEquals(0, db.getSize());
		assertEquals(0, db.selectListAll().size());
	}
}
