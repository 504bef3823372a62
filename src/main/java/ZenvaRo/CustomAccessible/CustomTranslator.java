/*
 * Maps any object to an Accessible. For an object that is already Accessible, a registered
 * override is used when one is found; otherwise the object itself is returned. Any other object
 * goes to CustomAccessibleContextFactory.Create, and the result is null if that call fails. Every
 * failure is logged, not thrown.
 */
package ZenvaRo.CustomAccessible;

import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

@SuppressWarnings("rawtypes")
public class CustomTranslator {

	private static UiPathLogger logger = UiPathLoggerManager.getLogger();

	public static Accessible getAccessible(Object component) {

		if (component instanceof Accessible) {
			Accessible newAccessible;

			try {
				// Use an override accessible if one is registered for this component.
				if ((newAccessible = overrideAccessible(component)) != null) {
					return newAccessible;
				}
			} catch (Error e1) {
				logger.exception("CustomTranslator: Can't create override accessible ", e1);
			} catch (Exception e1) {
				logger.exception("CustomTranslator: Can't create override accessible ", e1);
			}
			// Otherwise fall back to the component's own accessible.
			return (Accessible) component;
		}
		Accessible accessible = null;
		try {
			// A thrown failure leaves accessible null, so callers such as getAccessibleChild then
			// return null.
			accessible = CustomAccessibleContextFactory.Create(component);
		} catch (Error e2) {
			logger.exception("CustomTranslator: Can't create custom accessible ", e2);
		} catch (Exception e2) {
			logger.exception("CustomTranslator: Can't create custom accessible ", e2);
		}
		return accessible;
	}

	public static boolean isChildContextOverridable(AccessibleRole role) {
		// Returns false for table, tab list, list, tree, combo box and label roles, and true for
		// any other role, including null.
		return (role != AccessibleRole.TABLE && role != AccessibleRole.PAGE_TAB_LIST && role != AccessibleRole.LIST && role != AccessibleRole.TREE && role != AccessibleRole.COMBO_BOX && role != AccessibleRole.LABEL);
	}

	private static Accessible overrideAccessible(Object c) {
		Class override = CustomAccessibleContextFactory.FindOverrideClass(c);
		if (override == null) {
			if (c instanceof Accessible) {
				AccessibleContext context = ((Accessible) c).getAccessibleContext();
				if (context != null) {
					// The second lookup is keyed by the component's accessible context and runs
					// only when the component itself has no override.
					override = CustomAccessibleContextFactory.FindOverrideClass(context);
				}
			}
		}
		if (override != null) {
			Accessible o = CustomAccessibleContextFactory.Create(c, override);
			logger.trace("CustomTranslator: overrideAccessible newAccessible " + o.getClass().toString());
			return o;
		}
		return null;
	}
}
