/*
 * Gives a wrapped source object the custom dashboard accessible role, passing the source unchanged
 * to AccessibleCustomComponent and inheriting every other accessibility behavior from it.
 */
package ZenvaRo.CustomAccessible.Kinaxis;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.CustomAccessible.CustomAccessibleRole;

import javax.accessibility.AccessibleRole;

// **************************************
public class AccessibleDashboardComponent extends AccessibleCustomComponent
{
	//**************
	public AccessibleDashboardComponent(Object source)
	{
		super(source);
	}
	
	//**************
	public AccessibleRole getAccessibleRole()
	{
		return CustomAccessibleRole.DASHBOARD;
	}

} // end class AccessibleDashboardComponent
