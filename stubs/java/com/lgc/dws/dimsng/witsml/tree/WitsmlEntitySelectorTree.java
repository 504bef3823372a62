package com.lgc.dws.dimsng.witsml.tree;

import com.lgc.dws.explorer.ExplorerTreeCellRenderer;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * Stand-in for the toolkit's com.lgc.dws.dimsng.witsml.tree.WitsmlEntitySelectorTree:
 * a tree drawn by the explorer cell renderer.
 */
public class WitsmlEntitySelectorTree extends JTree
{
    public WitsmlEntitySelectorTree(TreeModel model)
    {
        super(model);
        setCellRenderer(new ExplorerTreeCellRenderer());
    }
}
