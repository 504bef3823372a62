/*
 * Adds the internal frame's title pane as one extra accessible child after the base children. The
 * count adds one when a BasicInternalFrameTitlePane is found among the frame's components, and
 * getAccessibleChild returns that pane at the index equal to the base count. Each lookup builds a
 * new title-pane accessible whose index is the base count and whose parent is this wrapper.
 */
package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.Swing.AccessibleBasicInternalFrameTitlePane;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

public class OverridenJInternalFrame extends OverridableAccessible {
    JInternalFrame jInternalFrame;

    public OverridenJInternalFrame(Object source) {
        super(source);
        if (source instanceof JInternalFrame) {
            jInternalFrame = (JInternalFrame) source;
        } else {
            logger.error("javax.swing.JInternalFrame");
        }
    }

    /**
     * With 4 base children, indexes 0 to 3 go to the base and index 4 goes to the title pane,
     * which is null when there is none; any other index returns null.
     */
    public Accessible getAccessibleChild(int i) {
        int accessibleChildrenCount = super.getAccessibleChildrenCount();
        if ((i < 0) || (i >= accessibleChildrenCount)) {

            if (i == accessibleChildrenCount) {
                return getAccessibleTitlePane();
            }
        } else {
            return super.getAccessibleChild(i);
        }

        return null;
    }

    public int getAccessibleChildrenCount() {
        int childrenCount = super.getAccessibleChildrenCount();
        if (getAccessibleTitlePane() != null) {
            childrenCount++;
        }
        return childrenCount;
    }

    /**
     * Scans the frame's direct components and wraps only the first title pane found; returns null
     * when the frame is unset or holds no title pane.
     */
    private Accessible getAccessibleTitlePane() {
        if (jInternalFrame != null) {
            Component frameComp[] = jInternalFrame.getComponents();
            for (int i = 0; i < frameComp.length; i++) {
                if (frameComp[i] instanceof BasicInternalFrameTitlePane) {
                    // The title pane gets the base child count as its index, matching the slot
                    // getAccessibleChild gives it.
                    Accessible titlePane = new AccessibleBasicInternalFrameTitlePane(frameComp[i], super.getAccessibleChildrenCount());
                    AccessibleContext ctx = titlePane.getAccessibleContext();
                    if (ctx != null) {
                        ctx.setAccessibleParent(this);
                    }
                    return titlePane;
                }
            }
        }
        return null;
    }
}
