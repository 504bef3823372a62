package ZenvaRo.CustomAccessible.Override.Ssaglobal;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleRole;

/**
 * Override for com.ssaglobal.webtop.client.shortcutbar.ShortcutItem, reported as a push button.
 */
public class OverridenAccessibleShortcutItem extends OverridableAccessible {
    public OverridenAccessibleShortcutItem(Object source) {
        super(source);
    }

    /**
     * Fixed whatever the base reports, and also when there is no base context.
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PUSH_BUTTON;
    }
}
