package ZenvaRo.CustomAccessible.Swing;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

import java.awt.Component;

import javax.accessibility.AccessibleRole;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Accessible view of an internal frame's title pane, which has no context of its own: named after
 * the frame's title, it exposes the pane's buttons and menu bar as children.
 */
public class AccessibleBasicInternalFrameTitlePane extends AccessibleCustomComponent {

    /**
     * -1 leaves the index to the inherited computation.
     */
    private int indexInParent = -1;

    public AccessibleBasicInternalFrameTitlePane(Component titlePane, int indexInParent) {
        super(titlePane);
        this.indexInParent = indexInParent;
    }

    public AccessibleBasicInternalFrameTitlePane(Object source) {
        super(source);
    }

    public int getAccessibleIndexInParent() {
        if (indexInParent >= 0) {
            return indexInParent;
        }
        return super.getAccessibleIndexInParent();
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PANEL;
    }

    /**
     * The title of the internal frame that holds the pane, or null outside one.
     */
    public String getAccessibleName() {
        if (source instanceof Component) {
            JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, (Component) source);
            if (frame != null) {
                return frame.getTitle();
            }
        }
        return null;
    }
}
