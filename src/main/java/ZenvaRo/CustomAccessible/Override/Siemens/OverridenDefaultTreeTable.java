package ZenvaRo.CustomAccessible.Override.Siemens;

import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJTable;

/**
 * Override for com.siemens.CommonLibrary.gui.tables.treeTable.DefaultTreeTable: a JTable, handled as one.
 */
public class OverridenDefaultTreeTable extends OverridenAccessibleJTable {
    /**
     * Adds no behavior of its own; everything comes from OverridenAccessibleJTable.
     */
    public OverridenDefaultTreeTable(Object source) {
        super(source);
    }
}
