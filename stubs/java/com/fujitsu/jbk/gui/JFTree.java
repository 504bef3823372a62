package com.fujitsu.jbk.gui;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollBar;

/**
 * Stand-in for the toolkit's class com.fujitsu.jbk.gui.JFTree: a tree of JFTreeNode rows under a
 * header, with opened nodes, selected nodes, vertical and horizontal scrolling, a renderer
 * component per column of each row once it has been painted, and item listeners.
 */
public class JFTree extends JFContainer implements ItemSelectable {

	protected static final int BTN_SIZE_SPACE = 12;

	private JFTreeNode root;
	private boolean visibleRoot;
	private boolean multipleMode;
	private Vector opened = new Vector();
	private Vector selected = new Vector();
	/** Shown nodes in row order. */
	protected Vector visibleNode = new Vector();
	/** Node to the renderer components of its columns, for every node painted so far. */
	protected Hashtable dataTable = new Hashtable();
	/** Vertical scroll in pixels. */
	protected int vertValue = 0;
	protected JScrollBar horizontalScrollbar = new JScrollBar(JScrollBar.HORIZONTAL);
	protected boolean visibleButton = true;
	private boolean visibleHeader = true;
	private int headerHeight = 20;
	private int rowHeight = 20;
	private int indent = 16;
	private int[] columnWidths;
	private ItemListener itemListener;

	public JFTree(JFTreeNode root, boolean visibleRoot, boolean multipleMode, int[] columnWidths) {
		this.root = root;
		this.visibleRoot = visibleRoot;
		this.multipleMode = multipleMode;
		this.columnWidths = columnWidths;
		layoutNodes();
	}

	/** Opens the node, showing its children. */
	public void open(Object node) {
		opened.addElement(node);
		layoutNodes();
	}

	private void layoutNodes() {
		visibleNode.removeAllElements();
		if (visibleRoot) {
			addShown(root);
		} else {
			for (int i = 0; i < root.getChildCount(); i++) {
				addShown((JFTreeNode) root.getChild(i));
			}
		}
	}

	private void addShown(JFTreeNode node) {
		visibleNode.addElement(node);
		if (isOpened(node)) {
			for (int i = 0; i < node.getChildCount(); i++) {
				addShown((JFTreeNode) node.getChild(i));
			}
		}
	}

	/** Makes the renderer components of the rows in view, for the nodes that have none yet. */
	public void paint(Graphics g) {
		int first = vertValue / rowHeight;
		for (int row = first; row < visibleNode.size() && (row - first) * rowHeight < getHeight() - headerHeight; row++) {
			JFTreeNode node = (JFTreeNode) visibleNode.elementAt(row);
			if (dataTable.get(node) == null) {
				Object[] columns = node.getColumnObjects();
				Component[] renderers = new Component[columns.length];
				for (int i = 0; i < columns.length; i++) {
					renderers[i] = new JLabel(String.valueOf(columns[i]));
				}
				dataTable.put(node, renderers);
			}
		}
		super.paint(g);
	}

	public boolean isVisibleRoot() {
		return visibleRoot;
	}

	public Object getRoot() {
		return root;
	}

	/** The rows area, header included, in tree coordinates; a new rectangle on each call. */
	public Rectangle getViewportRect() {
		return new Rectangle(0, 0, getWidth(), getHeight());
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public int getHeaderHeight() {
		return headerHeight;
	}

	public boolean isVisibleHeader() {
		return visibleHeader;
	}

	public boolean isSelected(Object node) {
		return selected.contains(node);
	}

	/** Selects the node; in single mode it becomes the only selected one. */
	public void select(Object node) {
		if (!multipleMode) {
			selected.removeAllElements();
		}
		if (!selected.contains(node)) {
			selected.addElement(node);
		}
	}

	public void deselect(Object node) {
		selected.removeElement(node);
	}

	/** Tells the item listeners about the node; kind 1 is a single click. */
	protected void sendItemEvent(Object node, int kind) {
		if (itemListener != null) {
			itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, node, kind));
		}
	}

	/** Scrolls so that the node, when shown, is the top row. */
	public void setTopNode(Object node) {
		int row = visibleNode.indexOf(node);
		if (row >= 0) {
			vertValue = row * rowHeight;
		}
	}

	public boolean isMultipleMode() {
		return multipleMode;
	}

	public boolean isOpened(Object node) {
		return opened.contains(node);
	}

	/** Depth of the node; the root is 0. */
	protected int getHierarchy(Object node) {
		int depth = 0;
		for (JFTreeNode n = ((JFTreeNode) node).parent; n != null; n = n.parent) {
			depth++;
		}
		return depth;
	}

	public int getIndent() {
		return indent;
	}

	public int getColumnWidth(int col) {
		return columnWidths[col];
	}

	public Object[] getSelectedObjects() {
		return selected.toArray();
	}

	public void addItemListener(ItemListener l) {
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	public void removeItemListener(ItemListener l) {
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}
}
