package com.nexaweb.client.component.accessible;

import com.nexaweb.client.component.NCombobox;
import com.nexaweb.client.component.accessible.treetable.AccessibleComboBoxCell;
import com.nexaweb.client.component.treetable.TreeRow;
import com.nexaweb.client.component.treetable.TreeTable;

import java.awt.Component;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JComponent;

/**
 * Stand-in for the toolkit's com.nexaweb.client.component.accessible.AccessibleNCombobox: the
 * accessible context of a combo box, the component's own (so its geometry is the combo's); its
 * children are cells of the drop-down rows and its selection is the selected row.
 */
public class AccessibleNCombobox extends JComponent.AccessibleJComponent implements AccessibleSelection
{
    private NCombobox combo;

    public AccessibleNCombobox(NCombobox combo)
    {
        combo.super();
        this.combo = combo;
    }

    private TreeTable getTable()
    {
        return (TreeTable)combo.getSelectionComponent();
    }

    private TreeRow getRoot()
    {
        return (TreeRow)getTable().getRootRowData();
    }

    int getItemCount()
    {
        return getRoot().getChildCount();
    }

    @Override
    public AccessibleRole getAccessibleRole()
    {
        return AccessibleRole.COMBO_BOX;
    }

    @Override
    public AccessibleStateSet getAccessibleStateSet()
    {
        AccessibleStateSet states = new AccessibleStateSet();
        if (combo.isEnabled())
        {
            states.add(AccessibleState.ENABLED);
        }
        if (combo.isVisible())
        {
            states.add(AccessibleState.VISIBLE);
        }
        if (combo.isShowing())
        {
            states.add(AccessibleState.SHOWING);
        }
        return states;
    }

    @Override
    public Accessible getAccessibleParent()
    {
        if (accessibleParent == null && combo.getParent() instanceof Accessible)
        {
            return (Accessible)combo.getParent();
        }
        return accessibleParent;
    }

    @Override
    public int getAccessibleIndexInParent()
    {
        if (combo.getParent() == null)
        {
            return -1;
        }
        Component[] siblings = combo.getParent().getComponents();
        int index = 0;
        for (int i = 0; i < siblings.length && siblings[i] != combo; i++)
        {
            if (siblings[i] instanceof Accessible)
            {
                index++;
            }
        }
        return index;
    }

    @Override
    public int getAccessibleChildrenCount()
    {
        return getItemCount();
    }

    @Override
    public Accessible getAccessibleChild(int i)
    {
        TreeRow row = (TreeRow)getRoot().getChild(i);
        return row == null ? null : new AccessibleComboBoxCell(row, getTable());
    }

    @Override
    public Locale getLocale()
    {
        return combo.getLocale();
    }

    @Override
    public AccessibleSelection getAccessibleSelection()
    {
        return this;
    }

    public int getAccessibleSelectionCount()
    {
        return getTable().getSelectedRow() != null ? 1 : 0;
    }

    public Accessible getAccessibleSelection(int i)
    {
        TreeRow selected = getTable().getSelectedRow();
        return i == 0 && selected != null ? new AccessibleComboBoxCell(selected, getTable()) : null;
    }

    public boolean isAccessibleChildSelected(int i)
    {
        TreeRow row = (TreeRow)getRoot().getChild(i);
        return row != null && row.isSelected();
    }

    public void addAccessibleSelection(int i)
    {
        TreeRow row = (TreeRow)getRoot().getChild(i);
        if (row != null)
        {
            row.setSelected(true);
        }
    }

    public void removeAccessibleSelection(int i)
    {
        TreeRow row = (TreeRow)getRoot().getChild(i);
        if (row != null)
        {
            row.setSelected(false);
        }
    }

    public void clearAccessibleSelection()
    {
        TreeRow selected = getTable().getSelectedRow();
        if (selected != null)
        {
            selected.setSelected(false);
        }
    }

    public void selectAllAccessibleSelection()
    {
        // a combo box has a single selection
    }
}
