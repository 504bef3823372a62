package ZenvaRo.CustomAccessible.Override.Esprit;

import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJTabbedPane;

/**
 * Override for de.espirit.firstspirit.ui.common.swing.FsTabbedPane: a JTabbedPane, handled as one.
 */
public class OverridenFsTabbedPane extends OverridenAccessibleJTabbedPane {
    /**
     * Adds nothing of its own; all behaviour comes from OverridenAccessibleJTabbedPane.
     */
    public OverridenFsTabbedPane(Object source) {
        super(source);
    }
}
