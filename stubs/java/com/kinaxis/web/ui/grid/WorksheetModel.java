package com.kinaxis.web.ui.grid;

import java.awt.Color;

/**
 * Stand-in for the toolkit's worksheet model behind a JGrid: the heading rows, the cells, the row
 * buttons and the QBE filter row.
 */
public class WorksheetModel
{
	final CellInfo[][] headings;
	final CellInfo[][] cells;
	final CellInfo[] rowButtons;
	final CellInfo[] qbeCells;
	boolean qbeVisible;

	public WorksheetModel(String[][] headings, String[][] values, String[] rowLabels)
	{
		this.headings = toCells(headings);
		// heading cells are drawn grey, the others white
		for (CellInfo[] row : this.headings)
			for (CellInfo heading : row)
				heading.crBackground = Color.LIGHT_GRAY;
		this.cells = toCells(values);
		this.rowButtons = toCells(new String[][] {rowLabels})[0];
		this.qbeCells = toCells(new String[][] {new String[headings[0].length]})[0];
	}

	private static CellInfo[][] toCells(String[][] values)
	{
		CellInfo[][] result = new CellInfo[values.length][];
		for (int r = 0; r < values.length; r++)
		{
			result[r] = new CellInfo[values[r].length];
			for (int c = 0; c < values[r].length; c++)
				result[r][c] = new CellInfo(values[r][c]);
		}
		return result;
	}

	CellInfo getRowButtonCellInfo(int row)
	{
		return rowButtons[row];
	}

	boolean isQbeVisible()
	{
		return qbeVisible;
	}

	CellInfo getQbeCellInfo(int col)
	{
		return qbeCells[col];
	}

	/** The cell at (col, row) of the grid's ids: row -1 is the QBE row, column -1 the row buttons. */
	public CellInfo getCellInfo(int col, int row)
	{
		if (row == JGrid.HEADING_ROW_ID)
			return headings[headings.length - 1][col];
		if (row == -1)
			return qbeCells[col];
		if (col == -1)
			return rowButtons[row];
		return cells[row][col];
	}
}
