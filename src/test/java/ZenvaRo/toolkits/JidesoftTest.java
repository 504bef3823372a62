package ZenvaRo.toolkits;

import static ZenvaRo.BridgeTestSupport.*;
import static ZenvaRo.toolkits.Toolkits.*;
import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.UIResource;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.pane.FloorTabbedPane;

import org.junit.After;
import org.junit.Test;

/**
 * Job 14, Jidesoft: the dockable frame's title pane child and the floor tabbed pane's pages.
 */
public class JidesoftTest {
	private JFrame frame;

	@After
	public void close() throws Exception {
		if (frame != null) dispose(frame);
	}

	/**
	 * Marked as a UIResource, like the components a look and feel installs; the floor pane is
	 * expected to skip it when listing pages.
	 */
	static class UIButton extends JButton implements UIResource {
	}

	@Test
	public void titlePaneAndFloorPagesThroughTheBridge() throws Exception {
		DockableFrame dock = new DockableFrame();
		dock.add(new JButton("Refresh"), BorderLayout.CENTER);
		FloorTabbedPane floors = new FloorTabbedPane() {
			{
				addTab("First", new JLabel("first page"));
				// A button on the pane (as a UI adds one) is not a page and must not shift the pages.
				addImpl(new UIButton(), null, 0);
				addTab("Second", new JLabel("second page"));
			}
		};
		JPanel content = new JPanel(new GridLayout(1, 2));
		content.add(dock);
		content.add(floors);
		frame = show(content);
		int h = handle(frame);

		AccessibleContext dockCtx = contextOf(dock);
		AccessibleContext[] dockChildren = find(dockCtx, 1, "*");
		// The added button comes first, then the title pane the frame holds itself.
		assertEquals(2, dockChildren.length);
		assertEquals("Refresh", bridge().getElemName(h, dockChildren[0]));
		assertEquals("BasicDockableFrameTitlePane", bridge().getElemClassName(h, dockChildren[1]));
		// The title pane's parent must be the very context contextOf(dock) gave, not a new
		// wrapper.
		assertSame(dockCtx, bridge().getParentElement(dockChildren[1]));

		AccessibleContext floorsCtx = contextOf(floors);
		assertEquals("floortablist", bridge().getElemRole(h, floorsCtx));
		// Each page gives its content and then its tab title, pages come in tab order, and the UI
		// button is left out.
		assertArrayEquals(new String[] {"first page", "First", "second page", "Second"},
				names(h, find(floorsCtx, 1, "*")));
	}
}
