package ZenvaRo.monitor;

import static ZenvaRo.BridgeTestSupport.bridge;
import static ZenvaRo.BridgeTestSupport.dispose;
import static ZenvaRo.BridgeTestSupport.handle;
import static ZenvaRo.BridgeTestSupport.idle;
import static ZenvaRo.BridgeTestSupport.onEdt;
import static ZenvaRo.BridgeTestSupport.show;
import static ZenvaRo.Monitor.NativeEventHandler.NativeEventNames.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 12: the native side starts and stops monitoring through monitorNativeEvents; real input
 * (Robot under Xvfb) then reaches the native stand-in, which prints one line per event on
 * System.out.
 */
public class MonitorNativeEventsTest {

	/**
	 * Every event name; tearDown stops all of them.
	 */
	private static final String[] ALL = { TEXT_CHANGED_EVENT_NAME, MOUSE_CLICKED_EVENT_NAME, FOCUS_GAINED_EVENT_NAME,
			KEY_PRESSED_EVENT_NAME, MOUSE_MOVED_EVENT_NAME, ELEMENT_MUTATED_EVENT_NAME };
	private static final String[] NONE = new String[0];

	/**
	 * Taken before System.out is replaced, so it can be put back in tearDown.
	 */
	private final PrintStream realOut = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final List<Window> windows = new ArrayList<Window>();
	private Robot robot;

	@Before
	public void captureOut() throws Exception {
		// The bridge starts before output is captured, so only prints from the test body land in
		// out.
		bridge();
		robot = new Robot();
		// Autoflush, so each printed line reaches the buffer at once.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void stopAndRestore() throws Exception {
		try {
			// Stops everything even if the test failed; output and windows are restored even if
			// stopping throws.
			bridge().monitorNativeEvents(0, NONE, ALL);
		} finally {
			System.setOut(realOut);
			for (Window w : windows)
				dispose(w);
		}
	}

	@Test
	public void realInputReachesTheNativeSideForEachMonitoredEvent() throws Exception {
		final JPanel panel = new JPanel();
		final boolean[] appSawClick = { false };
		// The application's own listener sits on the panel, not on the label clicked.
		panel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				appSawClick[0] = true;
				// The change to the component tree is what the raiseMutationEvent line expects.
				panel.add(new JLabel("added"));
				panel.revalidate();
			}
		});
		JLabel label = new JLabel("Add");
		JButton button = new JButton("Start");
		JTextField field = new JTextField(10);
		panel.add(label);
		panel.add(button);
		panel.add(field);
		int h = handle(window(panel));

		bridge().monitorNativeEvents(h, ALL, NONE);
		click(label);
		click(field);
		// The field has focus after the click, so this types "b" into it.
		robot.keyPress(KeyEvent.VK_B);
		robot.keyRelease(KeyEvent.VK_B);
		idle();

		String printed = printed();
		assertTrue("the application's listener missed the click", appSawClick[0]);
		// Each event is printed as one line in this shape.
		String onLabel = "raiseNativeEvent target=Add eventId=" + h + " description=label elementTag=";
		assertTrue(printed, printed.contains(onLabel + "MouseMoved watchName=\n"));
		assertTrue(printed, printed.contains(onLabel + "MouseClicked watchName=button=1;clicks=1\n"));
		String onField = " eventId=" + h + " description=text elementTag=";
		assertTrue(printed, printed.contains(onField + "FocusGained watchName=\n"));
		assertTrue(printed, printed.contains(onField + "KeyPressed watchName=" + KeyEvent.VK_B + "\n"));
		assertTrue(printed, printed.contains(onField + "TextChanged watchName=b\n"));
		assertTrue(printed, printed.contains("raiseMutationEvent\n"));
	}

	@Test
	public void unknownNamesAreSkippedAndTheKnownOnesStillStart() throws Exception {
		JButton button = new JButton("Target");
		int h = handle(window(button));

		// Unknown names in either list are skipped.
		bridge().monitorNativeEvents(h, new String[] { "NoSuchEvent", MOUSE_CLICKED_EVENT_NAME }, new String[] { "NoSuchEvent" });
		click(button);

		assertTrue(printed(), printed().contains("target=Target eventId=" + h + " description=push button elementTag=MouseClicked"));
	}

	@Test
	public void stoppingEndsTheEventsEvenAfterARepeatedStart() throws Exception {
		JButton button = new JButton("Target");
		int h = handle(window(button));

		bridge().monitorNativeEvents(h, new String[] { MOUSE_CLICKED_EVENT_NAME }, NONE);
		// Starting twice must still give one event per click.
		bridge().monitorNativeEvents(h, new String[] { MOUSE_CLICKED_EVENT_NAME }, NONE);
		click(button);
		// Limit -1 keeps trailing empty pieces, so the piece count minus one is the number of
		// occurrences.
		assertEquals(printed(), 1, printed().split("elementTag=MouseClicked", -1).length - 1);

		bridge().monitorNativeEvents(h, NONE, new String[] { MOUSE_CLICKED_EVENT_NAME });
		// Cleared after stopping so only events from the next click are counted.
		out.reset();
		click(button);
		assertFalse(printed(), printed().contains("elementTag=MouseClicked"));
	}

	@Test
	public void aWindowOpenedLaterReportsItsRealHandleFromItsFirstEvent() throws Exception {
		// Monitoring starts before the second window exists.
		bridge().monitorNativeEvents(handle(window(new JButton("First"))), new String[] { MOUSE_CLICKED_EVENT_NAME }, NONE);
		JButton later = new JButton("Later");
		Window second = window(later);
		click(later);

		String printed = printed();
		assertFalse(printed, printed.contains("eventId=-1 "));
		assertTrue(printed, printed.contains("target=Later eventId=" + handle(second) + " "));
	}

	private Window window(Component content) throws Exception {
		Window w = show(content);
		windows.add(w);
		return w;
	}

	private void click(final Component c) throws Exception {
		Point p = onEdt(() -> {
			Point at = c.getLocationOnScreen();
			at.translate(c.getWidth() / 2, c.getHeight() / 2);
			return at;
		});
		// Moving onto the target from 3 px away makes sure a move event reaches it before the
		// click.
		robot.mouseMove(p.x - 3, p.y);
		robot.mouseMove(p.x, p.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		idle();
	}

	private String printed() {
		System.out.flush();
		// Removes carriage returns so lines end in "\n" on every platform.
		return out.toString().replace("\r", "");
	}
}
