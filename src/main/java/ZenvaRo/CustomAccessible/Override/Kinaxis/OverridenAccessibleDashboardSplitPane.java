package ZenvaRo.CustomAccessible.Override.Kinaxis;

import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.accessibility.Accessible;

/**
 * This class is used to enumerate the children of the custom Kinaxis DashboardSplitPane component.
 * @see OverridableAccessible
 */
public class OverridenAccessibleDashboardSplitPane extends OverridableAccessible {
    public OverridenAccessibleDashboardSplitPane(Object obj) {
        super(obj);
    }

    @Override
    public int getAccessibleChildrenCount() {
        // The child list is rebuilt on every count and child call, so the count and an index only
        // match if the components don't change between the calls.
        Vector accessibles = this.getAccessibleChildren();
        if (accessibles != null) {
            return accessibles.size();
        }
        return 0;
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        Vector accessibles = this.getAccessibleChildren();
        // An index past the list, or a negative index, gives null rather than an exception.
        if (accessibles != null && i >= 0 && i < accessibles.size() && accessibles.get(i) instanceof Accessible) {
            return (Accessible) accessibles.get(i);
        }
        return null;
    }

    private Vector getAccessibleChildren() {
        /**
         * We iterate the DashboardSplitPane data object to get its children
         * and convert them to Accessible elements
         * @see #source
         * @see CustomTranslator#getAccessible(Object) translate the object to Accessible
         */
        Vector accessibles = new Vector();
        try {
            if (source instanceof Container) {
                Component[] components = ((Container) source).getComponents();
                // Components that can't be translated are dropped, so indexes here count only
                // translatable components, not raw component positions.
                for (int j = 0; j < components.length; j++) {
                    Accessible accessible = CustomTranslator.getAccessible(components[j]);
                    if (accessible != null) {
                        accessibles.add(accessible);
                    }
                }
            }
        } catch (Exception ex) {
            logger.exception("OverridenAccessibleDashboardSplitPane::getAccessibleChildren exception: ", ex);
        }
        return accessibles;
    }
}
