package ZenvaRo.CustomAccessible.Override.Nexaweb;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleRole;

/**
 * Override for com.nexaweb.client.component.treetable.NGridTable, reported as a table.
 */
public class OverridenAccessibleNGridTable extends OverridableAccessible {
    /**
     * Wraps any source object; only the role is replaced, and everything else is inherited from
     * the base wrapper.
     */
    public OverridenAccessibleNGridTable(Object source) {
        super(source);
    }

    /**
     * TABLE is returned on every call, whatever role the wrapped grid itself would report.
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TABLE;
    }
}
