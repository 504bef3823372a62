package com.kinaxis.web.ui.grid;

/** Stand-in for the toolkit's grid cell location: a row id and a column id of the grid. */
public class CellLocation
{
	private final int row;
	private final int column;

	public CellLocation(int row, int column)
	{
		this.row = row;
		this.column = column;
	}

	public int getRow()
	{
		return row;
	}

	public int getColumn()
	{
		return column;
	}
}
