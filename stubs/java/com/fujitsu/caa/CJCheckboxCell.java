package com.fujitsu.caa;

/**
 * Stand-in for the toolkit's class com.fujitsu.caa.CJCheckboxCell: the check box a CJSpread shows
 * in a cell; the cell's own state is held by the spread's cell object.
 */
public class CJCheckboxCell extends CJCheckbox {

	public CJCheckboxCell(String label) {
		super(label);
	}
}
