package ZenvaRo.custom;

import static ZenvaRo.BridgeTestSupport.at;
import static ZenvaRo.BridgeTestSupport.bridge;
import static ZenvaRo.BridgeTestSupport.contextOf;
import static ZenvaRo.BridgeTestSupport.dispose;
import static ZenvaRo.BridgeTestSupport.handle;
import static ZenvaRo.BridgeTestSupport.idle;
import static ZenvaRo.BridgeTestSupport.onEdt;
import static ZenvaRo.BridgeTestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ZenvaRo.UiPathBridgeImpl;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.accessibility.AccessibleContext;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Test;

/**
 * Job 13: the Swing and AWT overrides the factory registers, chosen through CustomTranslator and
 * read through the bridge's public calls.
 */
public class SwingAwtOverridesTest {

	private final ArrayList<Window> windows = new ArrayList<Window>();

	private JTable table;
	private JCheckBox checkBox;
	private JToggleButton toggle;
	private JEditorPane editor, editor2;
	private JSplitPane split;
	private JDesktopPane desktop;
	private JInternalFrame inner;
	private JSpinner spinner;
	private JTabbedPane tabs;
	private Checkbox awtBox;
	private List awtList;
	private Choice choice;
	private JFrame frame;

	@After
	public void disposeWindows() throws Exception {
		for (Window w : windows) {
			dispose(w);
		}
	}

	/** One window holding every overridden Swing and AWT component. */
	private JFrame showAll() throws Exception {
		JPanel panel = onEdt(new Callable<JPanel>() {
			public JPanel call() {
				// Twelve cells for the twelve components added below.
				JPanel p = new JPanel(new GridLayout(4, 3));
				table = new JTable(new DefaultTableModel(new Object[][] { { "a", Boolean.TRUE }, { "b", Boolean.FALSE } },
						new Object[] { "Name", "Done" }) {
					// Column 1 reports Boolean, so the table draws it with its boolean renderer.
					// The cell class name checked later depends on this.
					public Class getColumnClass(int c) {
						return c == 1 ? Boolean.class : String.class;
					}
				});
				p.add(new JScrollPane(table));
				p.add(checkBox = new JCheckBox("Check", true));
				// No text, only a tool tip, so the name must come from the description.
				toggle = new JToggleButton();
				toggle.setToolTipText("Tip");
				p.add(toggle);
				editor = new JEditorPane("text/html", "<html><body>Hello <b>world</b></body></html>");
				p.add(editor);
				p.add(editor2 = new JEditorPane("text/html", "<html><body>Bye</body></html>"));
				p.add(split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("L"), new JLabel("R")));
				desktop = new JDesktopPane();
				inner = new JInternalFrame("Inner", true, true, true, true);
				// An internal frame starts hidden and without size, and would show nothing on the
				// desktop.
				inner.setBounds(0, 0, 120, 80);
				inner.setVisible(true);
				desktop.add(inner);
				// A component that is not Accessible: only the layered pane override lists it.
				desktop.add(new Container());
				p.add(desktop);
				p.add(spinner = new JSpinner(new SpinnerNumberModel(7, 0, 10, 1)));
				tabs = new JTabbedPane();
				tabs.addTab("One", new JLabel("1"));
				tabs.addTab("Two", new JLabel("2"));
				// Tab "Two" is the one getSelectedItem must report.
				tabs.setSelectedIndex(1);
				p.add(tabs);
				p.add(awtBox = new Checkbox("Awt box", true));
				awtList = new List(3);
				awtList.add("x");
				awtList.add("y");
				awtList.add("z");
				// Index 1 is "y"; in the choice below, index 1 is "green".
				awtList.select(1);
				p.add(awtList);
				choice = new Choice();
				choice.add("red");
				choice.add("green");
				choice.select(1);
				p.add(choice);
				return p;
			}
		});
		frame = show(panel);
		windows.add(frame);
		return frame;
	}

	/**
	 * Children are read on the event thread since they query live Swing components.
	 */
	private static AccessibleContext child(final AccessibleContext parent, final int i) throws Exception {
		return onEdt(new Callable<AccessibleContext>() {
			public AccessibleContext call() {
				return parent.getAccessibleChild(i).getAccessibleContext();
			}
		});
	}

	private static String kind(AccessibleContext ac) {
		return ac.getClass().getSimpleName();
	}

	@Test
	public void bridgeAnswersThroughEachOverride() throws Exception {
		showAll();
		final Window[] dialogs = onEdt(new Callable<Window[]>() {
			public Window[] call() {
				JDialog d = new JDialog(frame, "Swing dialog");
				d.setSize(200, 100);
				d.setVisible(true);
				Dialog a = new Dialog(frame, "Awt dialog");
				a.setSize(200, 100);
				a.setVisible(true);
				return new Window[] { d, a };
			}
		});
		windows.add(dialogs[0]);
		windows.add(dialogs[1]);
		idle();
		UiPathBridgeImpl b = bridge();
		int h = handle(frame);

		AccessibleContext ac = contextOf(table);
		assertEquals("OverridenAccessibleJTable", kind(ac));
		assertEquals("table", b.getElemRole(h, ac));
		// Cells are numbered row by row. With two columns, child 2 is row 1, column 0, which holds
		// "b".
		assertEquals("b", b.getElemName(h, child(ac, 2)));

		ac = contextOf(table.getTableHeader());
		assertEquals("OverriddenAccessibleJTableHeader", kind(ac));
		assertEquals("tableheader", b.getElemRole(h, ac));
		// Header child 1 is the second column, "Done".
		assertEquals("Done", b.getElemName(h, child(ac, 1)));
		// the header of a table outside any scroll pane is not shown: its cells have no screen place
		assertNull(child(contextOf(new JTable(1, 1).getTableHeader()), 0).getAccessibleComponent().getLocationOnScreen());

		ac = contextOf(checkBox);
		assertEquals("OverridenAccessibleJCheckBox", kind(ac));
		assertEquals("checked", b.getElementValue(ac));

		ac = contextOf(toggle);
		assertEquals("OverridenAccessibleJToggleButton", kind(ac));
		assertEquals("toggle button", b.getElemRole(h, ac));
		// Empty text: the override falls back to the description (the tool tip).
		assertEquals("Tip", b.getElemName(h, ac));

		ac = contextOf(editor);
		assertEquals("OverridenAccessibleJEditorPane", kind(ac));
		assertEquals("Hello world", b.getElementValue(ac).trim());
		// the first elements of two HTML panes are two elements; one found twice is one
		AccessibleContext element = child(ac, 0);
		assertFalse(b.isSameObject(element, child(contextOf(editor2), 0)));
		assertTrue(b.isSameObject(element, child(contextOf(editor), 0)));

		ac = contextOf(split);
		assertEquals("OverridenAccessibleJSplitPane", kind(ac));
		assertEquals("split pane", b.getElemRole(h, ac));

		ac = contextOf(inner);
		assertEquals("OverridenJInternalFrame", kind(ac));
		assertEquals("Inner", b.getElemName(h, ac));

		ac = contextOf(desktop);
		assertEquals("OverridenJLayeredPane", kind(ac));
		assertEquals("desktop pane", b.getElemRole(h, ac));

		ac = contextOf(dialogs[0]);
		assertEquals("OverridenAccessibleJDialog", kind(ac));
		assertEquals("Swing dialog", b.getElemName(handle(dialogs[0]), ac));

		ac = at(h, spinner, 0, 0);
		assertEquals("OverridenAccessibleJSpinner", kind(ac));
		assertEquals("7", b.getElementValue(ac));
		assertTrue(b.setElementValue(ac, "4"));
		// Wait for the new value to reach the spinner's text field before reading it.
		idle();
		assertEquals("4", ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getText());

		ac = contextOf(tabs);
		assertEquals("OverridenAccessibleJTabbedPane", kind(ac));
		assertEquals("Two", b.getSelectedItem(ac));

		ac = contextOf(awtBox);
		assertEquals("OverridenAccessibleAwtCheckbox", kind(ac));
		assertEquals("Awt box", b.getElemName(h, ac));
		assertEquals("checked", b.getElementValue(ac));

		ac = contextOf(awtList);
		assertEquals("OverridenAccessibleAwtList", kind(ac));
		assertEquals("y", b.getSelectedItem(ac));

		ac = contextOf(choice);
		assertEquals("OverridenAccessibleAwtChoice", kind(ac));
		assertEquals("green", b.getSelectedItem(ac));

		ac = contextOf(dialogs[1]);
		assertEquals("OverridenAccessibleAwtDialog", kind(ac));
		assertEquals("dialog", b.getElemRole(handle(dialogs[1]), ac));
	}

	/** A check box's value is set through the override; the AWT one also notifies its listeners. */
	@Test
	public void checkBoxValuesFollowSetCheckedState() throws Exception {
		showAll();
		UiPathBridgeImpl b = bridge();
		final AtomicInteger events = new AtomicInteger();
		awtBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only deselection is counted, so one uncheck must give exactly 1.
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					events.incrementAndGet();
				}
			}
		});

		AccessibleContext swingBox = contextOf(checkBox);
		assertTrue(b.setCheckedState(swingBox, false, false));
		assertEquals("unchecked", b.getElementValue(swingBox));
		assertFalse(checkBox.isSelected());

		AccessibleContext awt = contextOf(awtBox);
		assertTrue(b.setCheckedState(awt, false, false));
		assertEquals("unchecked", b.getElementValue(awt));
		assertEquals(1, events.get());
	}

	/**
	 * Table cells know the table wrapper as parent and their row-major position, whether they come
	 * from the child walk or from a point; they are named after their renderer and can be edited.
	 */
	@Test
	public void tableCellsKeepTheirPositionAndRenderer() throws Exception {
		showAll();
		UiPathBridgeImpl b = bridge();
		int h = handle(frame);
		final AccessibleContext tableAc = contextOf(table);
		// Child 3 is row 1, column 1 (1 × 2 + 1): the Boolean cell that the point lookup below
		// must also find.
		final AccessibleContext cell = child(tableAc, 3);
		AccessibleContext fromPoint = onEdt(new Callable<AccessibleContext>() {
			public AccessibleContext call() {
				Rectangle r = table.getCellRect(1, 1, false);
				// The middle of the cell keeps the point off the grid lines at its edges.
				Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
				return tableAc.getAccessibleComponent().getAccessibleAt(p).getAccessibleContext();
			}
		});
		assertTrue(b.isSameObject(cell, fromPoint));
		assertEquals(cell.getClass(), fromPoint.getClass());
		assertTrue(b.isSameObject(tableAc, b.getParentElement(cell)));
		// Each translation builds a new wrapper; wrappers of one table are the same element.
		assertTrue(b.isSameObject(contextOf(table), tableAc));
		assertEquals(1, b.getElemTableRow(cell));
		assertEquals(1, b.getElemTableCol(cell));
		assertEquals("BooleanRenderer", b.getElemClassName(h, cell));

		// Child 0 is row 0, column 0, a String cell that the default model allows editing.
		AccessibleContext nameCell = child(tableAc, 0);
		assertTrue(b.setElementValue(nameCell, "q"));
		assertEquals("q", table.getValueAt(0, 0));
	}

	/** Selection in the AWT list and choice goes through their overrides. */
	@Test
	public void awtSelectionsAreSetThroughTheOverrides() throws Exception {
		showAll();
		UiPathBridgeImpl b = bridge();
		AccessibleContext list = contextOf(awtList);
		assertEquals(1, b.setSelectedItem(list, "z"));
		assertEquals("z", awtList.getSelectedItem());
		assertEquals("z", b.getSelectedItem(list));

		AccessibleContext ch = contextOf(choice);
		assertEquals(1, b.setSelectedItem(ch, "red"));
		assertEquals("red", choice.getSelectedItem());
		// clearing keeps the items: a Choice always has one selected
		assertEquals(1, b.clearSelectedItems(ch));
		assertEquals(1, b.setSelectedItem(ch, "green"));
		assertEquals(2, choice.getItemCount());
	}

	/**
	 * Children the overrides add or drop: the split pane lists only its two sides, the internal
	 * frame appends its title pane, the layered pane lists a component that is not Accessible.
	 */
	@Test
	public void overridesReshapeTheChildWalk() throws Exception {
		showAll();
		UiPathBridgeImpl b = bridge();
		int h = handle(frame);
		AccessibleContext sp = contextOf(split);
		assertEquals(2, sp.getAccessibleChildrenCount());
		assertEquals("R", b.getElemName(h, child(sp, 1)));

		AccessibleContext in = contextOf(inner);
		// The title pane the override appends is always the last child.
		int last = in.getAccessibleChildrenCount() - 1;
		AccessibleContext title = child(in, last);
		assertEquals("Inner", b.getElemName(h, title));
		assertEquals("panel", b.getElemRole(h, title));
		assertTrue(b.isSameObject(in, b.getParentElement(title)));
		assertEquals(last, title.getAccessibleIndexInParent());

		AccessibleContext desk = contextOf(desktop);
		// The internal frame plus the plain Container; child 1 is the Container's wrapper.
		assertEquals(2, desk.getAccessibleChildrenCount());
		assertEquals("AccessibleCustomComponent", kind(child(desk, 1)));
	}
}
