/*
 * Exposes a check box's selection as an accessible number, 1 for selected and 0 for not, with 0
 * and 1 as the minimum and maximum. Setting 0 or 1 changes the selection and repaints, and any
 * other value is refused.
 */
package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleValue;
import javax.swing.JCheckBox;

public class OverridenAccessibleJCheckBox extends OverridableAccessible implements AccessibleValue {
    JCheckBox checkBox;

    public OverridenAccessibleJCheckBox(Object obj) {
        super(obj);
        if (obj instanceof JCheckBox) {
            checkBox = (JCheckBox) obj;
        } else {
            logger.error("OverridenAccessibleJCheckBox: obj is not a JCheckBox");
        }
    }

    public Number getCurrentAccessibleValue() {
        if (checkBox.isSelected()) {
            return new Integer(1);
        } else {
            return new Integer(0);
        }
    }

    /**
     * Only the integer part counts: 1.9 has intValue 1 and selects the box, while 2 or -1 leave it
     * unchanged and return false.
     */
    public boolean setCurrentAccessibleValue(Number n) {
        switch (n.intValue()) {
            case 0:
                checkBox.setSelected(false);
                checkBox.repaint();
                return true;
            case 1:
                checkBox.setSelected(true);
                checkBox.repaint();
                return true;
        }
        return false;
    }

    public Number getMinimumAccessibleValue() {
        return new Integer(0);
    }

    public Number getMaximumAccessibleValue() {
        return new Integer(1);
    }
}
