package ZenvaRo.toolkits;

import static ZenvaRo.BridgeTestSupport.*;
import static ZenvaRo.toolkits.Toolkits.*;
import static org.junit.Assert.*;

import ZenvaRo.CustomAccessible.Override.OpenWells.OverridenAccessibleDwsTree;

import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import com.lgc.dws.dimsng.busobjselector.BusObjSelectorTree;
import com.lgc.dws.dimsng.find.tree.SearchForCriteriaTree;
import com.lgc.dws.dimsng.witsml.tree.WitsmlEntitySelectorTree;
import com.lgc.dws.explorer.AbstractExplorerTree;

import org.junit.After;
import org.junit.Test;

/**
 * Job 14, OpenWells: explorer tree nodes named, typed and stated by the renderer's text label.
 */
public class OpenWellsTest {
	private JFrame frame;

	@After
	public void close() throws Exception {
		if (frame != null) dispose(frame);
	}

	/**
	 * Wells{Well A, Well B{Bore 1}}. Bore 1 stays hidden while Well B is collapsed.
	 */
	private static TreeModel wells() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Wells");
		DefaultMutableTreeNode b = new DefaultMutableTreeNode("Well B");
		b.add(new DefaultMutableTreeNode("Bore 1"));
		root.add(new DefaultMutableTreeNode("Well A"));
		root.add(b);
		return new DefaultTreeModel(root);
	}

	@Test
	public void explorerTreeNodesThroughTheBridge() throws Exception {
		// The renderer is a panel without a name: the node names and roles come from its label.
		JTree[] trees = {new AbstractExplorerTree(wells()) {}, new BusObjSelectorTree(wells()),
				new SearchForCriteriaTree(wells()), new WitsmlEntitySelectorTree(wells())};
		JPanel content = new JPanel(new GridLayout(1, 4));
		for (int i = 0; i < trees.length; i++) content.add(trees[i]);
		final JTree tree = trees[0];
		frame = show(content);
		// The selection changes on the event thread. Row 1 is Well A, just under the visible root.
		onEdt(() -> {
			tree.setSelectionRow(1);
			return null;
		});
		int h = handle(frame);

		for (int i = 0; i < trees.length; i++) {
			// All four tree classes must get the same override.
			assertTrue(trees[i].getClass().getName(), contextOf(trees[i]) instanceof OverridenAccessibleDwsTree);
			// Bore 1 is missing because its parent is collapsed, so it has no row.
			assertArrayEquals(new String[] {"Wells", "Well A", "Well B"}, names(h, find(contextOf(trees[i]), 2, "label")));
		}
		AccessibleContext[] nodes = find(contextOf(tree), 2, "*");
		// The nodes come in display order: Wells, Well A, Well B.
		String root = bridge().getElemState(h, nodes[0]);
		String wellA = bridge().getElemState(h, nodes[1]);
		String wellB = bridge().getElemState(h, nodes[2]);
		assertTrue(root, root.contains("expandable") && root.contains("expanded"));
		assertTrue(wellA, wellA.contains("selected") && wellA.contains("active") && !wellA.contains("expandable"));
		assertTrue(wellB, wellB.contains("collapsed") && !wellB.contains("selected"));

		// found by point, a row is the tree's node wrapper
		Rectangle row = onEdt(() -> tree.getRowBounds(2));
		AccessibleContext hit = at(h, tree, row.x + 2, row.y + 2);
		assertEquals("OverridenAccessibleDwsTreeNode", hit.getClass().getSimpleName());
		assertEquals("Well B", bridge().getElemName(h, hit));
		assertEquals("label", bridge().getElemRole(h, hit));
	}
}
