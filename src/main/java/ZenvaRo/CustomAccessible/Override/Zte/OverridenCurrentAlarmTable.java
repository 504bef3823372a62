package ZenvaRo.CustomAccessible.Override.Zte;

import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJTable;

/**
 * Override for com.zte.ums.common.fm.wsf.ui.component.pagetable.CurrentAlarmTable: a JTable, handled as
 * one.
 */
public class OverridenCurrentAlarmTable extends OverridenAccessibleJTable {
    /**
     * All behaviour, including the cell wrapping, comes unchanged from OverridenAccessibleJTable.
     */
    public OverridenCurrentAlarmTable(Object source) {
        super(source);
    }
}
