package ZenvaRo.CustomAccessible.Override.Amdocs;

import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJTable;

/**
 * Override for com.amdocs.uif.widgets.search.SearchJTable: a JTable, handled as one.
 */
public class OverridenAccessibleSearchJTable extends OverridenAccessibleJTable {
    /**
     * Adds nothing of its own; all behaviour is inherited from OverridenAccessibleJTable.
     */
    public OverridenAccessibleSearchJTable(Object source) {
        super(source);
    }
}
