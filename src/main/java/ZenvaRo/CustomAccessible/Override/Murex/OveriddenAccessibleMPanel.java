package ZenvaRo.CustomAccessible.Override.Murex;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleRole;

/**
 * Override for murex.ui.components.containers.MPanel, reported as a panel. The class name keeps the
 * factory's spelling.
 */
public class OveriddenAccessibleMPanel extends OverridableAccessible {
    public OveriddenAccessibleMPanel(Object source) {
        super(source);
    }

    /**
     * Fixed panel role; the wrapped source is not inspected when reporting it.
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PANEL;
    }
}
