package ZenvaRo.CustomAccessible.Override.Oracle;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.Override.OverridableAccessibleWithComponent;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Component;
import java.awt.Container;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;

/**
 * Accessible wrapper for frames that exposes the frame's title bar component as an extra child
 * after the regular children. Internal frames among the children are wrapped the same way.
 */
public class OverridenExtendedFrame extends OverridableAccessibleWithComponent
{
    /**
     * Matched as a substring of the full class name, so any class whose name contains this text
     * counts as the title bar.
     */
    private final static String TITLE_BAR_SIMPLE_CLASS_NAME = "TitleBar";

    public OverridenExtendedFrame(Object source)
    {
        super(source);
    }

    /**
     * Returns the first accessible child component whose class name contains "TitleBar", or null
     * when the source is not a Container or has no such component.
     */
    private Accessible getAccessibleTitleBar ()
    {
        if(source instanceof Container) {
            Component comps[] = ((Container)source).getComponents();
            for(int idx = 0 ; idx < comps.length ; idx ++) {
                if(comps[idx] == null ) {
                    continue;
                }
                String className = comps[idx].getClass().getName();
                if((comps[idx] instanceof Accessible) && (className.indexOf(TITLE_BAR_SIMPLE_CLASS_NAME)) >= 0) {
                    return (Accessible)comps[idx];

                }
            }
        }

        return null;
    }

    /**
     * Returns the number of Accessible children in the object, including the title bar if there is one.
     *
     * @return the number of Accessible children in the object.
     */
    @Override
    public int getAccessibleChildrenCount()
    {
        if (getAccessibleTitleBar() != null)
        {
            // if there is title bar, we need one extra child for it
            return super.getAccessibleChildrenCount() + 1;
        }
        return super.getAccessibleChildrenCount();
    }

    @Override
    public Accessible getAccessibleChild(int index)
    {
        // The upper bound includes the extra title bar slot, so the valid range is 0 to the super
        // count, inclusive, when a title bar exists.
        if (index < 0 || index >= getAccessibleChildrenCount())
        {
            return null;
        }
        if (index < super.getAccessibleChildrenCount())
        {
            Accessible child = super.getAccessibleChild(index);
            // internal frames are wrapped themselves so that their title bars are exposed as well
            if (child != null) {
                AccessibleRole childRole =
                    child.getAccessibleContext().getAccessibleRole();
                if (childRole != null && childRole.equals(AccessibleRole.INTERNAL_FRAME)) {
                    Accessible frame = new OverridenExtendedFrame(child);
                    // The parent is set so the nested frame reports this frame as its parent and
                    // not its original one.
                    frame.getAccessibleContext().setAccessibleParent(this);
                    return frame;
                }
            }
            // The child is fetched from super a second time here, not taken from the local
            // variable above.
            return new OverridenExtendedFrameChild(this, super.getAccessibleChild(index), index);
        }
        else
        {
            //return the title bar, assume there is only 1 child
            return new OverridenExtendedFrameChild(this, getAccessibleTitleBar(), index);
        }
    }

    @Override
    public void requestFocus()
    {
        // Focus is requested first and activation follows, calling "setActive" with TRUE by
        // reflection.
        super.requestFocus();
        // also activate the frame
        ReflectionHelpers.callDeclaredMethod(source, "setActive", new Object[]{Boolean.TRUE});
    }

    // wrapper class that keeps a fixed parent and index in parent
    protected static class OverridenExtendedFrameChild extends OverridableAccessible
    {
        /**
         * The index is fixed when the wrapper is built and is not rechecked against the parent
         * later.
         */
        int index;

        private OverridenExtendedFrame owner;

        public OverridenExtendedFrameChild(OverridenExtendedFrame parent, Object source, int index)
        {
            super(source);
            owner = parent;
            this.index = index;
        }

        @Override
        public Accessible getAccessibleParent()
        {
            return owner;
        }
        @Override
        public int getAccessibleIndexInParent()
        {
            return index;
        }
    }
}
