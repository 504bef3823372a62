/*
 * Reports the standard glass-pane accessible role for a wrapped source object, passing the source
 * unchanged to AccessibleCustomComponent and inheriting all other accessibility behavior from it.
 */
package ZenvaRo.CustomAccessible.Kinaxis;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

import javax.accessibility.AccessibleRole;

//**********************************
public class AccessibleGlassPane extends AccessibleCustomComponent
{
	//***************
	public AccessibleGlassPane(Object source)
	{
		super(source);
	}
	
	//*********************
	public AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.GLASS_PANE;
	}

} // end class AccessibleGlassPane
