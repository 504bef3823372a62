package ZenvaRo.CustomAccessible.Override.Nexaweb;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleRole;

/**
 * Override chosen through the context class com.nexaweb.client.component.accessible.AccessibleNRichLabel,
 * reported as a label.
 */
public class OverridenAccessibleNRichLabel extends OverridableAccessible {
    public OverridenAccessibleNRichLabel(Object source) {
        super(source);
    }

    /**
     * LABEL is returned unconditionally, so the wrapped rich label's own role is never consulted
     * by this wrapper.
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LABEL;
    }
}
