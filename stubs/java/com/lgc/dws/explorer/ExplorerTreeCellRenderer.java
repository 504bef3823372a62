package com.lgc.dws.explorer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Stand-in for the toolkit's explorer tree cell renderer: a panel whose "textLabel" shows the
 * node text.
 */
public class ExplorerTreeCellRenderer extends JPanel implements TreeCellRenderer
{
    private JLabel textLabel = new JLabel();

    public ExplorerTreeCellRenderer()
    {
        super(new BorderLayout());
        add(textLabel, BorderLayout.CENTER);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus)
    {
        textLabel.setText(tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus));
        return this;
    }
}
