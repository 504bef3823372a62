package ZenvaRo.CustomAccessible.Nisc;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

import javax.accessibility.AccessibleRole;

/**
 * Watermark glass pane (cc.nisc.gui.component.WatermarkGlassPane), reported as a glass pane.
 */
public class AccessibleWatermarkGlassPane extends AccessibleCustomComponent
{
	public AccessibleWatermarkGlassPane(Object source)
	{
		super(source);
	}

	/**
	 * Fixed glass pane role; the wrapped source is never consulted when reporting it.
	 */
	public AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.GLASS_PANE;
	}
}
