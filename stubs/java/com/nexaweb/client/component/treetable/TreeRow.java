package com.nexaweb.client.component.treetable;

import java.util.Vector;

/**
 * Stand-in for the toolkit's tree table row: its text, its child rows, and whether it is the
 * selected row of its table.
 */
public class TreeRow
{
    private TreeTable table;

    private String text;

    private Vector children = new Vector();

    public TreeRow(TreeTable table, String text)
    {
        this.table = table;
        this.text = text;
    }

    void addChild(TreeRow row)
    {
        children.add(row);
    }

    public Object getChild(int i)
    {
        return i >= 0 && i < children.size() ? children.get(i) : null;
    }

    public int getChildCount()
    {
        return children.size();
    }

    public int indexOf(TreeRow row)
    {
        return children.indexOf(row);
    }

    public String getText()
    {
        return text;
    }

    public boolean isSelected()
    {
        return table.getSelectedRow() == this;
    }

    public void setSelected(boolean selected)
    {
        if (selected)
        {
            table.setSelectedRow(this);
        }
        else if (isSelected())
        {
            table.setSelectedRow(null);
        }
    }
}
