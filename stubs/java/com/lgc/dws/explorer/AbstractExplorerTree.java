package com.lgc.dws.explorer;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * Stand-in for the toolkit's com.lgc.dws.explorer.AbstractExplorerTree:
 * a tree drawn by the explorer cell renderer.
 */
public abstract class AbstractExplorerTree extends JTree
{
    public AbstractExplorerTree(TreeModel model)
    {
        super(model);
        setCellRenderer(new ExplorerTreeCellRenderer());
    }
}
