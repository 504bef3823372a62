package ZenvaRo.core;

import static ZenvaRo.BridgeTestSupport.*;
import static org.junit.Assert.*;

import ZenvaRo.ElementPurpose;
import ZenvaRo.JavaTextInfo;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.NativeWindow.NativeWindowHelper;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;
import ZenvaRo.Utils.ScreenData;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 1-4 and 7-11 through the bridge's public calls from the test thread, on one window holding
 * a label and text field, a button, a check box, a combo box, a long list, tabs, a table and two
 * buttons of the same name.
 */
public class CoreJobsTest {
	/**
	 * Limit passed to every bridge call here that takes one.
	 */
	static final int T = 5000;
	/**
	 * Screen space equal to app space: ratio 1 and origin zero, so coordinates pass through
	 * unchanged.
	 */
	static final ScreenData ONE = new ScreenData(1.0f, 0, 0);

	/** A subclass, so that class, base class and full class name differ. */
	public static class MyButton extends JButton {
		MyButton(String text) {
			super(text);
		}
	}

	JFrame frame;
	int h;
	JPanel main;
	JLabel userLabel = new JLabel("User");
	JTextField user = new JTextField();
	MyButton ok = new MyButton("OK");
	JCheckBox agree = new JCheckBox("Agree");
	JComboBox combo = new JComboBox(new String[] { "Apple", "Banana", "Cherry" });
	JList list;
	JTabbedPane tabs = new JTabbedPane();
	JTable table = new JTable(new String[][] { { "a1", "b1" }, { "a2", "b2" } }, new String[] { "A", "B" });
	JButton same1 = new JButton("Same"), same2 = new JButton("Same");
	JTree tree;
	/**
	 * Counted by the OK button's listener; each test runs on a new instance, so it starts at zero.
	 */
	int clicks;

	@Before
	public void setUp() throws Exception {
		String[] items = new String[30];
		for (int i = 0; i < items.length; i++)
			items[i] = i < 3 ? new String[] { "Red", "Green", "Blue" }[i] : "item " + i;
		list = new JList(items);
		ok.setName("okButton");
		// Job 3 reads this back as "(255,0,0,255)".
		ok.setBackground(Color.RED);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clicks++;
			}
		});
		DefaultMutableTreeNode fruit = new DefaultMutableTreeNode("fruit"), food = new DefaultMutableTreeNode("food");
		fruit.add(new DefaultMutableTreeNode("apple"));
		fruit.add(new DefaultMutableTreeNode("pear"));
		food.add(fruit);
		tree = new JTree(food);
		// Row 0 is the expanded root "food" and row 1 is "fruit"; expanding it puts "apple" at row
		// 2 and "pear" at row 3.
		tree.expandRow(1);
		tabs.addTab("One", new JPanel());
		tabs.addTab("Two", new JPanel());
		main = new JPanel(new GridLayout(0, 2));
		// Jobs 2 and 4 find this panel by this name as the parent of the controls.
		main.getAccessibleContext().setAccessibleName("main");
		// Order matters: userLabel is the window's first label, and depth-first the table comes
		// after OK but before the "Same" buttons (job 4).
		for (Component c : new Component[] { userLabel, user, ok, agree, combo, new JScrollPane(list), tabs,
				new JScrollPane(table), same1, same2, tree })
			main.add(c);
		frame = show(main);
		// The handle is read after show, once the frame is visible and laid out.
		h = handle(frame);
	}

	@After
	public void tearDown() throws Exception {
		dispose(frame);
	}

	Rectangle screenBounds(final Component c) throws Exception {
		return onEdt(new Callable<Rectangle>() {
			public Rectangle call() {
				// Read on the event thread; compared with bridge rectangles taken at ratio 1.
				return new Rectangle(c.getLocationOnScreen(), c.getSize());
			}
		});
	}

	@Test
	public void job1StartMapsWindowHandlesAndLogs() throws Exception {
		UiPathBridgeImpl b = bridge();
		assertNotNull("constructor ran to its end", b.getAccContextUtils());
		assertTrue(h != 0);
		assertEquals(h, handle(frame));
		assertSame(frame, NativeWindowHelper.getComponentFromNativeWindowHandle(h));
		// A null element stands for the window itself.
		assertEquals("frame", b.getElemRole(h, null));
		// the handle of a child component leads to its window (off the event thread)
		assertEquals("Test window", b.getAccContextUtils().getTopParentFromWnd(b.jawtGetNativeWindowHandleFromComponent(ok)).getAccessibleName());

		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream outBuf = new ByteArrayOutputStream(), errBuf = new ByteArrayOutputStream();
		String enable = System.getProperty("enable.logging");
		// Logger, streams and property are all restored in the finally block so later tests keep
		// the native logger.
		UiPathLoggerManager.setLogger(UiPathLoggerManager.CONSOLE_LOGGER);
		System.setProperty("enable.logging", "true");
		try {
			System.setOut(new PrintStream(outBuf, true));
			System.setErr(new PrintStream(errBuf, true));
			UiPathLoggerManager.getLogger().info("core console line");
			new UiPathTrace().warning("core native line");
		} finally {
			System.setOut(out);
			System.setErr(err);
			UiPathLoggerManager.setLogger(UiPathLoggerManager.NATIVE_LOGGER);
			if (enable == null)
				System.clearProperty("enable.logging");
			else
				System.setProperty("enable.logging", enable);
		}
		assertTrue(outBuf.toString(), outBuf.toString().contains("0: core console line"));
		String trace = System.getenv("ZENVARO_TRACE");
		// The native trace reaches stderr only when ZENVARO_TRACE is set and non-empty, so both
		// outcomes pass.
		assertEquals(trace != null && trace.length() > 0, errBuf.toString().contains("1: core native line"));
	}

	@Test
	public void job2ElementAtPointParentAndFocus() throws Exception {
		UiPathBridgeImpl b = bridge();
		Rectangle r = screenBounds(ok);
		AccessibleContext hit = b.getElemFromPoint(h, r.x + 5, r.y + 5, ElementPurpose.DEFAULT, T, ONE);
		// The hit is the very context the bridge hands out for the component, not an equal copy.
		assertSame(contextOf(ok), hit);
		assertEquals("main", b.getParentElement(hit).getAccessibleName());

		// an item hit for selection gives the control that owns it
		r = screenBounds(list);
		AccessibleContext owner = b.getElemFromPoint(h, r.x + 5, r.y + 5, ElementPurpose.SELECT_ITEM, T, ONE);
		assertSame(contextOf(list), owner);
		// the same point in a screen space of twice the app's scale
		assertSame(owner, b.getElemFromPoint(h, 2 * (r.x + 5), 2 * (r.y + 5), ElementPurpose.SELECT_ITEM, T, new ScreenData(2f, 0, 0)));
		// For DEFAULT the same point gives the list item, whose role is label.
		assertEquals("label", b.getElemRole(h, b.getElemFromPoint(h, r.x + 5, r.y + 5, ElementPurpose.DEFAULT, T, ONE)));
		// a tree node below the first level; for selection the tree, not the parent node
		r = onEdt(new Callable<Rectangle>() {
			public Rectangle call() {
				Rectangle row = tree.getRowBounds(2);
				row.translate(tree.getLocationOnScreen().x, tree.getLocationOnScreen().y);
				return row;
			}
		});
		assertEquals("apple", b.getElemFromPoint(h, r.x + 5, r.y + 5, ElementPurpose.DEFAULT, T, ONE).getAccessibleName());
		assertSame(contextOf(tree), b.getElemFromPoint(h, r.x + 5, r.y + 5, ElementPurpose.SELECT_ITEM, T, ONE));

		assertTrue(b.setFocus(contextOf(user)));
		// Focus moves through the event queue, so wait before reading it.
		idle();
		assertSame(contextOf(user), b.getFocus(h));
	}

	@Test
	public void job3ElementAttributes() throws Exception {
		UiPathBridgeImpl b = bridge();
		AccessibleContext c = contextOf(ok);
		assertEquals(screenBounds(ok), b.getElemRectangle(h, c, ONE));
		assertEquals("push button", b.getElemRole(h, c));
		assertEquals("OK", b.getElemName(h, c));
		assertTrue(b.checkJState(b.getElemState(h, c), new HashSet(Arrays.asList("enabled", "showing"))));
		assertEquals("User", b.getElemVirtName(h, contextOf(user)));
		assertEquals("okButton", b.getElemComponentName(h, c));
		assertEquals("MyButton", b.getElemClassName(h, c));
		assertEquals("javax.swing.JButton", b.getElemBaseClassName(h, c));
		assertEquals(MyButton.class.getName(), b.getElemFullClassName(h, c));
		// no element: the window itself
		assertEquals("JFrame", b.getElemClassName(h, null));
		assertEquals("javax.swing.JFrame", b.getElemBaseClassName(h, null));
		assertEquals("javax.swing.JFrame", b.getElemFullClassName(h, null));
		assertEquals("AccessibleJButton", b.getElemAccessibleContextClassName(h, c));
		assertEquals("javax.swing.JButton$AccessibleJButton", b.getElemAccessibleContextFullClassName(h, c));
		assertEquals("(255,0,0,255)", b.getElemBackgroundColor(h, c));
		assertNotNull(b.getElemForegroundColor(h, c));
	}

	@Test
	public void job4SelectorBuilding() throws Exception {
		UiPathBridgeImpl b = bridge();
		AttributesContainer sameTag = new AttributesContainer(new StringAttributeValue(true, 1, "push button", 1.0),
				new StringAttributeValue(true, 1, "Same", 1.0), null, null, null, null, null, null, null, null, null, null, null, null, false);
		// The index counts matching siblings from 1, so the second "Same" button is 2.
		assertEquals(2, b.getIndexInParent(h, contextOf(same2), null, sameTag, false, T));
		// a label is indexed in the window, but not inside a list (too big)
		AttributesContainer labelTag = AttributesContainer.buildFromRole(new StringAttributeValue(true, 1, "label", 1.0));
		assertEquals(1, b.getIndexInParent(h, contextOf(userLabel), null, labelTag, true, T));
		AccessibleContext listCtx = contextOf(list);
		assertEquals(0, b.getIndexInParent(h, listCtx.getAccessibleChild(2).getAccessibleContext(), listCtx, labelTag, false, T));

		AccessibleContext cell = contextOf(table).getAccessibleTable().getAccessibleAt(1, 1).getAccessibleContext();
		assertEquals(1, b.hasTableAncestor(h, cell));
		assertEquals(0, b.hasTableAncestor(h, contextOf(ok)));
		// a table comes before "Same" in depth-first order, not before "OK"
		assertTrue(b.shouldUseTableAncestorEscapeCase(h, contextOf(same1), null, T));
		assertFalse(b.shouldUseTableAncestorEscapeCase(h, contextOf(ok), null, T));

		AccessibleContext[] named = b.getParentHierarchy(contextOf(ok), null);
		assertEquals(1, named.length);
		assertEquals("main", named[0].getAccessibleName());
		int[] interesting = new int[4];
		AccessibleContext[] all = b.getAncestryInfo(contextOf(ok), interesting);
		assertEquals("Test window", all[all.length - 1].getAccessibleName());
		assertArrayEquals(new int[] { 0, all.length - 1, -1, 0 }, interesting);

		// list items are new objects on each request: same parent and index make them the same
		assertTrue(b.isSameObject(listCtx.getAccessibleChild(1).getAccessibleContext(), listCtx.getAccessibleChild(1).getAccessibleContext()));
		assertFalse(b.isSameObject(listCtx.getAccessibleChild(1).getAccessibleContext(), listCtx.getAccessibleChild(2).getAccessibleContext()));
	}

	@Test
	public void job7Values() throws Exception {
		UiPathBridgeImpl b = bridge();
		assertTrue(b.setElementValue(contextOf(user), "hello"));
		assertEquals("hello", b.getElementValue(contextOf(user)));
		// Each test gets a fresh frame from setUp, so the box is still unchecked here.
		assertEquals("unchecked", b.getElementValue(contextOf(agree)));
		assertTrue(b.setElementValue(contextOf(combo), "Cherry"));
		assertEquals("Cherry", b.getElementValue(contextOf(combo)));
	}

	@Test
	public void job8Actions() throws Exception {
		UiPathBridgeImpl b = bridge();
		// With the last argument false the click is counted by the time the call returns; with
		// true the test waits for the queue to drain before counting.
		assertEquals(1, b.clickElement(contextOf(ok), 0, 0, false));
		assertEquals(1, clicks);
		b.clickElement(contextOf(ok), 0, 0, true);
		idle();
		assertEquals(2, clicks);

		assertTrue(b.setCheckedState(contextOf(agree), true, false));
		assertTrue(agree.isSelected());
		assertEquals("checked", b.getElementValue(contextOf(agree)));

		assertTrue(b.setFocus(contextOf(user)));
		idle();
		assertSame(user, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());

		// a list item has no component: the list scrolls to its index
		assertTrue(b.scrollIntoView(contextOf(list).getAccessibleChild(25).getAccessibleContext()));
		idle();
		assertTrue(list.getLastVisibleIndex() >= 25);
	}

	@Test
	public void job9Selection() throws Exception {
		UiPathBridgeImpl b = bridge();
		AccessibleContext comboCtx = contextOf(combo);
		assertArrayEquals(new String[] { "Apple", "Banana", "Cherry" }, b.getAllItems(comboCtx));
		assertEquals(1, b.setSelectedItem(comboCtx, "Banana"));
		assertEquals("Banana", b.getSelectedItem(comboCtx));

		AccessibleContext listCtx = contextOf(list);
		assertEquals(1, b.setSelectedItems(listCtx, new String[] { "Red", "Blue" }, true));
		assertArrayEquals(new String[] { "Red", "Blue" }, b.getSelectedItems(listCtx));
		assertEquals(1, b.setSelectedItem(listCtx, "Green"));
		assertEquals("Green", b.getSelectedItem(listCtx));
		assertEquals(1, b.clearSelectedItems(listCtx));
		// A cleared selection gives an empty array, not null.
		assertEquals(0, b.getSelectedItems(listCtx).length);

		AccessibleContext tabsCtx = contextOf(tabs);
		assertArrayEquals(new String[] { "One", "Two" }, b.getAllItems(tabsCtx));
		assertEquals(1, b.setSelectedItem(tabsCtx, "Two"));
		// Index 1 is the tab titled "Two".
		assertEquals(1, tabs.getSelectedIndex());

		AccessibleContext treeCtx = contextOf(tree);
		assertEquals(1, b.setSelectedItem(treeCtx, "pear"));
		assertEquals("pear", b.getSelectedItem(treeCtx));
		assertEquals("pear", tree.getSelectionPath().getLastPathComponent().toString());

		AccessibleContext tableCtx = contextOf(table);
		assertEquals(1, b.setSelectedItem(tableCtx, "b2"));
		assertEquals("b2", b.getSelectedItem(tableCtx));
	}

	@Test
	public void job10Tables() throws Exception {
		UiPathBridgeImpl b = bridge();
		AccessibleContext t = contextOf(table);
		assertEquals(2, b.getTableRowCount(t));
		assertEquals(2, b.getTableColCount(t));
		AccessibleContext cell = t.getAccessibleTable().getAccessibleAt(1, 1).getAccessibleContext();
		assertEquals(1, b.getElemTableRow(cell));
		assertEquals(1, b.getElemTableCol(cell));
		// The row header is the cell's first-column value; the column header is the column name.
		assertEquals("a2", b.getElemHeaderRow(h, cell));
		assertEquals("B", b.getElemHeaderCol(h, cell));
		String xml = b.extractData(t, true, 10);
		assertTrue(xml, xml.contains("<row><column name=\"A\">a2</column><column name=\"B\">b2</column></row>"));
		// A row limit of 1 gives exactly one "<row>"; the split length less one counts them.
		assertEquals(1, b.extractData(t, true, 1).split("<row>").length - 1);

		// a cell drawn by a panel gives the values inside it, joined
		final JPanel inner = new JPanel(), cellPanel = new JPanel();
		inner.add(new JLabel("b1"));
		inner.add(new JLabel("b2"));
		cellPanel.add(inner);
		// The renderer is replaced only after the first extractions, so those see plain cell text.
		table.getColumnModel().getColumn(1).setCellRenderer(new TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable jt, Object v, boolean s, boolean f, int row, int col) {
				return cellPanel;
			}
		});
		xml = b.extractData(t, true, 1);
		assertTrue(xml, xml.contains("<column name=\"B\">b1; b2</column>"));
	}

	@Test
	public void job11Text() throws Exception {
		UiPathBridgeImpl b = bridge();
		JavaTextInfo[] okText = b.scrapeText(contextOf(ok));
		assertEquals(1, okText.length);
		assertEquals("OK", okText[0].text);
		assertEquals("push button", okText[0].role);
		assertEquals(screenBounds(ok), okText[0].rect);

		JavaTextInfo[][] multi = b.scrapeMultipleText(new AccessibleContext[] { contextOf(ok), contextOf(table) });
		assertEquals("OK", multi[0][0].text);
		// the table's own entry, then its cells
		assertEquals("a1\tb1\r\na2\tb2\r\n", multi[1][1].text);

		Rectangle r = screenBounds(ok);
		// Inset by 2 pixels so the rectangle holds only the OK button.
		JavaTextInfo[] inRect = b.getTextFromRectInfo(true, h, r.x + 2, r.y + 2, r.x + r.width - 2, r.y + r.height - 2, ONE);
		assertEquals(1, inRect.length);
		assertEquals("OK", inRect[0].text);

		assertTrue(b.setElementValue(contextOf(user), "hello"));
		JavaTextInfo[] found = b.getRectFromTextInfo(true, h, "hello", ONE);
		assertEquals(1, found.length);
		// One character rectangle per letter of "hello".
		assertEquals(5, found[0].charsRect.length);
		// at screen ratio 2 every rectangle comes back doubled
		JavaTextInfo[] scaled = b.getRectFromTextInfo(true, h, "hello", new ScreenData(2.0f, 0, 0));
		Rectangle one = found[0].rect, c = found[0].charsRect[4];
		// Whole rectangles are doubled, so positions scale about the zero origin as well as sizes.
		assertEquals(new Rectangle(2 * c.x, 2 * c.y, 2 * c.width, 2 * c.height), scaled[0].charsRect[4]);
		assertEquals(new Rectangle(2 * one.x, 2 * one.y, 2 * one.width, 2 * one.height), scaled[0].rect);
	}
}
