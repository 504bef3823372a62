package oracle.ewt.dTree;

import java.awt.Component;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;

/**
 * Stand-in for the toolkit's oracle.ewt.dTree.DTree: a tree whose items are row components laid
 * out one under the other and indented by depth; the root item is the first row.
 */
public class DTree extends JComponent implements Accessible
{
    private Item root;

    private int rowHeight = 20;

    private int indent = 16;

    public DTree(Item root)
    {
        this.root = root;
        addRows(root, 0);
    }

    private void addRows(Item item, int depth)
    {
        item.depth = depth;
        add(item);
        for (int i = 0; i < item.children.size(); i++)
        {
            addRows((Item)item.children.get(i), depth + 1);
        }
    }

    Object getRoot()
    {
        return root;
    }

    @Override
    public void doLayout()
    {
        Component[] rows = getComponents();
        for (int i = 0; i < rows.length; i++)
        {
            int x = ((Item)rows[i]).depth * indent;
            rows[i].setBounds(x, i * rowHeight, getWidth() - x, rowHeight);
        }
    }

    @Override
    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new AccessibleJComponent()
            {
                @Override
                public AccessibleRole getAccessibleRole()
                {
                    return AccessibleRole.TREE;
                }
            };
        }
        return accessibleContext;
    }

    /**
     * A tree item: one row showing its label, with its child items below it.
     */
    public static class Item extends JComponent implements Accessible
    {
        private String label;

        private int depth;

        private Vector children = new Vector();

        public Item(String label)
        {
            this.label = label;
        }

        public Item addChild(Item child)
        {
            children.add(child);
            return this;
        }

        @Override
        public AccessibleContext getAccessibleContext()
        {
            if (accessibleContext == null)
            {
                accessibleContext = new AccessibleJComponent()
                {
                    @Override
                    public String getAccessibleName()
                    {
                        return label;
                    }

                    @Override
                    public AccessibleRole getAccessibleRole()
                    {
                        return AccessibleRole.LABEL;
                    }
                };
            }
            return accessibleContext;
        }
    }
}
