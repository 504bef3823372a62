package com.macrofocus.treemap;

/** Stand-in for the toolkit's per-field settings of a tree map: whether a tooltip shows the field's name. */
public class TreeMapFieldSettings
{
	private boolean showLabel;

	public void setShowLabel(boolean showLabel)
	{
		this.showLabel = showLabel;
	}

	boolean getShowLabel()
	{
		return showLabel;
	}
}
