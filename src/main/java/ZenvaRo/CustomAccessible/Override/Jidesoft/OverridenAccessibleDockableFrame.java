/*
 * Extends the accessible wrapper of a docking frame so that its title pane, reached by reflection
 * through the frame's getUI and then the UI's getTitlePane, shows up as one extra child after the
 * base children. The child count and the child lookup both run that reflective lookup on every
 * call, so they agree on whether the extra child exists. The title pane's context is re-parented
 * to this wrapper each time it is returned.
 */
package ZenvaRo.CustomAccessible.Override.Jidesoft;

import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * The jide DockableFrame gets its title pane through its UI object.
 * In this class we add the accessible of the title pane (titlePaneObj instance) as an extra child.
 * @see OverridableAccessible
 */
public class OverridenAccessibleDockableFrame extends OverridableAccessible {
    public OverridenAccessibleDockableFrame(Object obj) {
        super(obj);
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        /**
         * We add the accessible of the title pane (titlePaneObj instance)
         * as the last child here.
         */
        int len = super.getAccessibleChildrenCount();
        // With a base count of 3, indexes 0 to 2 go to the base children, index 3 gives the title
        // pane, and any other index gives null.
        if ((i >= 0) && (i < len)) {
            return super.getAccessibleChild(i);
        } else if (i == len) {
            return this.getAccessibleTitlePane();
        }
        // If the title pane cannot be resolved, index len also ends up here and returns null.
        return null;
    }

    @Override
    public int getAccessibleChildrenCount() {
        // One is added only when the title pane resolves, so the count never includes a null
        // child.
        if (this.getAccessibleTitlePane() != null) {
            return (super.getAccessibleChildrenCount() + 1);
        } else {
            return super.getAccessibleChildrenCount();
        }
    }

    private Accessible getAccessibleTitlePane() {
        if (source != null) {
            Accessible accessible = null;
            Object dockableUI = ReflectionHelpers.callDeclaredMethod(source, "getUI");

            if (dockableUI == null) {
                logger.warning("OverridenAccessibleDockableFrame error: dockableUI is null");
                return null;
            }

            Object titlePaneObj = ReflectionHelpers.callDeclaredMethod(dockableUI, "getTitlePane");
            if (titlePaneObj == null) {
                logger.warning("OverridenAccessibleDockableFrame error: titlePaneObj is null");
                return null;
            }

            logger.warning("OverridenAccessibleDockableFrame titlePaneObj: " + titlePaneObj.getClass().getSimpleName());

            accessible = CustomTranslator.getAccessible(titlePaneObj);

            if (accessible == null) {
                logger.warning("OverridenAccessibleDockableFrame: accessible child is null.");
                return null;
            }

            AccessibleContext ac = accessible.getAccessibleContext();
            if (ac != null) {
                // Setting the parent here makes upward navigation from the title pane reach this
                // wrapper.
                ac.setAccessibleParent(this);
            }
            return accessible;
        }
        return null;
    }
}
