package com.macrofocus.treemap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the toolkit's tree map settings: the fields a node's tooltip shows and their settings. */
public class TreeMapSettings
{
	private final List<TreeMapField> toolTipFields = new ArrayList<TreeMapField>();
	private final Map<TreeMapField, TreeMapFieldSettings> fieldSettings = new HashMap<TreeMapField, TreeMapFieldSettings>();

	public void addToolTipField(TreeMapField field, boolean showLabel)
	{
		toolTipFields.add(field);
		getFieldSettings(field).setShowLabel(showLabel);
	}

	TreeMapField[] getToolTipTreeMapFields()
	{
		return toolTipFields.toArray(new TreeMapField[0]);
	}

	TreeMapFieldSettings getFieldSettings(TreeMapField field)
	{
		return fieldSettings.computeIfAbsent(field, f -> new TreeMapFieldSettings());
	}
}
