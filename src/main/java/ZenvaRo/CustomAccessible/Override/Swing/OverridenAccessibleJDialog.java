/*
 * Wraps a dialog's accessible, keeping the JDialog when the source is one and logging an error
 * otherwise, and adds no behaviour beyond the base.
 */
package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.swing.JDialog;

public class OverridenAccessibleJDialog extends OverridableAccessible {
    JDialog dialog = null;

    public OverridenAccessibleJDialog(Object source) {
        super(source);
        if (source instanceof JDialog) {
            dialog = (JDialog) source;
        } else {
            logger.error("OverridenAccessibleJDialog: obj is not javax.swing.JDialog");
        }
    }
}
