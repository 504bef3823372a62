package ZenvaRo;

import static org.junit.Assert.assertNotNull;

import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Utils.ScreenData;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.accessibility.AccessibleContext;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * What the tests share: the bridge as the JVM created it (the surefire argLine sets the
 * assistive-technology property), windows shown on the event thread, and the contexts the bridge
 * itself would hand out for a component.
 */
public class BridgeTestSupport {

	public static UiPathBridgeImpl bridge() {
		// Starting the toolkit loads the assistive technology, which is what creates the bridge.
		Toolkit.getDefaultToolkit();
		assertNotNull("the JVM did not load the bridge", UiPathBridgeImpl.theAccessBridge);
		return UiPathBridgeImpl.theAccessBridge;
	}

	public static <T> T onEdt(final Callable<T> call) throws Exception {
		final AtomicReference<T> result = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(call.call());
				} catch (Exception e) {
					// Checked exceptions are wrapped so they can leave run; invokeAndWait then
					// rethrows them on the caller as InvocationTargetException.
					throw new RuntimeException(e);
				}
			}
		});
		return result.get();
	}

	/** A frame holding the component, shown and laid out; its native handle comes from the bridge. */
	public static JFrame show(final Component content) throws Exception {
		// Fails on a missing bridge before any window is opened.
		bridge();
		JFrame frame = onEdt(new Callable<JFrame>() {
			public JFrame call() {
				JFrame f = new JFrame("Test window");
				f.getContentPane().add(content);
				f.setSize(500, 400);
				f.setLocation(50, 50);
				f.setVisible(true);
				return f;
			}
		});
		idle();
		return frame;
	}

	public static void idle() throws Exception {
		new Robot().waitForIdle();
		// Waiting again after the pause also drains events posted during it.
		Thread.sleep(100);
		new Robot().waitForIdle();
	}

	public static int handle(Window window) {
		return bridge().jawtGetNativeWindowHandleFromComponent(window);
	}

	/** The context the bridge hands out for the component: its override or custom wrapper when one is registered. */
	public static AccessibleContext contextOf(final Object component) throws Exception {
		return onEdt(new Callable<AccessibleContext>() {
			public AccessibleContext call() {
				return CustomTranslator.getAccessible(component).getAccessibleContext();
			}
		});
	}

	/** The element the bridge finds at a point of the component (component coordinates), on this unscaled screen. */
	public static AccessibleContext at(int hWnd, final Component c, int x, int y) throws Exception {
		Point s = onEdt(new Callable<Point>() {
			public Point call() {
				// Read on the event thread; it throws if the component is not showing.
				return c.getLocationOnScreen();
			}
		});
		// Ratio 1 with origin zero, so the screen point is passed through unscaled.
		return bridge().getElemFromPoint(hWnd, s.x + x, s.y + y, ElementPurpose.DEFAULT, 5000, new ScreenData(1.0F, 0, 0));
	}

	/** The descendant of parent with role label and the given name (case-sensitive, wildcards allowed), as the bridge's search finds it. */
	public static AccessibleContext label(int hWnd, AccessibleContext parent, String name) {
		return bridge().getElementInContainer(hWnd, parent, new AttributesContainer(new StringAttributeValue(false, 1, "label", 1.0),
				new StringAttributeValue(true, 1, name, 1.0), null, null, null, null, null, null, null, null, null, null, null, null, false), 5000);
	}

	public static void dispose(final Window window) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				window.dispose();
				return null;
			}
		});
	}
}
