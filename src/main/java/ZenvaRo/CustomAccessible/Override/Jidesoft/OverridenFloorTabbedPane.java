package ZenvaRo.CustomAccessible.Override.Jidesoft;

import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JButton;
import javax.swing.JTabbedPane;

/**
 * We redefine the getAccessibleRole to the FLOOR_TAB_LIST role.
 * We also redefine the getAccessibleChildrenCount and the getAccessibleChild methods:
 * even indexes map to the non-JButton components of the tabbed pane, odd indexes
 * map to the children of the base accessible context.
 * @see OverridableAccessible
 */
public class OverridenFloorTabbedPane extends OverridableAccessible {
    JTabbedPane jTabbedPane;
    List pages;

    /**
     * We store the JTabbedPane object and its 'pages' private field.
     * @param obj - Jide FloorTabbedPane (It is JTabbedPane)
     */
    public OverridenFloorTabbedPane(Object obj) {
        super(obj);
        // For a non-JTabbedPane source, jTabbedPane stays null, so even indexes return null.
        if(obj instanceof JTabbedPane) {
            jTabbedPane = (JTabbedPane) obj;
            pages = (List) ReflectionHelpers.getDeclaredField(jTabbedPane, "pages");
            if(pages == null) {
                logger.error("OverridenFloorTabbedPane: can't get pages from jTabbedPane");
            }
        } else {
            logger.error("OverridenFloorTabbedPane: obj is not javax.swing.JTabbedPane");
        }
    }

    /**
     * We redefine this method to report the FLOOR_TAB_LIST role.
     * @return AccessibleRole
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleJideRole.FLOOR_TAB_LIST;
    }

    /**
     * The total children are two times the original ones because we add a component for each original child.
     * @return total children, double of the previous value of them.
     */
    public int getAccessibleChildrenCount() {
        // Each base child gets two slots, so 3 base tabs give 6 children: slots 0, 2, 4 are
        // components and 1, 3, 5 are base children.
        return baseAccessibleContext.getAccessibleChildrenCount()*2;
    }

    /**
     * Even indexes return the matching non-JButton component of the tabbed pane,
     * odd indexes return the matching child of the base accessible context.
     * @return Accessible or null
     */
    public Accessible getAccessibleChild(int i) {
        // Any index outside 0 to twice the base count minus 1 returns null.
        if((i >= 0) && (i < getAccessibleChildrenCount())) {
            Accessible accessible = null;
            if (i % 2 == 0) {
                // Even index
                int index = i / 2;
                int counter = 0;
                if (jTabbedPane instanceof Container) {
                    // JButton components are skipped so that only the page components line up with
                    // the tab order; buttons would shift every later index.
                    Component[] components = jTabbedPane.getComponents();
                    for (int j = 0; j < components.length; j++) {
                        if (!(components[j] instanceof JButton)) {
                            // We have to count the logical index (skipping JButton instances)
                            if (counter++ == index) {
                                accessible = CustomTranslator.getAccessible(components[j]);
                                // If the component can't be translated or has no context, the
                                // search ends here, because counter has already passed index, and
                                // null is returned.
                                if (accessible != null) {
                                    AccessibleContext ac = accessible.getAccessibleContext();
                                    if (ac != null) {
                                        ac.setAccessibleParent(this);
                                        return accessible;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Odd index
                int index = i / 2;
                accessible = baseAccessibleContext.getAccessibleChild(index);
                // This assumes the base child and its context are non-null; a null here throws
                // NullPointerException.
                accessible.getAccessibleContext().setAccessibleParent(this);
                return accessible;
            }
        }
        return null;
    }

}
