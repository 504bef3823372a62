package ZenvaRo.core;

import static ZenvaRo.BridgeTestSupport.*;
import static org.junit.Assert.*;

import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.Utils.StringUtils;

import java.awt.Component;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

/**
 * The rules and error paths the core jobs rest on: null and wrong-kind elements, wildcard item
 * selection, the virtual name's label rule, the state string format, the window a handle
 * belongs to, and the reflection and text helpers the wrappers call through.
 */
public class CoreRulesTest {
	/**
	 * Kept for callers that need a wait limit in milliseconds.
	 */
	static final int T = 5000;

	JFrame frame;

	/**
	 * Dispose only when the test got as far as showing a frame; a test that fails earlier leaves
	 * it null.
	 */
	@After
	public void tearDown() throws Exception {
		if (frame != null)
			dispose(frame);
	}

	/**
	 * Two columns with as many rows as needed, so children keep their add order. A label therefore
	 * comes before the field after it, which the label rule depends on.
	 */
	static JPanel panel(Component... children) {
		JPanel p = new JPanel(new GridLayout(0, 2));
		for (Component c : children)
			p.add(c);
		return p;
	}

	@Test
	public void nullAndWrongKindElementsGiveTheDefaults() throws Exception {
		UiPathBridgeImpl b = bridge();
		JButton button = new JButton("Go");
		frame = show(panel(button));
		AccessibleContext c = contextOf(button);
		assertNull(b.getParentElement(null));
		// With a null element the name comes from the window the handle belongs to. With handle 0
		// there is neither, so it is null.
		assertNull("no element and no window", b.getElemName(0, null));
		assertEquals("Test window", b.getElemName(handle(frame), null));
		// A button is no table, so both counts are -1 rather than 0.
		assertEquals(-1, b.getTableRowCount(c));
		assertEquals(-1, b.getTableColCount(c));
		assertNull(b.extractData(c, true, 10));
		assertNull(b.getAllItems(c));
		// A button holds no items and gives 2. A list or combo whose items all miss the pattern
		// gives 3.
		assertEquals(2, b.setSelectedItem(c, "x"));
		assertFalse(b.setCheckedState(c, true, false));
		assertEquals(0, b.clearSelectedItems(null));
		assertNull(b.getElemHeaderCol(0, c));
	}

	@Test
	public void itemGlobsMatchWholeNamesLiterally() throws Exception {
		UiPathBridgeImpl b = bridge();
		JComboBox combo = new JComboBox(new String[] { "abc", "a.c", "Banana" });
		JList list = new JList(new String[] { "Red", "Rose", "Blue" });
		frame = show(panel(combo, list));
		AccessibleContext comboCtx = contextOf(combo);
		// A pattern must match a whole item name: "Ban" misses "Banana" and gives 3. "b*" also
		// gives 3, because no item starts with a lower-case b.
		assertEquals(1, b.setSelectedItem(comboCtx, "B?n*"));
		assertEquals("Banana", b.getSelectedItem(comboCtx));
		assertEquals(1, b.setSelectedItem(comboCtx, "a.*"));
		assertEquals("a dot is no regex wildcard", "a.c", b.getSelectedItem(comboCtx));
		assertEquals(3, b.setSelectedItem(comboCtx, "Ban"));
		assertEquals(3, b.setSelectedItem(comboCtx, "b*"));

		AccessibleContext listCtx = contextOf(list);
		// One pattern may select several items: "R*" takes both Red and Rose.
		assertEquals(1, b.setSelectedItems(listCtx, new String[] { "R*" }, true));
		assertArrayEquals(new String[] { "Red", "Rose" }, b.getSelectedItems(listCtx));
		// Every pattern must match some item. If one fails, the call gives 3 and the earlier
		// selection stays.
		assertEquals(3, b.setSelectedItems(listCtx, new String[] { "Blue", "Gr*" }, true));
		assertArrayEquals("no change when one item matches nothing", new String[] { "Red", "Rose" }, b.getSelectedItems(listCtx));
	}

	@Test
	public void virtualNameTakesOwnNameThenLabelThenDescription() throws Exception {
		UiPathBridgeImpl b = bridge();
		JTextField afterLabel = new JTextField(), named = new JTextField(), tipped = new JTextField(), inBar = new JTextField();
		JLabel forNamed = new JLabel("Ignored");
		named.getAccessibleContext().setAccessibleName("Own");
		tipped.setToolTipText("Tip");
		JButton unnamed = new JButton();
		JCheckBox box = new JCheckBox();
		box.setSelected(true);
		JToolBar bar = new JToolBar();
		bar.add(new JLabel("Bar label"));
		bar.add(inBar);
		// Order matters here. The blank label between "First" and the field is skipped. "Ignored"
		// comes just before named, which keeps its own name. tipped sits alone in a nested panel,
		// so no label comes before it.
		frame = show(panel(new JLabel("First"), new JLabel(" "), afterLabel, forNamed, named, panel(tipped), unnamed, bar, box));
		int h = handle(frame);
		assertEquals("nearest non-blank label before it", "First", b.getElemVirtName(h, contextOf(afterLabel)));
		assertEquals("Own", b.getElemVirtName(h, contextOf(named)));
		assertEquals("no label beside it, so its description", "Tip", b.getElemVirtName(h, contextOf(tipped)));
		assertNull("a button takes no label", b.getElemVirtName(h, contextOf(unnamed)));
		assertNull("no label search inside a tool bar", b.getElemVirtName(h, contextOf(inBar)));
		// an unnamed check box reads as its checked state
		assertEquals("checked", b.scrapeText(contextOf(box))[0].text);
	}

	@Test
	public void stateStringIsCommaJoinedEnglishWhateverTheLocale() throws Exception {
		UiPathBridgeImpl b = bridge();
		JList list = new JList(new String[] { "x" });
		frame = show(panel(list));
		AccessibleContext c = contextOf(list);
		// Keep the default so the finally block restores it even if a call throws; later tests in
		// the same VM read it.
		Locale locale = Locale.getDefault();
		String state;
		try {
			Locale.setDefault(Locale.GERMAN);
			state = b.getElemState(handle(frame), c);
			assertEquals("list", b.getElemRole(handle(frame), c));
		} finally {
			Locale.setDefault(locale);
		}
		// At least two lower-case entries joined by commas with no space after them. Spaces occur
		// only inside an entry such as "manages descendants".
		assertTrue(state, state.matches("[a-z ]+(,[a-z ]+)+"));
		assertTrue(state, Arrays.asList(state.split(",")).containsAll(Arrays.asList("enabled", "showing", "manages descendants")));
		assertTrue(b.checkJState(state, new HashSet(Arrays.asList("enabled", "focusable"))));
		// A list is never checked, so asking for that state fails.
		assertFalse(b.checkJState(state, Collections.singleton("checked")));
	}

	@Test
	public void scrollIntoViewReachesTableCellsTreeNodesAndComponents() throws Exception {
		UiPathBridgeImpl b = bridge();
		final JTable table = new JTable(40, 1);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		for (int i = 0; i < 40; i++)
			root.add(new DefaultMutableTreeNode("n" + i));
		final JTree tree = new JTree(root);
		final JPanel tall = new JPanel(new GridLayout(0, 1));
		for (int i = 0; i < 30; i++)
			tall.add(new JButton("b" + i));
		frame = show(panel(new JScrollPane(table), new JScrollPane(tree), new JScrollPane(tall)));
		// Row 35 of 40 lies below the visible part of the scroll pane.
		assertTrue(b.scrollIntoView(contextOf(table).getAccessibleTable().getAccessibleAt(35, 0).getAccessibleContext()));
		// Child 0 of the tree is the root and its child 35 is "n35". With the root shown as row 0,
		// that node is row 36 in the check below.
		assertTrue(b.scrollIntoView(contextOf(tree).getAccessibleChild(0).getAccessibleContext().getAccessibleChild(35).getAccessibleContext()));
		assertTrue(b.scrollIntoView(contextOf(tall.getComponent(29))));
		// Let the requested scrolling settle before reading the visible areas on the event thread.
		idle();
		assertTrue(onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return table.getVisibleRect().contains(table.getCellRect(35, 0, true))
						&& tree.getVisibleRect().contains(tree.getRowBounds(36))
						&& tall.getVisibleRect().contains(tall.getComponent(29).getBounds());
			}
		}));
	}

	@Test
	public void handleOfAnOwnedDialogLeadsToTheDialogNotItsOwner() throws Exception {
		UiPathBridgeImpl b = bridge();
		frame = show(panel(new JLabel("owner")));
		final JButton inDialog = new JButton("In dialog");
		JDialog dialog = onEdt(new Callable<JDialog>() {
			public JDialog call() {
				JDialog d = new JDialog(frame, "Owned");
				d.add(inDialog);
				d.setSize(200, 100);
				d.setVisible(true);
				return d;
			}
		});
		try {
			idle();
			// The handle comes from a component inside the owned dialog. The top parent must be
			// the dialog, not the frame that owns it.
			AccessibleContext top = b.getAccContextUtils().getTopParentFromWnd(b.jawtGetNativeWindowHandleFromComponent(inDialog));
			assertEquals("Owned", top.getAccessibleName());
			assertEquals(contextOf(dialog), top);
			assertNull(b.getAccContextUtils().getTopParentFromWnd(0));
		} finally {
			// Only the frame is disposed in tearDown, so the dialog is disposed here.
			dispose(dialog);
		}
	}

	/**
	 * A JButton fits both overloads; the JComponent one is the closer match.
	 */
	public static class Overloads {
		public String pick(Object o) {
			return "Object";
		}

		public String pick(JComponent c) {
			return "JComponent";
		}
	}

	/**
	 * A replace that rescanned its own output would never end on "a" to "aa". The timeout turns
	 * that into a failure.
	 */
	@Test(timeout = 10000)
	public void reflectionTakesTheClosestOverloadAndFailsSoftly() {
		bridge(); // the helpers log through the bridge's native library
		assertEquals("JComponent", ReflectionHelpers.callMethod(new Overloads(), "pick", new Object[] { new JButton() }));
		// a Number with no primitive keeps its own class
		assertEquals(new BigDecimal("3"), ReflectionHelpers.callMethod(new BigDecimal("1"), "add", new Object[] { new BigDecimal("2") }));
		assertNull("an instance method has no static call", ReflectionHelpers.callStaticMethod(String.class, "length", null));
		assertTrue("a platform class has no loader of its own", ReflectionHelpers.isAssignableFrom("text", "java.lang.CharSequence"));
		assertEquals("a new value holding the old one is not replaced again", "aab", StringUtils.ReplaceAll("ab", "a", "aa"));
	}
}
