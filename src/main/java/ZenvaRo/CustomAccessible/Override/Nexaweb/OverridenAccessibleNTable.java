package ZenvaRo.CustomAccessible.Override.Nexaweb;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleRole;

/**
 * Override chosen through the context class com.nexaweb.client.component.accessible.treetable.AccessibleNTable,
 * reported as a table.
 */
public class OverridenAccessibleNTable extends OverridableAccessible {
    public OverridenAccessibleNTable(Object source) {
        super(source);
    }

    /**
     * TABLE is returned on every call; all other accessible properties come from the base wrapper
     * unchanged.
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TABLE;
    }
}
