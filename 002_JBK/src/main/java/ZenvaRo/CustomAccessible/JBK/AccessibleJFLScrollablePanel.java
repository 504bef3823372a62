package ZenvaRo.CustomAccessible.JBK;

import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Component;
import java.awt.Container;

import javax.accessibility.AccessibleRole;

/**
 * This class is used to access a simple JPanel which is displayed as a scrollable content panel
 *
 */
public class AccessibleJFLScrollablePanel extends AccessibleJFContainer {

    /**
     * Reference to the "viewPanel" subcomponent if Not null
     */
    private Container viewPanel = null;

    /**
     * @param source The JFLScrollablePanel to access
     */
    public AccessibleJFLScrollablePanel(Object source) {
        // The source must expose getViewPanel returning a Container, or the cast below throws.
        super(source);

        // Visit subcomponents of viewPanel and make this their accessible parent
        viewPanel = (Container) ReflectionHelpers.callMethod(this.source, "getViewPanel");

        // A null viewPanel is tolerated: construction still succeeds, only the children keep their
        // original accessible parent, so selectors built for them may not pass through this panel.
        if (viewPanel != null) {
            Component[] components = viewPanel.getComponents();
            if (components != null) {
                for (Component component : components) {
                    // Re-parenting makes the viewPanel's children report this object as parent,
                    // skipping the viewPanel itself in the accessible hierarchy.
                    CustomTranslator.getAccessible(component).getAccessibleContext()
                            .setAccessibleParent(this);
                }
            }
        } else {
            logger.error(
                    "Cannot get viewPanel from JFLScrollablePanel, generating selector for its children may fail");
        }
    }

    /**
     * @return the ROLE of the JFLScrollablePanel : PANEL
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PANEL;
    }
}
