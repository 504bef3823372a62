package ZenvaRo.CustomAccessible.Amdocs;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

import javax.accessibility.AccessibleRole;

/**
 * Tool box pane (com.amdocs.uif.workspace.ToolBoxPane), reported as a panel.
 */
public class AccessibleToolBoxPane extends AccessibleCustomComponent
{
	public AccessibleToolBoxPane(Object source)
	{
		super(source);
	}

	/**
	 * Only the role differs from AccessibleCustomComponent; every other answer comes from the base
	 * class.
	 */
	public AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.PANEL;
	}
}
