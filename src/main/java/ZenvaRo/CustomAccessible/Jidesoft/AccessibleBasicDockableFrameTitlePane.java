package ZenvaRo.CustomAccessible.Jidesoft;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

import javax.accessibility.AccessibleRole;

/**
 * Title pane of a dockable frame (com.jidesoft.plaf.basic.BasicDockableFrameTitlePane), reported as a
 * panel; its buttons are the inherited children.
 */
public class AccessibleBasicDockableFrameTitlePane extends AccessibleCustomComponent
{
	public AccessibleBasicDockableFrameTitlePane(Object source)
	{
		super(source);
	}

	/**
	 * The PANEL role makes the title pane a container in the accessible tree, with its children
	 * listed beneath it.
	 */
	public AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.PANEL;
	}
}
