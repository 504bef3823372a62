package ZenvaRo.toolkits;

import static ZenvaRo.BridgeTestSupport.*;
import static ZenvaRo.toolkits.Toolkits.*;
import static org.junit.Assert.*;

import ZenvaRo.CustomAccessible.Override.Oracle.OverridenExtendedFrame;
import ZenvaRo.ElementPurpose;
import ZenvaRo.Utils.ScreenData;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import oracle.ewt.dTree.DTree;
import oracle.ewt.toolBar.ToolBar;
import oracle.forms.ui.ExtendedFrame;
import oracle.forms.ui.FormDesktopContainer;

import org.junit.After;
import org.junit.Test;

/**
 * Job 14, Oracle: tool bar items, extended frames in a form desktop, and the DTree rows.
 */
public class OracleTest {
	private JFrame frame;

	@After
	public void close() throws Exception {
		if (frame != null) dispose(frame);
	}

	/** Tool bar children come from its items; a button without text is named by its help text. */
	@Test
	public void toolBarFramesAndFocusThroughTheBridge() throws Exception {
		ToolBar toolBar = new ToolBar();
		// The first button has text. The second has none, so its name must come from the help text
		// "Print".
		toolBar.addItem(new ToolBar.Item(new ToolBar.Button("Save", "Save the form")));
		toolBar.addItem(new ToolBar.Item(new ToolBar.Button(null, "Print")));
		ToolBar other = new ToolBar();
		other.addItem(new ToolBar.Item(new ToolBar.Button("Open", "Open a form")));
		ExtendedFrame orders = new ExtendedFrame("Orders");
		ExtendedFrame lines = new ExtendedFrame("Lines");
		orders.add(new JButton("OK"), BorderLayout.SOUTH);
		orders.add(lines, BorderLayout.CENTER);
		FormDesktopContainer desktop = new FormDesktopContainer();
		// Added without a constraint, the frame lands in CENTER and fills the desktop.
		desktop.setLayout(new BorderLayout());
		desktop.add(orders);
		JPanel content = new JPanel(new BorderLayout());
		content.add(toolBar, BorderLayout.NORTH);
		content.add(desktop, BorderLayout.CENTER);
		content.add(other, BorderLayout.SOUTH);
		frame = show(content);
		int h = handle(frame);

		AccessibleContext[] items = find(contextOf(toolBar), 1, "*");
		assertArrayEquals(new String[] {"Save", "Print"}, names(h, items));
		// the first items of two tool bars are two elements; one item found twice is one
		assertFalse(bridge().isSameObject(items[0], find(contextOf(other), 1, "*")[0]));
		assertTrue(bridge().isSameObject(items[0], find(contextOf(toolBar), 1, "*")[0]));

		// The desktop hands out the frame override, the frame its children then its title bar,
		// and the nested frame is wrapped again with its own title bar.
		AccessibleContext[] frames = find(contextOf(desktop), 1, "internal frame");
		// Lines is inside Orders, not a child of the desktop, so only Orders is found.
		assertEquals(1, frames.length);
		AccessibleContext ordersCtx = frames[0];
		assertTrue(ordersCtx instanceof OverridenExtendedFrame);
		AccessibleContext[] children = find(ordersCtx, 1, "*");
		assertArrayEquals(new String[] {"push button", "internal frame", "label"},
				new String[] {bridge().getElemRole(h, children[0]), bridge().getElemRole(h, children[1]), bridge().getElemRole(h, children[2])});
		assertTrue(children[1] instanceof OverridenExtendedFrame);
		assertSame(ordersCtx, bridge().getParentElement(children[1]));
		// Lines' title bar comes first, because a frame lists its children before its own title
		// bar.
		assertArrayEquals(new String[] {"Lines", "Orders"}, names(h, find(ordersCtx, 2, "label")));

		// The state shows active only after setFocus, so this also checks that setFocus took
		// effect.
		assertFalse(bridge().getElemState(h, ordersCtx).contains("active"));
		assertTrue(bridge().setFocus(ordersCtx));
		assertTrue(bridge().getElemState(h, ordersCtx).contains("active"));
	}

	/** The tree's root row keeps its place but reports no size; other rows keep theirs, and are found by point. */
	@Test
	public void dTreeRootHasNoSize() throws Exception {
		DTree tree = new DTree(new DTree.Item("Root").addChild(new DTree.Item("Child")));
		frame = show(tree);
		int h = handle(frame);

		// Root and child rows, both as children of the tree, root first.
		AccessibleContext[] rows = find(contextOf(tree), 1, "label");
		assertArrayEquals(new String[] {"Root", "Child"}, names(h, rows));
		ScreenData screen = new ScreenData(1.0F, 0, 0);
		Rectangle root = bridge().getElemRectangle(h, rows[0], screen);
		Rectangle child = bridge().getElemRectangle(h, rows[1], screen);
		// The root keeps a point 16 to the left of the child and one row height (20) above it,
		// with zero size.
		assertEquals(new Rectangle(child.x - 16, child.y - 20, 0, 0), root);
		assertEquals(20, child.height);
		assertTrue(child.width > 0);
		// found by point, the row is the tree's wrapper, as its children give it
		AccessibleContext hit = bridge().getElemFromPoint(h, child.x + 2, child.y + 2, ElementPurpose.DEFAULT, 5000, screen);
		assertEquals("OverridenAccessibleDTreeRoot", hit.getClass().getSimpleName());
		assertEquals("Child", bridge().getElemName(h, hit));
	}
}
