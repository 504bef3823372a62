package ZenvaRo.CustomAccessible.Override.Hitachi;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleRole;

/**
 * Override for JP.co.Hitachi.soft.jp1.ajs.client.common.FunctionMenuTreeView, reported as a tree.
 */
public class AccessibleHitachiFunctionMenuTreeView extends OverridableAccessible {
    public AccessibleHitachiFunctionMenuTreeView(Object source) {
        super(source);
    }

    /**
     * Only the role is replaced; all other behaviour is inherited from OverridableAccessible
     * unchanged.
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TREE;
    }
}
