package ZenvaRo.CustomAccessible.Initka;

import ZenvaRo.CustomAccessible.Helpers.AccessibleCustomComponentWithTable;

import javax.accessibility.AccessibleRole;

/**
 * Table (com.initka.handling.jtab.FDefaultTable), reported as a table.
 */
public class AccessibleFDefaultTable extends AccessibleCustomComponentWithTable
{
	public AccessibleFDefaultTable(Object source)
	{
		super(source);
	}

	/**
	 * Reported as a table; the layout and cell rules come unchanged from the table base.
	 */
	public AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.TABLE;
	}
}
