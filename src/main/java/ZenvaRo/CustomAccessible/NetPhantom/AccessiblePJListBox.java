package ZenvaRo.CustomAccessible.NetPhantom;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

import javax.accessibility.AccessibleRole;

/**
 * List box (se.entra.phantom.client.PJListBox), reported as a list.
 */
public class AccessiblePJListBox extends AccessibleCustomComponent
{
	public AccessiblePJListBox(Object source)
	{
		super(source);
	}

	/**
	 * The role is fixed; nothing about the wrapped source is inspected to choose it.
	 */
	public AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.LIST;
	}
}
