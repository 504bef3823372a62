package ZenvaRo.CustomAccessible.Override.Nexaweb;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleRole;

/**
 * Override chosen through the context class com.nexaweb.client.component.accessible.treetable.AccessibleNTree,
 * reported as a tree.
 */
public class OverridenAccessibleNTree extends OverridableAccessible {
    public OverridenAccessibleNTree(Object source) {
        super(source);
    }

    /**
     * TREE is returned unconditionally; only the role differs from the base wrapper, everything
     * else is inherited.
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TREE;
    }
}
