package ZenvaRo.CustomAccessible.Sap;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

import javax.accessibility.AccessibleRole;

/**
 * Bean frame (com.sap.sce.front.beans.BeanFrame), reported as a panel: it reaches the factory only when it
 * is not an AWT window, and a FRAME role would end the ancestry walk at it.
 */
public class AccessibleBeanFrame extends AccessibleCustomComponent
{
	public AccessibleBeanFrame(Object source)
	{
		super(source);
	}

	public AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.PANEL;
	}
}
