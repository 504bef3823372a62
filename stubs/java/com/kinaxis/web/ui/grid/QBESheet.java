package com.kinaxis.web.ui.grid;

import java.awt.Rectangle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Stand-in for the toolkit's runtime worksheet of a JGrid, as far as its QBE menu goes: the menu
 * opens under the given cell and clears the filter of its column (every filter for column -1).
 */
public class QBESheet
{
	private final JGrid grid;
	private final WorksheetModel worksheetModel;
	private final JPopupMenu qbeMenu = new JPopupMenu();
	private int menuColumn;

	QBESheet(JGrid grid, WorksheetModel worksheetModel)
	{
		this.grid = grid;
		this.worksheetModel = worksheetModel;
		JMenuItem clear = new JMenuItem("Clear filter");
		clear.addActionListener(e -> clearFilters());
		qbeMenu.add(clear);
	}

	public void showQBEMenu(int row, int col)
	{
		menuColumn = col;
		Rectangle cell = grid.getCellBounds(row, col);
		qbeMenu.show(grid, cell.x, cell.y + cell.height);
	}

	private void clearFilters()
	{
		for (int c = 0; c < worksheetModel.qbeCells.length; c++)
			if (menuColumn == -1 || menuColumn == c)
				worksheetModel.qbeCells[c].sValue = null;
		grid.repaint();
	}
}
