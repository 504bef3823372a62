package com.kinaxis.web.ui.grid;

import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for the toolkit's grid selection model: the set of selected (row, column) cells. */
public class GridSelectionModel
{
	private final Set<Point> cells = new HashSet<Point>();

	public boolean contains(int row, int col)
	{
		return cells.contains(new Point(col, row));
	}

	void setSelection(int row, int col)
	{
		cells.clear();
		cells.add(new Point(col, row));
	}

	Point getLead()
	{
		return cells.isEmpty() ? null : cells.iterator().next();
	}
}
