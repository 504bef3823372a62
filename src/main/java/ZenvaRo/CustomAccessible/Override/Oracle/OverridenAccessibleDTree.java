package ZenvaRo.CustomAccessible.Override.Oracle;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.Override.OverridableAccessibleWithComponent;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.accessibility.Accessible;

/**
 * Overridden tree whose root node reports zero bounds and zero size.
 */


public class OverridenAccessibleDTree extends OverridableAccessible
{
    public OverridenAccessibleDTree(Object source)
    {
        super(source);
    }

    /**
     * Returns the Accessible child at the given index, wrapped so that the tree root reports zero size.
     *
     * @param index -
     *            The 0-based index of the child
     * @return the Accessible child of the object, or null if the index is out of range
     * @see Accessible
     *
     */
    @Override
    public Accessible getAccessibleChild(int index)
    {
        // Indexes outside the children count give null before the wrapped child is looked up.
        if (index >= 0 && index < super.getAccessibleChildrenCount())
        {
            return new OverridenAccessibleDTreeRoot(this, super.getAccessibleChild(index));
        }
        return null;
    }

    /**
     * Calls the wrapped tree's "getRoot" method by reflection; this may give null.
     */
    private Object getTreeRoot()
    {
        return ReflectionHelpers.callDeclaredMethod(source, "getRoot");
    }

    protected static class OverridenAccessibleDTreeRoot extends OverridableAccessibleWithComponent
    {
        boolean isRoot;

        private OverridenAccessibleDTree owner;

        public OverridenAccessibleDTreeRoot(OverridenAccessibleDTree parent, Object source)
        {
            super(source);
            owner = parent;
            // Root status is worked out once here and not recomputed, so a later change of root is
            // not seen.
            isRoot = checkNodeIsTreeRoot();
        }

        /*
        *  Determines whether the current node is the root node for the parent tree.
        */
        private boolean checkNodeIsTreeRoot()
        {
            boolean isRoot = false;
            Object root = owner.getTreeRoot();
            if (root != null && source!= null)
            {
                // Compare this class with the source object to determine if this is the root.
                if (root.equals(source))
                {
                    isRoot = true;
                }
            }
            return isRoot;
        }

        /**
         * Gets the bounding rectangle of this object; the root node gets zero width and height.
         * @return the bounding rectangle of this object
         */
        @Override
        public Rectangle getBounds()
        {
            // The rectangle from super is changed in place; x and y are kept, so a root at (10,
            // 20, 300, 15) is reported as (10, 20, 0, 0).
            Rectangle bounds = super.getBounds();
            if (isRoot && bounds != null)
            {
                logger.trace("Node is root. Returning zero bounds.");
                bounds.height = 0;
                bounds.width = 0;
            }
            return bounds;
        }

        /**
         * Returns the size of this object in the form of a Dimension object.
         * The root node gets zero width and height.
         *
         * @return a Dimension object that indicates the size of this component
         */
        @Override
        public Dimension getSize()
        {
            Dimension size = super.getSize();
            if (isRoot && size != null)
            {
                logger.trace("Node is root. Returning zero size.");
                size.height = 0;
                size.width = 0;
            }
            return size;
        }
    }
}
