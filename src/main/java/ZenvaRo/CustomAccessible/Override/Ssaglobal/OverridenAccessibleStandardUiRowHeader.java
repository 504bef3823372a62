package ZenvaRo.CustomAccessible.Override.Ssaglobal;

import ZenvaRo.CustomAccessible.CustomAccessibleRole;
import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleRole;

/**
 * Override for com.ssaglobal.webtop.client.widgets.XGrid$StandardUIRowHeader, reported as a table row
 * header.
 */
public class OverridenAccessibleStandardUiRowHeader extends OverridableAccessible {
    public OverridenAccessibleStandardUiRowHeader(Object source) {
        super(source);
    }

    /**
     * Returned whatever the base reports, and also when there is no base context.
     */
    public AccessibleRole getAccessibleRole() {
        return CustomAccessibleRole.TABLE_ROW_HEADER;
    }
}
