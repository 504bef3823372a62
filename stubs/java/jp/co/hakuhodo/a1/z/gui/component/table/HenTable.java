package jp.co.hakuhodo.a1.z.gui.component.table;

import javax.swing.JTable;

/**
 * Stand-in for the toolkit's jp.co.hakuhodo.a1.z.gui.component.table.HenTable: a JTable, the
 * component of the factory's last registration.
 */
public class HenTable extends JTable
{
}
