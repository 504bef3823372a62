package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

public class OverridenAccessibleJToggleButton extends OverridableAccessible {
    public OverridenAccessibleJToggleButton(Object source) {
        super(source);
    }

    /**
     * Falls back to the description only when the name is null. An empty name is returned as is.
     */
    public String getAccessibleName() {
        String name = super.getAccessibleName();
        if (name != null) {
            return name;
        } else {
            return super.getAccessibleDescription();
        }
    }
}
