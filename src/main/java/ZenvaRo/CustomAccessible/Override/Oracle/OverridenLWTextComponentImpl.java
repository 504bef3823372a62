package ZenvaRo.CustomAccessible.Override.Oracle;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleRole;

/**
 * Override for oracle.ewt.lwAWT.lwText.LWTextComponent, reported as text.
 */
public class OverridenLWTextComponentImpl extends OverridableAccessible {
    public OverridenLWTextComponentImpl(Object source) {
        super(source);
    }

    /**
     * TEXT is returned unconditionally; all other properties come from the base wrapper.
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TEXT;
    }
}
