/*
 * Tests RBoard's rules directly on a 4x4 board, with no Android runtime. game_Square holds the
 * hidden pieces and m_Square what is shown, with 0 for a closed square. openMove returns 0 for a
 * first pick or a match, 1 for a miss and -1 for a square already open.
 */
package com.galledor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RBoardTest {

	private final RBoard board = new RBoard(4);

	private int partner(int position) {
		for (int i = 0; i < board.game_Square.length; i++) {
			if (i != position && board.game_Square[i] == board.game_Square[position]) {
				return i;
			}
		}
		throw new AssertionError();
	}

	@Test
	public void everyPieceHasExactlyOnePartner() {
		assertEquals(16, board.game_Square.length);
		for (int i = 0; i < 16; i++) {
			int value = board.game_Square[i];
			// Sixteen cells hold values 1 to 8, and partner throws if a value has no second copy.
			assertTrue(value >= 1 && value <= 8);
			partner(i);
		}
	}

	@Test
	public void anOpenSquareIsRefused() {
		assertEquals(0, board.openMove(3));
		assertEquals(-1, board.openMove(3));
		// The refused tap is not counted, so movenumber stays at 1.
		assertEquals(1, board.movenumber);
	}

	@Test
	public void aMissClosesBothSquaresAndAMatchKeepsThem() {
		int miss = partner(0) == 1 ? 2 : 1;
		assertEquals(0, board.openMove(0));
		assertEquals(1, board.openMove(miss));
		assertEquals(0, board.m_Square[0]);
		assertEquals(0, board.m_Square[miss]);
		// After a miss both squares close again, and the next tap counts as a first move.
		assertTrue(board.isFirstMove());

		assertEquals(0, board.openMove(0));
		assertEquals(0, board.openMove(partner(0)));
		assertEquals(board.game_Square[0], board.m_Square[partner(0)]);
		// Two moves for the miss and two for the match make 4.
		assertEquals(4, board.movenumber);
	}

	@Test
	public void finishedOnlyWhenEverySquareIsOpen() {
		for (int i = 0; i < 16; i++) {
			if (board.m_Square[i] == 0) {
				// isFinish stays false while any square is still closed.
				assertFalse(board.isFinish());
				board.openMove(i);
				board.openMove(partner(i));
			}
		}
		assertTrue(board.isFinish());
	}
}
