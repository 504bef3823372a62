package com.macrofocus.treemap;

/** Stand-in for the toolkit's tree map field: a column of the model, valid when the model has it. */
public class TreeMapField
{
	private final String name;
	private final int column;

	TreeMapField(String name, int column)
	{
		this.name = name;
		this.column = column;
	}

	String getName()
	{
		return name;
	}

	boolean isValid()
	{
		return column >= 0;
	}

	int getColumn()
	{
		return column;
	}
}
