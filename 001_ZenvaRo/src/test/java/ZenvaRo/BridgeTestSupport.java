package ZenvaRo;

import static org.junit.Assert.assertNotNull;

import ZenvaRo.CustomAccessible.CustomTranslator;

import java.awt.Component;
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
					throw new RuntimeException(e);
				}
			}
		});
		return result.get();
	}

	/** A frame holding the component, shown and laid out; its native handle comes from the bridge. */
	public static JFrame show(final Component content) throws Exception {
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

	public static void dispose(final Window window) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				window.dispose();
				return null;
			}
		});
	}
}
