package ZenvaRo.CustomAccessible.Override.Oracle;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleRole;

/**
 * Override for oracle.ewt.lwAWT.AbstractButton, reported as a push button.
 */
public class OverridenAbstractButtonImpl extends OverridableAccessible {
    public OverridenAbstractButtonImpl(Object source) {
        super(source);
    }

    /**
     * PUSH_BUTTON is returned unconditionally; everything else comes from the base wrapper.
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PUSH_BUTTON;
    }
}
