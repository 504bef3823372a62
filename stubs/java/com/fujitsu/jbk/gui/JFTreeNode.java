package com.fujitsu.jbk.gui;

import java.util.Vector;

/**
 * Stand-in for a node of the toolkit's com.fujitsu.jbk.gui.JFTree: its column values, its parent
 * and its children.
 */
public class JFTreeNode {

	private Object[] columns;
	JFTreeNode parent;
	private Vector children = new Vector();

	public JFTreeNode(Object[] columns) {
		this.columns = columns;
	}

	public JFTreeNode add(JFTreeNode child) {
		child.parent = this;
		children.addElement(child);
		return child;
	}

	public int getChildCount() {
		return children.size();
	}

	public Object getChild(int i) {
		return children.elementAt(i);
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public Object[] getChildren() {
		return children.toArray(new JFTreeNode[children.size()]);
	}

	public Object[] getColumnObjects() {
		return columns;
	}
}
