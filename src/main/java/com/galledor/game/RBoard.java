/*
 * Runs a pair-matching game on a square grid: GenerateStart fills game_Square with each value from
 * 1 to size*size/2 twice in shuffled order, and openMove copies values into m_Square as cells are
 * turned. Moves alternate between a first pick and a second pick that is compared against
 * lastmove.
 */
package com.galledor.game;

import java.util.Random;
import java.util.Vector;

public class RBoard 
{
	public class RMove
	{
		public int No;
	}
	/**
	 * Shown values, with 0 meaning hidden; indexed like game_Square.
	 */
	public int[] m_Square;
	public	int	size = 8;
	
	public int[] game_Square;
	public int movenumber = 0; // if movenumber is even, the movers turn, otherwise a judge
	public int lastmove = -1;	
	
	public RBoard()
	{
		size = 4;
		m_Square = new int[size * size];
		for (int i=0; i < size; i++)
		{
			m_Square[i] = 0;
		}
		
		GenerateStart();
	}
	
	public RBoard(int tmpsize)
	{
		size = tmpsize;
		m_Square = new int[size * size];
		for (int i=0; i < size; i++)
		{
			m_Square[i] = 0;
		}
		
		GenerateStart();
	}
	
	public void GenerateStart()
	{
		// With size 4, piecenumber is 8, so values 1 to 8 each fill two of 16 cells.
		int piecenumber = size * size / 2;
		Vector randomlist = new Vector();
		Vector list = new Vector();
		int i;
		for (i = 0; i < piecenumber; i++)
		{
			list.add(i + 1);
		}

		for (i = 0; i < piecenumber; i++)
		{
			list.add(i + 1);
		}

		
		// randomize the list items
		while (list.size() > 0)
		{
			Random m_Random = new Random();
			int n = m_Random.nextInt(list.size());   
			randomlist.add(list.get(n));
			list.remove(n);
		}

		game_Square = new int[randomlist.size()];
		for (i = 0; i < randomlist.size(); i++)
		{
			game_Square[i] = ((Integer)randomlist.get(i)).intValue();
		}
		lastmove = -1;
		movenumber = 0;
		
	}
	
	/**
	 * Returns -1 if the cell is already shown, 0 if it is revealed or matched, and 1 on a
	 * mismatch, which hides both cells again.
	 */
	public int openMove(int position)
	{
		int res = -1;
		if (m_Square[position] == 0)
		{
			if (movenumber % 2 == 0)
			{
				m_Square[position] = game_Square[position];
				lastmove = position;
				movenumber++;
				res = 0;
			}
			else
			{
				if (game_Square[lastmove] == game_Square[position])
				{
					m_Square[position] = game_Square[position];
					res = 0;
				}	
				else
				{
					m_Square[position] = 0;
					m_Square[lastmove] = 0;
					res = 1;
				}
				lastmove = -1;
				movenumber++;
			}
		}	
		return res;
	}

	public boolean isFirstMove()
	{
		for (int i=0; i < m_Square.length; i++)
		{
			if (m_Square[i] != 0)
			{
				return false; 
			}
		}	
		return true; 
	}
	
   public boolean isFinish()
	{
		for (int i=0; i < m_Square.length; i++)
		{
			if (m_Square[i] == 0)
			{
				return false; 
			}
		}	
		return true; 
	}
	
}
