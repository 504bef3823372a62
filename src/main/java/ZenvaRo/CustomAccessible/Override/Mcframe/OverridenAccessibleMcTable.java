package ZenvaRo.CustomAccessible.Override.Mcframe;

import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJTable;

/**
 * Override for mcframe.clientCore.beans.table.MCTable: a JTable, handled as one.
 */
public class OverridenAccessibleMcTable extends OverridenAccessibleJTable {
    /**
     * No behaviour of its own; the JTable override supplies all of it.
     */
    public OverridenAccessibleMcTable(Object source) {
        super(source);
    }
}
