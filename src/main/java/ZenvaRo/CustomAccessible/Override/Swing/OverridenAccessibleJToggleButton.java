package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

public class OverridenAccessibleJToggleButton extends OverridableAccessible {
    public OverridenAccessibleJToggleButton(Object source) {
        super(source);
    }

    /**
     * Falls back to the description when the name is null or empty, as for a button with only an icon.
     */
    public String getAccessibleName() {
        String name = super.getAccessibleName();
        if (name != null && name.length() > 0) {
            return name;
        } else {
            return super.getAccessibleDescription();
        }
    }
}
