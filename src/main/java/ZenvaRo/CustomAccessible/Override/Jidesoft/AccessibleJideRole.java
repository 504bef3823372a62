package ZenvaRo.CustomAccessible.Override.Jidesoft;

import ZenvaRo.CustomAccessible.CustomAccessibleRole;

/**
 * Roles for Jidesoft components that the standard AccessibleRole set lacks.
 */
public class AccessibleJideRole extends CustomAccessibleRole {

    public final static AccessibleJideRole FLOOR_TAB_LIST = new AccessibleJideRole("floortablist");

    /**
     * Protected, so roles are declared as shared constants like FLOOR_TAB_LIST rather than built
     * by callers.
     */
    protected AccessibleJideRole(String key) {
        super(key);
    }
}
