package com.kinaxis.web.ui.grid;

import java.awt.Color;

/** Stand-in for the toolkit's grid cell information: the text and colours of one cell. */
public class CellInfo
{
	public String sValue;
	public Color crBackground = Color.WHITE;
	public Color crForeground = Color.BLACK;

	public CellInfo(String value)
	{
		sValue = value;
	}
}
