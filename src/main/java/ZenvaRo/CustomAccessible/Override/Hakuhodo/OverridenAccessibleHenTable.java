package ZenvaRo.CustomAccessible.Override.Hakuhodo;

import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJTable;

/**
 * Override for jp.co.hakuhodo.a1.z.gui.component.table.HenTable: a JTable, handled as one.
 */
public class OverridenAccessibleHenTable extends OverridenAccessibleJTable {
    /**
     * Adds nothing of its own; all behaviour is inherited from OverridenAccessibleJTable.
     */
    public OverridenAccessibleHenTable(Object source) {
        super(source);
    }
}
