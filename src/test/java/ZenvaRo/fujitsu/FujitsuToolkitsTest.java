package ZenvaRo.fujitsu;

import static ZenvaRo.BridgeTestSupport.at;
import static ZenvaRo.BridgeTestSupport.bridge;
import static ZenvaRo.BridgeTestSupport.contextOf;
import static ZenvaRo.BridgeTestSupport.dispose;
import static ZenvaRo.BridgeTestSupport.handle;
import static ZenvaRo.BridgeTestSupport.label;
import static ZenvaRo.BridgeTestSupport.onEdt;
import static ZenvaRo.BridgeTestSupport.show;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ZenvaRo.CustomAccessible.JBK.AccessibleJFLScrollablePanel;
import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.ElementPurpose;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.Utils.ScreenData;

import com.fujitsu.caa.CJCheckbox;
import com.fujitsu.caa.CJCheckboxCell;
import com.fujitsu.caa.CJSpread;
import com.fujitsu.jbk.gui.JFCheckEvent;
import com.fujitsu.jbk.gui.JFCheckList;
import com.fujitsu.jbk.gui.JFListView;
import com.fujitsu.jbk.gui.JFTree;
import com.fujitsu.jbk.gui.JFTreeNode;
import com.fujitsu.jbk.gui.ctrl.JFLScrollablePanel;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 14 for the JBK and CAA toolkits: their stand-ins directly in a JPanel of a shown window,
 * reached and driven through the bridge's public calls and the wrappers the factory picks; then the
 * rules those wrappers rest on (rows out of range, unchecked items, collapsed nodes).
 */
public class FujitsuToolkitsTest {
	/**
	 * The time limit handed to getElemFromPoint in the point lookups below.
	 */
	static final int T = 5000;
	/**
	 * Every expected rectangle is built from getLocationOnScreen with no scaling or shift, so
	 * these screen data must leave bridge coordinates as they are.
	 */
	static final ScreenData SD = new ScreenData(1.0F, 0, 0);

	UiPathBridgeImpl b;
	JFrame frame;
	/**
	 * Window handle of the frame, passed with every bridge call that takes one.
	 */
	int h;
	JFTree tree;
	JFTreeNode fruits, pear, tools, saw;
	JFListView listView;
	JFCheckList checkList;
	JFLScrollablePanel scroll;
	CJCheckbox agree;
	CJCheckboxCell a1, a2;
	/**
	 * The spread's cells hold the check state; caaThroughBridge shows a2 staying unchecked while
	 * cell2 is checked.
	 */
	CJSpread.Cell cell1, cell2;
	/** What the stand-ins' listeners heard. */
	final List<Object> events = new ArrayList<Object>();

	/**
	 * Each argument is one column of the node; a null column is left out of the name, so ("Pear",
	 * null, "ripe") reads "Pear ripe".
	 */
	static JFTreeNode node(Object... columns) {
		return new JFTreeNode(columns);
	}

	/**
	 * The panel has a null layout, so these bounds are final and the offsets passed to at() rely
	 * on them.
	 */
	static <C extends Component> C place(JPanel p, C c, int x, int y, int w, int hgt) {
		c.setBounds(x, y, w, hgt);
		p.add(c);
		return c;
	}

	@Before
	public void setUp() throws Exception {
		b = bridge();
		// Built on the EDT; fields assigned in here are read by the tests only after onEdt
		// returns.
		JPanel p = onEdt(() -> {
			JPanel panel = new JPanel(null);
			JFTreeNode root = node("Root");
			fruits = root.add(node("Fruits"));
			fruits.add(node("Apple", 1));
			pear = fruits.add(node("Pear", null, "ripe"));
			tools = root.add(node("Tools"));
			saw = tools.add(node("Saw"));
			// One column 200 px wide; collapsedNode expects a label with no cell width to end at
			// this right edge.
			tree = place(panel, new JFTree(root, false, false, new int[] { 200 }), 0, 0, 200, 150);
			// Only Fruits is opened; collapsedNode relies on Tools starting collapsed.
			tree.open(fruits);
			// Item, check and action listeners all feed the same list, so lastEvent is whatever
			// fired most recently.
			tree.addItemListener(events::add);
			// Column widths 20, 80 and 40; null cells drop out of row names, giving "1 Ann" and "3
			// Cy".
			listView = place(panel, new JFListView(new String[][] { { "1", "Ann", null }, { "2", "Bob", "x" }, { "3", "Cy", null } },
					new int[] { 20, 80, 40 }), 210, 0, 200, 100);
			// Four rows are shown and five items added, so Pink (row 4) lies outside the visible
			// area.
			checkList = place(panel, new JFCheckList(4), 0, 160, 150, 80);
			for (String s : new String[] { "Red", "Green", "Blue", "Gray", "Pink" })
				checkList.addItem(s);
			checkList.addCheckListener(events::add);
			scroll = place(panel, new JFLScrollablePanel(), 210, 160, 200, 80);
			// The button goes into the view panel, not the scrollable panel itself.
			scroll.getViewPanel().add(new JButton("Go"));
			agree = place(panel, new CJCheckbox("Agree"), 0, 250, 100, 20);
			agree.addActionListener(events::add);
			CJSpread spread = place(panel, new CJSpread(), 210, 250, 100, 40);
			cell1 = spread.addCell(a1 = new CJCheckboxCell("A1"));
			cell2 = spread.addCell(a2 = new CJCheckboxCell("A2"));
			return panel;
		});
		frame = show(p);
		h = handle(frame);
	}

	@After
	public void tearDown() throws Exception {
		dispose(frame);
	}

	/**
	 * getElemState answers one comma-separated string; a set makes order irrelevant.
	 */
	Set<String> states(AccessibleContext c) {
		return new HashSet<String>(Arrays.asList(b.getElemState(h, c).split(",")));
	}

	/**
	 * Throws if no listener has fired yet.
	 */
	Object lastEvent() {
		return events.get(events.size() - 1);
	}

	@Test
	public void jbkThroughBridge() throws Exception {
		// JFTree: node names and states, selection (item event, scroll to top), node bounds
		AccessibleContext treeCtx = at(h, tree, 100, 140);
		assertEquals("tree", b.getElemRole(h, treeCtx));
		AccessibleContext fruitsCtx = label(h, treeCtx, "Fruits");
		assertTrue(states(fruitsCtx).containsAll(Arrays.asList("expandable", "expanded")));
		AccessibleContext pearCtx = label(h, treeCtx, "Pear ripe");
		assertEquals("Pear ripe", b.getElemName(h, pearCtx));
		// "Pear*" is a wildcard; 1 means one item was selected.
		assertEquals(1, b.setSelectedItem(treeCtx, "Pear*"));
		assertTrue(tree.isSelected(pear));
		assertSame(pear, ((ItemEvent) lastEvent()).getItem());
		// Pear (row 2, depth 2 under a hidden root) is now the top row, under the 20 px header
		Point t = onEdt(() -> tree.getLocationOnScreen());
		int w = onEdt(() -> new JLabel("Pear").getPreferredSize().width);
		// x is the tree's left edge plus 16 + 12, y is just below the 20 px header, and the height
		// is one 20 px row; the width is that of "Pear" alone, not of the full name.
		assertEquals(new Rectangle(t.x + 16 + 12, t.y + 20, w, 20), b.getElemRectangle(h, pearCtx, SD));
		// a node is found by point at any depth, through the tree's own children
		Rectangle toolsRect = b.getElemRectangle(h, label(h, treeCtx, "Tools"), SD);
		assertEquals("Tools", b.getElemName(h, b.getElemFromPoint(h, toolsRect.x + 2, toolsRect.y + 2, ElementPurpose.DEFAULT, T, SD)));
		// Two pixels right of and below Pear's top-left corner.
		AccessibleContext pearHit = b.getElemFromPoint(h, t.x + 16 + 14, t.y + 22, ElementPurpose.DEFAULT, T, SD);
		assertEquals("AccessibleJFTreeNode", pearHit.getClass().getSimpleName());
		assertEquals("Pear ripe", b.getElemName(h, pearHit));

		// JFListView: rows, cells, selection
		AccessibleContext lv = at(h, listView, 5, 5);
		assertEquals("list", b.getElemRole(h, lv));
		// Cells are joined by a space and null cells are skipped.
		assertArrayEquals(new String[] { "1 Ann", "2 Bob x", "3 Cy" }, b.getAllItems(lv));
		assertEquals(1, b.setSelectedItem(lv, "2 Bob*"));
		// select(0) adds to the selection, so both rows are reported next.
		onEdt(() -> { listView.select(0); return null; });
		assertArrayEquals(new String[] { "1 Ann", "2 Bob x" }, b.getSelectedItems(lv));
		// With true the earlier selection is replaced: only "3 Cy" stays selected.
		assertEquals(1, b.setSelectedItems(lv, new String[] { "3 Cy" }, true));
		assertArrayEquals(new String[] { "3 Cy" }, b.getSelectedItems(lv));
		// y = 20 px header + 2 rows of 20 px + 5 lands in row 2.
		assertEquals("3 Cy", b.getElemName(h, at(h, listView, 5, 20 + 2 * 20 + 5)));

		// JFCheckList: the row at a point, its check state, setCheckedState and click
		AccessibleContext green = at(h, checkList, 5, 25);
		// y 25 falls in the second row, index 1.
		assertEquals("Green", b.getElemName(h, green));
		assertEquals("check box", b.getElemRole(h, green));
		assertTrue(b.setCheckedState(green, true, false));
		assertTrue(checkList.getState(1));
		assertTrue(states(green).contains("checked"));
		JFCheckEvent e = (JFCheckEvent) lastEvent();
		// The event reports state 0 when checking; uncheckedItem shows 1 when unchecking.
		assertEquals(Arrays.asList(checkList, 1005, "Green", 0, 1), Arrays.asList(e.getSource(), e.getID(), e.getLabel(), e.getState(), e.getIndex()));
		// A click toggles the row back to unchecked.
		assertEquals(1, b.clickElement(green, 0, 0, false));
		assertFalse(checkList.getState(1));

		// JFLScrollablePanel: its children come through the view panel, and report the panel as parent
		AccessibleContext go = at(h, scroll.getViewPanel().getComponent(0), 5, 5);
		assertEquals("Go", b.getElemName(h, go));
		// The parent is the scrollable panel's wrapper, not the view panel that holds the button.
		assertTrue(b.getParentElement(go) instanceof AccessibleJFLScrollablePanel);
	}

	@Test
	public void caaThroughBridge() throws Exception {
		// CJCheckbox: name, CHECKED state, setCheckedState, click (toggle and action event)
		AccessibleContext box = at(h, agree, 5, 5);
		assertEquals("Agree", b.getElemName(h, box));
		assertEquals("check box", b.getElemRole(h, box));
		assertTrue(b.setCheckedState(box, true, false));
		assertTrue(agree.getState());
		assertTrue(states(box).contains("checked"));
		// The click both toggles the state and fires the action event checked below.
		assertEquals(1, b.clickElement(box, 0, 0, false));
		assertFalse(agree.getState());
		assertEquals(ActionEvent.ACTION_PERFORMED, ((ActionEvent) lastEvent()).getID());
		assertSame(agree, ((ActionEvent) lastEvent()).getSource());

		// CJCheckboxCell inside a CJSpread: its state is the cell's the spread hands on
		AccessibleContext cell = at(h, a2, 5, 5);
		assertEquals("A2", b.getElemName(h, cell));
		assertTrue(b.setCheckedState(cell, true, false));
		assertTrue(cell2.getState());
		assertFalse(cell1.getState());
		assertFalse(a2.getState());
		assertTrue(states(cell).contains("checked"));
		assertEquals(1, b.clickElement(cell, 0, 0, false));
		assertFalse(cell2.getState());
	}

	/** Rows exist from 0 to count-1 only; outside, the lists hand out no row and select nothing. */
	@Test
	public void rowOutOfRange() throws Exception {
		// Context only, no handle; this test checks the wrappers directly.
		AccessibleContext lv = contextOf(listView);
		AccessibleContext cl = contextOf(checkList);
		// A name that matches no row yields 3 instead of the 1 seen on a match.
		assertEquals(3, b.setSelectedItem(lv, "9 Zed"));
		// Accessible calls are made on the EDT.
		onEdt(() -> {
			assertNull(lv.getAccessibleChild(3));
			assertNull(cl.getAccessibleChild(-1));
			// Index 3 equals the row count, so nothing is added.
			lv.getAccessibleSelection().addAccessibleSelection(3);
			cl.getAccessibleSelection().addAccessibleSelection(5);
			assertEquals(0, lv.getAccessibleSelection().getAccessibleSelectionCount());
			assertNull(cl.getAccessibleSelection().getAccessibleSelection(0));
			// Pink (row 4) is past the four rows the check list shows
			assertFalse(cl.getAccessibleChild(4).getAccessibleContext().getAccessibleComponent().isVisible());
			assertTrue(cl.getAccessibleChild(3).getAccessibleContext().getAccessibleComponent().isVisible());
			return null;
		});
	}

	/** An unchecked row reads 0, is not CHECKED, and unchecking it tells the listeners state 1. */
	@Test
	public void uncheckedItem() throws Exception {
		// y 5 lies in row 0, Red.
		AccessibleContext red = at(h, checkList, 5, 5);
		assertEquals("Red", b.getElemName(h, red));
		assertFalse(states(red).contains("checked"));
		assertEquals(0, onEdt(() -> red.getAccessibleValue().getCurrentAccessibleValue()));
		// Setting an already unchecked row to unchecked still returns true and still fires a check
		// event.
		assertTrue(b.setCheckedState(red, false, false));
		assertFalse(checkList.getState(0));
		assertEquals(1, ((JFCheckEvent) lastEvent()).getState());
	}

	/** A collapsed node's children are left out of the items and have no rectangle until it opens. */
	@Test
	public void collapsedNode() throws Exception {
		AccessibleContext treeCtx = contextOf(tree);
		AccessibleContext toolsCtx = label(h, treeCtx, "Tools");
		Set<String> s = states(toolsCtx);
		assertTrue(s.containsAll(Arrays.asList("expandable", "collapsed")));
		assertFalse(s.contains("expanded"));
		// Saw is missing while Tools is collapsed.
		assertArrayEquals(new String[] { "Fruits", "Apple 1", "Pear ripe", "Tools" }, b.getAllItems(treeCtx));
		// The child context exists even though its node is not shown.
		AccessibleContext sawCtx = onEdt(() -> toolsCtx.getAccessibleChild(0).getAccessibleContext());
		assertEquals("Saw", b.getElemName(h, sawCtx));
		assertNull(b.getElemRectangle(h, sawCtx, SD));
		onEdt(() -> { tree.open(tools); return null; });
		assertTrue(states(toolsCtx).contains("expanded"));
		assertEquals(Arrays.asList("Fruits", "Apple 1", "Pear ripe", "Tools", "Saw"), Arrays.asList(b.getAllItems(treeCtx)));
		// Saw is not painted yet, so it has no cell width: its label spans to column 0's right edge
		Point t = onEdt(() -> tree.getLocationOnScreen());
		Rectangle saw = b.getElemRectangle(h, sawCtx, SD);
		// 20 px header + 4 rows of 20 px: Saw is the fifth shown row, after Fruits, Apple, Pear
		// and Tools.
		assertEquals(20 + 4 * 20, saw.y - t.y);
		assertEquals(t.x + 200, saw.x + saw.width);
		// scrolled 10 px, that edge moves 10 px left
		onEdt(() -> { ((JScrollBar) ReflectionHelpers.getDeclaredField(tree, "horizontalScrollbar")).setValue(10); return null; });
		saw = b.getElemRectangle(h, sawCtx, SD);
		assertEquals(t.x + 200 - 10, saw.x + saw.width);
	}
}
