package ZenvaRo.CustomAccessible.Override.Nexaweb;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleRole;

/**
 * Override chosen through the context class
 * com.nexaweb.client.component.accessible.treetable.AccessibleNTreeTable, reported as a table (there is
 * no tree-table role).
 */
public class OverridenAccessibleNTreeTable extends OverridableAccessible {
    public OverridenAccessibleNTreeTable(Object source) {
        super(source);
    }

    /**
     * TABLE is returned on every call, whatever the wrapped tree-table reports; only the role is
     * replaced here.
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TABLE;
    }
}
