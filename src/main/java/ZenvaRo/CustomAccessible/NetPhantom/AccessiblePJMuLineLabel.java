package ZenvaRo.CustomAccessible.NetPhantom;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

import javax.accessibility.AccessibleRole;

/**
 * Multi-line label (se.entra.phantom.client.PJMuLineLabel), reported as a label.
 */
public class AccessiblePJMuLineLabel extends AccessibleCustomComponent
{
	public AccessiblePJMuLineLabel(Object source)
	{
		super(source);
	}

	/**
	 * Always reports the label role, whatever source object was passed to the constructor.
	 */
	public AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.LABEL;
	}
}
