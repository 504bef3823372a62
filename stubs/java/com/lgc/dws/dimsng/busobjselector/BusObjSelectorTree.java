package com.lgc.dws.dimsng.busobjselector;

import com.lgc.dws.explorer.ExplorerTreeCellRenderer;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * Stand-in for the toolkit's com.lgc.dws.dimsng.busobjselector.BusObjSelectorTree:
 * a tree drawn by the explorer cell renderer.
 */
public class BusObjSelectorTree extends JTree
{
    public BusObjSelectorTree(TreeModel model)
    {
        super(model);
        setCellRenderer(new ExplorerTreeCellRenderer());
    }
}
