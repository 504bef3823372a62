package com.nexaweb.client.component.accessible.treetable;

import com.nexaweb.client.component.treetable.TreeRow;
import com.nexaweb.client.component.treetable.TreeTable;

import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * Stand-in for the toolkit's
 * com.nexaweb.client.component.accessible.treetable.AccessibleComboBoxCell: one drop-down row of
 * a combo box, named by the row's text.
 */
public class AccessibleComboBoxCell extends AccessibleContext implements Accessible
{
    private TreeRow row;

    private TreeTable table;

    public AccessibleComboBoxCell(TreeRow row, TreeTable table)
    {
        this.row = row;
        this.table = table;
    }

    public AccessibleContext getAccessibleContext()
    {
        return this;
    }

    @Override
    public String getAccessibleName()
    {
        return row.getText();
    }

    @Override
    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.LABEL;
    }

    @Override
    public AccessibleStateSet getAccessibleStateSet()
    {
        AccessibleStateSet states = new AccessibleStateSet();
        states.add(AccessibleState.SELECTABLE);
        if (row.isSelected())
        {
            states.add(AccessibleState.SELECTED);
        }
        return states;
    }

    @Override
    public int getAccessibleIndexInParent()
    {
        return ((TreeRow)table.getRootRowData()).indexOf(row);
    }

    @Override
    public int getAccessibleChildrenCount()
    {
        return 0;
    }

    @Override
    public Accessible getAccessibleChild(int i)
    {
        return null;
    }

    @Override
    public Locale getLocale()
    {
        return Locale.getDefault();
    }
}
