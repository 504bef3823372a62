package com.fujitsu.jbk.gui;

/**
 * Stand-in for the toolkit's class com.fujitsu.jbk.gui.JFListView: a multi-column list of text
 * cells under a header, with selected rows, a top row and a cursor row.
 */
public class JFListView extends JFContainer {

	/** Cell texts by row, then column; a cell may be null. */
	private String[][] cells;
	private int[] columnWidths;
	private boolean[] selected;
	private int topIndex = 0;
	private int rowHeight = 20;
	private int headerHeight = 20;
	private int cursorIndex = -1;

	public JFListView(String[][] cells, int[] columnWidths) {
		this.cells = cells;
		this.columnWidths = columnWidths;
		this.selected = new boolean[cells.length];
	}

	public int getRowCount() {
		return cells.length;
	}

	public int getColumnCount() {
		return columnWidths.length;
	}

	public String getString(int row, int col) {
		return cells[row][col];
	}

	public boolean isSelected(int row) {
		return selected[row];
	}

	/** Adds the row to the selection. */
	public void select(int row) {
		selected[row] = true;
	}

	/** Removes the row from the selection. */
	public void deselect(int row) {
		selected[row] = false;
	}

	public int[] getSelectedIndexes() {
		int[] indexes = new int[getSelectedCount()];
		int n = 0;
		for (int row = 0; row < selected.length; row++) {
			if (selected[row]) {
				indexes[n++] = row;
			}
		}
		return indexes;
	}

	public int getSelectedCount() {
		int count = 0;
		for (int row = 0; row < selected.length; row++) {
			if (selected[row]) {
				count++;
			}
		}
		return count;
	}

	public int getTopIndex() {
		return topIndex;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public int getHeaderHeight() {
		return headerHeight;
	}

	/** Rows that fit below the header. */
	public int getRows() {
		return (getHeight() - headerHeight) / rowHeight;
	}

	/** Makes the row the only selected one. */
	protected void selectOne(int row) {
		deselectAll();
		selected[row] = true;
	}

	protected void deselectAll() {
		for (int row = 0; row < selected.length; row++) {
			selected[row] = false;
		}
	}

	/** Left edge of the column in list coordinates. */
	protected int getCellPosX(int col) {
		int x = 0;
		for (int i = 0; i < col; i++) {
			x += columnWidths[i];
		}
		return x;
	}

	/** Moves the focus cursor to the row; the selection stays. */
	protected void setCursorIndex(int row) {
		cursorIndex = row;
	}
}
