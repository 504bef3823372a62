package com.nexaweb.client.component.treetable;

/**
 * Stand-in for the toolkit's tree table of a combo box drop-down: a root row whose children are
 * the items, and the one selected row.
 */
public class TreeTable
{
    private TreeRow rootRowData = new TreeRow(this, null);

    private TreeRow selectedRow;

    public TreeTable(String[] items)
    {
        for (int i = 0; i < items.length; i++)
        {
            rootRowData.addChild(new TreeRow(this, items[i]));
        }
    }

    public Object getRootRowData()
    {
        return rootRowData;
    }

    public TreeRow getSelectedRow()
    {
        return selectedRow;
    }

    void setSelectedRow(TreeRow row)
    {
        selectedRow = row;
    }
}
