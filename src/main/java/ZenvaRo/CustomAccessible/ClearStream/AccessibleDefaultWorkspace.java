package ZenvaRo.CustomAccessible.ClearStream;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

import javax.accessibility.AccessibleRole;

/**
 * Workspace (com.clearstream.stargate.client.framework.ui.workspace.DefaultWorkspace), reported as a
 * panel.
 */
public class AccessibleDefaultWorkspace extends AccessibleCustomComponent
{
	public AccessibleDefaultWorkspace(Object source)
	{
		super(source);
	}

	/**
	 * Only the role differs; children, state and geometry come from AccessibleCustomComponent.
	 */
	public AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.PANEL;
	}
}
