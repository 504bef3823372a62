package ZenvaRo.CustomAccessible.Override.Kolumbus;

import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJTable;

/**
 * Override for com.msg.kolumbus.client.swing.shared.controls.wrapper.KLJTable: a JTable, handled as one.
 */
public class OverridenKLJTable extends OverridenAccessibleJTable {
    /**
     * No behaviour of its own; the JTable override supplies all of it.
     */
    public OverridenKLJTable(Object source) {
        super(source);
    }
}
