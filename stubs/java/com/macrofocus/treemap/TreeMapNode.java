package com.macrofocus.treemap;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the toolkit's tree map node: a named node that is either a leaf holding one data
 * row or a group of child nodes; its bounds are set by the view's layout.
 */
public class TreeMapNode
{
	private final String name;
	private final Object[] row;
	private final List<TreeMapNode> children;
	private Rectangle2D bounds;

	/** A leaf holding one row of the model's columns. */
	public TreeMapNode(String name, Object[] row)
	{
		this.name = name;
		this.row = row;
		this.children = Collections.emptyList();
	}

	/** A group of nodes. */
	public TreeMapNode(String name, TreeMapNode... children)
	{
		this.name = name;
		this.row = null;
		this.children = Arrays.asList(children);
	}

	public Object getNodeName()
	{
		return name;
	}

	public int getChildCount()
	{
		return children.size();
	}

	public Iterable getChildren()
	{
		return children;
	}

	public Rectangle2D getBounds()
	{
		return bounds;
	}

	void setBounds(Rectangle2D bounds)
	{
		this.bounds = bounds;
	}

	Object[] getRow()
	{
		return row;
	}
}
