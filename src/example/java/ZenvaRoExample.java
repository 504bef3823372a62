import ZenvaRo.ElementPurpose;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.Utils.ScreenData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Robot;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * The README's start example: a small Swing application, started with the bridge loaded as an
 * assistive technology, and then the native client's part played from this (non-event) thread:
 * elements are found by screen point through the window's native handle, read, set, clicked,
 * selected and extracted, and what the bridge answers is printed.
 */
public class ZenvaRoExample {
	/**
	 * Set inside the invokeAndWait block before main goes on, so the later find calls can read the
	 * frame from this thread.
	 */
	static JFrame frame;
	static JTextField textField = new JTextField("hello", 12);
	static JButton button = new JButton("Press me");
	static JCheckBox checkBox = new JCheckBox("Remember");
	static JComboBox comboBox = new JComboBox(new String[] { "Red", "Green", "Blue" });
	static JList list = new JList(new String[] { "One", "Two", "Three" });
	static JTable table = new JTable(new Object[][] { { "Ann", "42" }, { "Bob", "37" } }, new Object[] { "Name", "Age" });
	static JTree tree = new JTree();

	public static void main(String[] args) throws Exception {
		// invokeAndWait builds the window on the event thread and blocks main until it is visible,
		// so the handle and screen positions below refer to a shown frame.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.addActionListener(e -> System.out.println("application: button pressed"));
				JPanel controls = new JPanel(new GridLayout(0, 1));
				controls.add(textField);
				controls.add(button);
				controls.add(checkBox);
				controls.add(comboBox);
				controls.add(new JScrollPane(list));
				frame = new JFrame("ZenvaRo example");
				frame.getContentPane().add(controls, BorderLayout.WEST);
				frame.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
				frame.getContentPane().add(new JScrollPane(tree), BorderLayout.EAST);
				frame.setSize(800, 400);
				frame.setVisible(true);
			}
		});
		// Waits until the event queue is drained, so the components are laid out and on screen
		// before getLocationOnScreen is asked for their positions.
		new Robot().waitForIdle();

		// Null when the JVM did not load the bridge as an assistive technology; every bridge call
		// below assumes it was loaded.
		UiPathBridgeImpl bridge = UiPathBridgeImpl.theAccessBridge;
		System.out.println("bridge loaded by the JVM: " + (bridge != null));
		int hWnd = bridge.jawtGetNativeWindowHandleFromComponent(frame);
		System.out.println("window handle: " + hWnd);

		AccessibleContext buttonContext = find(bridge, hWnd, button);
		System.out.println("element at the button: role=" + bridge.getElemRole(hWnd, buttonContext)
				+ " name=" + bridge.getElemName(hWnd, buttonContext) + " state=" + bridge.getElemState(hWnd, buttonContext));

		AccessibleContext textContext = find(bridge, hWnd, textField);
		System.out.println("text field value: " + bridge.getElementValue(textContext));
		System.out.println("setElementValue: " + bridge.setElementValue(textContext, "written by the client"));
		System.out.println("text field value: " + bridge.getElementValue(textContext));

		// If the click reaches the button, the listener added at start-up prints its own line as
		// well.
		System.out.println("clickElement: " + bridge.clickElement(buttonContext, 0, 0, false));

		AccessibleContext checkContext = find(bridge, hWnd, checkBox);
		// The check box is read directly from the component, so the bridge's answer can be
		// compared with the real state.
		System.out.println("setCheckedState: " + bridge.setCheckedState(checkContext, true, false)
				+ ", check box selected: " + checkBox.isSelected());

		AccessibleContext comboContext = find(bridge, hWnd, comboBox, ElementPurpose.SELECT_ITEM);
		System.out.println("setSelectedItem(Blue): " + bridge.setSelectedItem(comboContext, "Blue")
				+ ", selected item: " + bridge.getSelectedItem(comboContext));

		AccessibleContext listContext = find(bridge, hWnd, list, ElementPurpose.SELECT_ITEM);
		System.out.println("list items: " + String.join(", ", bridge.getAllItems(listContext)));

		// The element found at the point is taken one level up, and the row count, column count
		// and extraction are asked of that parent.
		AccessibleContext tableContext = bridge.getParentElement(find(bridge, hWnd, table));
		System.out.println("table " + bridge.getTableRowCount(tableContext) + "x" + bridge.getTableColCount(tableContext)
				+ ", extractData:\n" + bridge.extractData(tableContext, true, 100));

		AccessibleContext treeContext = find(bridge, hWnd, tree);
		System.out.println("tree node at point: role=" + bridge.getElemRole(hWnd, treeContext)
				+ " name=" + bridge.getElemName(hWnd, treeContext));

		// The frame is disposed on the event thread. System.exit then ends the JVM even if other
		// threads are still running.
		SwingUtilities.invokeAndWait(() -> frame.dispose());
		System.exit(0);
	}

	/** The element the bridge finds near the top centre of the component, as the client asks for it. */
	static AccessibleContext find(UiPathBridgeImpl bridge, int hWnd, Component component) throws Exception {
		return find(bridge, hWnd, component, ElementPurpose.DEFAULT);
	}

	static AccessibleContext find(UiPathBridgeImpl bridge, int hWnd, Component component, ElementPurpose purpose) throws Exception {
		// Needs the component to be showing. Otherwise getLocationOnScreen throws, which is why
		// main waits for the window first.
		Point p = component.getLocationOnScreen();
		// The client passes its screen's scale (1: this display is not scaled) and origin.
		return bridge.getElemFromPoint(hWnd, p.x + component.getWidth() / 2, p.y + 8, purpose, 5000, new ScreenData(1.0F, 0, 0));
	}
}
