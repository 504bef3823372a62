package com.macrofocus.treemap;

import java.util.Arrays;

/**
 * Stand-in for the toolkit's tree map model: named columns, a tree of nodes whose leaves hold one
 * row each, the column that sizes the leaves, and the display settings.
 */
public class DefaultTreeMapModel
{
	private final String[] columns;
	private final int sizeColumn;
	private final TreeMapNode root;
	private final TreeMapSettings settings = new TreeMapSettings();

	public DefaultTreeMapModel(String[] columns, int sizeColumn, TreeMapNode root)
	{
		this.columns = columns;
		this.sizeColumn = sizeColumn;
		this.root = root;
	}

	public TreeMapNode getCurrentRoot()
	{
		return root;
	}

	public TreeMapSettings getSettings()
	{
		return settings;
	}

	/** The field of the named column; a name the model lacks gives an invalid field. */
	public TreeMapField getField(String name)
	{
		return new TreeMapField(name, Arrays.asList(columns).indexOf(name));
	}

	String getStringValue(TreeMapNode node, TreeMapField field)
	{
		Object[] row = node.getRow();
		return row == null ? null : String.valueOf(row[field.getColumn()]);
	}

	/** The size of a leaf is its value in the size column; a group's is the sum of its children. */
	double getSize(TreeMapNode node)
	{
		if (node.getRow() != null)
			return ((Number) node.getRow()[sizeColumn]).doubleValue();
		double size = 0;
		for (Object child : node.getChildren())
			size += getSize((TreeMapNode) child);
		return size;
	}
}
