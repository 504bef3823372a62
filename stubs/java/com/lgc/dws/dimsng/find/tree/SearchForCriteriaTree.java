package com.lgc.dws.dimsng.find.tree;

import com.lgc.dws.explorer.ExplorerTreeCellRenderer;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * Stand-in for the toolkit's com.lgc.dws.dimsng.find.tree.SearchForCriteriaTree:
 * a tree drawn by the explorer cell renderer.
 */
public class SearchForCriteriaTree extends JTree
{
    public SearchForCriteriaTree(TreeModel model)
    {
        super(model);
        setCellRenderer(new ExplorerTreeCellRenderer());
    }
}
