package ZenvaRo.NativeWindow;

import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Component;

import javax.accessibility.Accessible;

/**
 * Resolves handles through the bridge's JAWT native, or through the toolkit method that
 * NativeWindowHelper.initHWNDcalls found when JAWT is not used. Called from any thread.
 */
public class DefaultNativeWindowHandler implements NativeWindowHandler {

	private static UiPathLogger logger = UiPathLoggerManager.getLogger();

	/**
	 * The resolved component goes through CustomTranslator, and its context is recorded with the
	 * handle so that getNativeWindowHandleFromContext can find it later.
	 */
	public Accessible getAccessibleFromNativeWindowHandle(int nativeWindowHandle) {
		Component c = getComponentFromNativeWindowHandle(nativeWindowHandle);
		if (c == null)
			return null;
		Accessible acc = CustomTranslator.getAccessible(c);
		if (acc != null && acc.getAccessibleContext() != null)
			NativeWindowHelper.saveContextToWindowHandleMapping(acc.getAccessibleContext(), nativeWindowHandle);
		return acc;
	}

	public Component getComponentFromNativeWindowHandle(int nativeWindowHandle) {
		// Handle 0 is never looked up and always yields null.
		if (nativeWindowHandle == 0)
			return null;
		try {
			// JAWT takes precedence; the reflected toolkit method is used only when JAWT is off
			// and initHWNDcalls found it.
			if (UiPathBridgeImpl.theAccessBridge.useJAWT_DLL())
				return UiPathBridgeImpl.theAccessBridge.jawtGetComponentFromNativeWindowHandle(nativeWindowHandle);
			if (NativeWindowHelper.javaGetComponentFromNativeWindowHandleMethod != null)
				return (Component) NativeWindowHelper.javaGetComponentFromNativeWindowHandleMethod.invoke(
						NativeWindowHelper.toolkit, new Object[] { Integer.valueOf(nativeWindowHandle) });
		} catch (Throwable e) {
			// Any Throwable from either path is logged and answered with null.
			logger.exception("getComponentFromNativeWindowHandle " + nativeWindowHandle, e);
		}
		return null;
	}
}
