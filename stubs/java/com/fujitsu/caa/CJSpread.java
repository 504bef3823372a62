package com.fujitsu.caa;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Vector;

/**
 * Stand-in for the toolkit's class com.fujitsu.caa.CJSpread: a spreadsheet whose children are the
 * components showing its cells, one cell object for each child, in the same order.
 */
public class CJSpread extends CJComponent {

	/** A cell's data: its check state. */
	public static class Cell {
		private boolean state;

		public boolean getState() {
			return state;
		}

		public void setState(boolean state) {
			this.state = state;
		}
	}

	private Vector cells = new Vector();

	public CJSpread() {
		setLayout(new GridLayout(0, 1));
	}

	/** Adds a cell shown by the component and returns the cell. */
	public Cell addCell(Component comp) {
		add(comp);
		Cell cell = new Cell();
		cells.addElement(cell);
		return cell;
	}

	/** The cell shown by the i-th child. */
	public Object getCell(int i) {
		return cells.elementAt(i);
	}
}
