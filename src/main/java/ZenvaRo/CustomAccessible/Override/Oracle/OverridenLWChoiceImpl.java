package ZenvaRo.CustomAccessible.Override.Oracle;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleRole;

/**
 * Override for oracle.ewt.lwAWT.LWChoice, reported as a combo box.
 */
public class OverridenLWChoiceImpl extends OverridableAccessible {
    public OverridenLWChoiceImpl(Object source) {
        super(source);
    }

    /**
     * COMBO_BOX is returned on every call, whatever the wrapped choice reports.
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.COMBO_BOX;
    }
}
