package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.swing.JSpinner;

/**
 * Keeps the JSpinner reference. All accessible behaviour is inherited unchanged.
 */
public class OverridenAccessibleJSpinner extends OverridableAccessible {
    /**
     * Set only when the source is a JSpinner; any other source is logged and the field stays null.
     */
    JSpinner spinner = null;

    public OverridenAccessibleJSpinner(Object source) {
        super(source);
        if (source instanceof JSpinner) {
            spinner = (JSpinner) source;
        } else {
            logger.error("OverridenAccessibleJSpinner: obj is not javax.swing.JSpinner");
        }
    }
}
