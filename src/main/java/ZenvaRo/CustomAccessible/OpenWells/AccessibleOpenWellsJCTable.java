package ZenvaRo.CustomAccessible.OpenWells;

import ZenvaRo.CustomAccessible.Helpers.AccessibleCustomComponentWithTable;

import javax.accessibility.AccessibleRole;

/**
 * Hierarchical table (com.lgc.dws.common.hierarchicaltable.HierarchicalTable), reported as a table.
 */
public class AccessibleOpenWellsJCTable extends AccessibleCustomComponentWithTable
{
	public AccessibleOpenWellsJCTable(Object source)
	{
		super(source);
	}

	/**
	 * Only the role is set here; everything else is inherited from
	 * AccessibleCustomComponentWithTable.
	 */
	public AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.TABLE;
	}
}
