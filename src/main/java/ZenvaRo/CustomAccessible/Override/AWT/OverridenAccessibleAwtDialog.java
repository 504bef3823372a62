/*
 * Wraps an AWT Dialog in the OverridableAccessible base, keeping a typed reference to it and
 * logging an error when given any other object.
 */
package ZenvaRo.CustomAccessible.Override.AWT;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import java.awt.Dialog;

public class OverridenAccessibleAwtDialog extends OverridableAccessible {

    Dialog dialog = null;

    public OverridenAccessibleAwtDialog(Object obj) {
        super(obj);
        if (obj instanceof Dialog) {
            dialog = (Dialog) obj;
        } else {
            logger.error("OverridenAccessibleAWTDialog: obj is not java.awt.Dialog");
        }
    }
}
