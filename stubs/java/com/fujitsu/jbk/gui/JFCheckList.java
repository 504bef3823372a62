package com.fujitsu.jbk.gui;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * Stand-in for the toolkit's class com.fujitsu.jbk.gui.JFCheckList: rows of labels with a check
 * box each, one selected row, a top row for scrolling, and listeners told of check changes.
 */
public class JFCheckList extends JFContainer {

	/** Told when a row's check changes through processCheckEvent. */
	public interface CheckListener {
		void checkStateChanged(JFCheckEvent e);
	}

	/** One row: its label and whether it is checked. */
	static class Item {
		String label;
		boolean checked;

		Item(String label) {
			this.label = label;
		}
	}

	protected Vector items = new Vector();
	protected int rowHeight = 20;
	/** Rows that fit in the list, as given when it was made. */
	protected int visibleRows;
	private int selectedIndex = -1;
	private int topIndex = 0;
	private Vector listeners = new Vector();

	public JFCheckList(int visibleRows) {
		this.visibleRows = visibleRows;
	}

	public void addItem(String label) {
		items.addElement(new Item(label));
	}

	public void addCheckListener(CheckListener l) {
		listeners.addElement(l);
	}

	public int getItemCount() {
		return items.size();
	}

	public String getItem(int i) {
		return ((Item) items.elementAt(i)).label;
	}

	public void select(int i) {
		selectedIndex = i;
	}

	public void deselectAll() {
		selectedIndex = -1;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getTopIndex() {
		return topIndex;
	}

	protected void setTopIndex(int i) {
		topIndex = i;
	}

	/** The rows area in list coordinates, a new rectangle on each call. */
	public Rectangle getViewportRect() {
		return new Rectangle(0, 0, getWidth(), getHeight());
	}

	public boolean getState(int i) {
		return ((Item) items.elementAt(i)).checked;
	}

	/** Checks or unchecks the row without telling the listeners. */
	public void setState(int i, boolean state) {
		((Item) items.elementAt(i)).checked = state;
	}

	protected void processCheckEvent(JFCheckEvent e) {
		for (int i = 0; i < listeners.size(); i++) {
			((CheckListener) listeners.elementAt(i)).checkStateChanged(e);
		}
	}
}
