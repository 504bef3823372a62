package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.swing.JTabbedPane;

/**
 * Keeps the JTabbedPane reference. All accessible behaviour is inherited unchanged.
 */
public class OverridenAccessibleJTabbedPane extends OverridableAccessible {
    /**
     * Set only when the source is a JTabbedPane; the constructor logs any other source instead of
     * throwing.
     */
    JTabbedPane tabbedPane = null;

    public OverridenAccessibleJTabbedPane(Object source) {
        super(source);
        if (source instanceof JTabbedPane) {
            tabbedPane = (JTabbedPane) source;
        } else {
            logger.error("OverridenAccessibleJTabbedPane: obj is not javax.swing.JTabbedPane");
        }
    }
}
