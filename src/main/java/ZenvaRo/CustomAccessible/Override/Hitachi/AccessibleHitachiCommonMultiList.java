package ZenvaRo.CustomAccessible.Override.Hitachi;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleRole;

/**
 * Override for JP.co.Hitachi.soft.jp1.ajs.client.common.CommonMultiList, reported as a list.
 */
public class AccessibleHitachiCommonMultiList extends OverridableAccessible {
    public AccessibleHitachiCommonMultiList(Object source) {
        super(source);
    }

    /**
     * Only the role changes; everything else comes from the OverridableAccessible base.
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LIST;
    }
}
