package ZenvaRo.NativeWindow;

import java.awt.Component;

import javax.accessibility.Accessible;

/**
 * Resolves native window handles; a handler answers null for a handle that is not its own.
 */
public interface NativeWindowHandler {
	/**
	 * The shown implementation also records the context-to-handle mapping.
	 */
	Accessible getAccessibleFromNativeWindowHandle(int nativeWindowHandle);

	Component getComponentFromNativeWindowHandle(int nativeWindowHandle);
}
