package com.kinaxis.web.ui.grid;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.JComponent;

/**
 * Stand-in for the toolkit's com.kinaxis.web.ui.grid.JGrid: a worksheet laid out as heading rows,
 * an optional QBE filter row and the body, with a row-selector column at the left. Cells are
 * addressed by row and column ids: the heading rows share the id GetHeadingRowId(), the QBE row
 * is -1 and the row-selector column is -1. getCellData takes (col, row); the other cell members
 * take (row, col).
 */
public class JGrid extends JComponent
{
	static final int HEADING_ROW_ID = -2;

	private final WorksheetModel worksheetModel;
	private final GridSelectionModel selectionModel = new GridSelectionModel();
	private final QBESheet sheet;
	private final int[] columnWidths;
	private final int rowHeight = 20;
	private final int rowSelectorWidth = 30;

	private Rectangle headingBounds;
	private Rectangle gridBodyBounds;
	private Rectangle rowSelectorBounds;
	private Rectangle qbeRowBounds;
	private Rectangle qbeRowSelectorBounds;

	public JGrid(String[][] headings, String[][] values, String[] rowLabels)
	{
		worksheetModel = new WorksheetModel(headings, values, rowLabels);
		sheet = new QBESheet(this, worksheetModel);
		columnWidths = new int[headings[0].length];
		Arrays.fill(columnWidths, 60);
		layoutBands();
	}

	/** Shows the QBE filter row with the given filter per column. */
	public void setQbeFilters(String[] filters)
	{
		for (int c = 0; c < filters.length; c++)
			worksheetModel.qbeCells[c].sValue = filters[c];
		worksheetModel.qbeVisible = true;
		layoutBands();
	}

	/** A hidden column keeps its place in the worksheet but takes no width. */
	public void setColumnWidth(int col, int width)
	{
		columnWidths[col] = width;
		layoutBands();
	}

	private void layoutBands()
	{
		int headH = getHeaderRowCount() * rowHeight;
		int qbeH = worksheetModel.qbeVisible ? rowHeight : 0;
		int bodyH = getRowCount() * rowHeight;
		int dataW = 0;
		for (int w : columnWidths)
			dataW += w;
		headingBounds = new Rectangle(rowSelectorWidth, 0, dataW, headH);
		qbeRowSelectorBounds = new Rectangle(0, headH, rowSelectorWidth, qbeH);
		qbeRowBounds = new Rectangle(rowSelectorWidth, headH, dataW, qbeH);
		rowSelectorBounds = new Rectangle(0, headH + qbeH, rowSelectorWidth, bodyH);
		gridBodyBounds = new Rectangle(rowSelectorWidth, headH + qbeH, dataW, bodyH);
		setPreferredSize(new Dimension(rowSelectorWidth + dataW, headH + qbeH + bodyH));
		revalidate();
		repaint();
	}

	private String getCellData(int col, int row)
	{
		return worksheetModel.cells[row][col].sValue;
	}

	private String getHeaderData(int row, int col)
	{
		return worksheetModel.headings[row][col].sValue;
	}

	private boolean isCellVisible(int row, int col)
	{
		Rectangle bounds = getCellBounds(row, col);
		return !bounds.isEmpty() && getVisibleRect().intersects(bounds);
	}

	Rectangle getCellBounds(int row, int col)
	{
		Rectangle band = row == HEADING_ROW_ID ? headingBounds : row == -1 ? qbeRowBounds : gridBodyBounds;
		int y = band.y;
		int height = band.height;
		if (row >= 0)
		{
			if (row >= getRowCount())
				throw new IndexOutOfBoundsException("row " + row);
			y += row * rowHeight;
			height = rowHeight;
		}
		if (col == -1)
			return new Rectangle(0, y, rowSelectorWidth, height);
		int x = rowSelectorWidth;
		for (int c = 0; c < col; c++)
			x += columnWidths[c];
		return new Rectangle(x, y, columnWidths[col], height);
	}

	private int GetHeadingRowId()
	{
		return HEADING_ROW_ID;
	}

	public int getRowCount()
	{
		return worksheetModel.cells.length;
	}

	/** The worksheet's columns plus the row-selector column. */
	public int getColumnCount()
	{
		return columnWidths.length + 1;
	}

	public int getHeaderRowCount()
	{
		return worksheetModel.headings.length;
	}

	/** The cell under a grid-relative point, or null outside every cell. */
	public CellLocation getCellLocationFromPoint(Point p)
	{
		Rectangle[] bands = {headingBounds, qbeRowBounds, gridBodyBounds};
		int[] ids = {HEADING_ROW_ID, -1, 0};
		for (int b = 0; b < bands.length; b++)
		{
			if (p.y < bands[b].y || p.y >= bands[b].y + bands[b].height)
				continue;
			int row = ids[b] == 0 ? (p.y - bands[b].y) / rowHeight : ids[b];
			if (p.x >= 0 && p.x < rowSelectorWidth)
				return new CellLocation(row, -1);
			int x = rowSelectorWidth;
			for (int c = 0; c < columnWidths.length; c++)
			{
				if (p.x >= x && p.x < x + columnWidths[c])
					return new CellLocation(row, c);
				x += columnWidths[c];
			}
		}
		return null;
	}

	private void clickCell(int row, int col)
	{
		selectionModel.setSelection(row, col);
		repaint();
	}

	private void ensureSelectionVisible()
	{
		Point lead = selectionModel.getLead();
		if (lead != null)
			scrollRectToVisible(getCellBounds(lead.y, lead.x));
	}

	private QBESheet getRuntimeWorksheet()
	{
		return sheet;
	}
}
