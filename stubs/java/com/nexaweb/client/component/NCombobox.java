package com.nexaweb.client.component;

import com.nexaweb.client.component.accessible.AccessibleNCombobox;
import com.nexaweb.client.component.treetable.TreeRow;
import com.nexaweb.client.component.treetable.TreeTable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;

/**
 * Stand-in for the toolkit's com.nexaweb.client.component.NCombobox: a combo box whose items are
 * the rows under the root row of its drop-down tree table.
 */
public class NCombobox extends JComponent implements Accessible
{
    private TreeTable selectionComponent;

    public NCombobox(String[] items)
    {
        selectionComponent = new TreeTable(items);
    }

    public Object getSelectionComponent()
    {
        return selectionComponent;
    }

    Object getSelectedTreeRow()
    {
        return selectionComponent.getSelectedRow();
    }

    @Override
    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new AccessibleNCombobox(this);
        }
        return accessibleContext;
    }
}
