package oracle.forms.ui;

import java.awt.BorderLayout;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for the toolkit's oracle.forms.ui.ExtendedFrame: a frame inside a form desktop, with
 * its title bar as first component and its content below; it can be made the active frame.
 */
public class ExtendedFrame extends JPanel
{
    private boolean active;

    public ExtendedFrame(String title)
    {
        super(new BorderLayout());
        add(new TitleBar(title), BorderLayout.NORTH);
    }

    void setActive(boolean active)
    {
        this.active = active;
    }

    @Override
    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new AccessibleJPanel()
            {
                @Override
                public AccessibleRole getAccessibleRole()
                {
                    return AccessibleRole.INTERNAL_FRAME;
                }

                @Override
                public AccessibleStateSet getAccessibleStateSet()
                {
                    AccessibleStateSet states = super.getAccessibleStateSet();
                    if (active)
                    {
                        states.add(AccessibleState.ACTIVE);
                    }
                    return states;
                }

                // The title bar (always the first component) is not one of the frame's children.
                @Override
                public int getAccessibleChildrenCount()
                {
                    return super.getAccessibleChildrenCount() - 1;
                }

                @Override
                public Accessible getAccessibleChild(int i)
                {
                    return i < 0 ? null : super.getAccessibleChild(i + 1);
                }
            };
        }
        return accessibleContext;
    }

    /**
     * The frame's title bar, showing its title.
     */
    public static class TitleBar extends JLabel
    {
        public TitleBar(String title)
        {
            super(title);
        }
    }
}
