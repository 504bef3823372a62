package ZenvaRo.toolkits;

import static ZenvaRo.BridgeTestSupport.*;
import static ZenvaRo.toolkits.Toolkits.*;
import static org.junit.Assert.*;

import ZenvaRo.Utils.ScreenData;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import ais.ae.presentation.AqGroupBox;

import org.junit.After;
import org.junit.Test;

/**
 * Job 14, AisAe: the group box's role, its children, and no size while it is empty.
 */
public class AisAeTest {
	private JFrame frame;

	@After
	public void close() throws Exception {
		if (frame != null) dispose(frame);
	}

	@Test
	public void groupBoxThroughTheBridge() throws Exception {
		AqGroupBox box = new AqGroupBox();
		// A layout gives the two buttons a size, so the box gets a nonzero rectangle.
		box.setLayout(new FlowLayout());
		box.add(new JButton("Apply"));
		box.add(new JButton("Reset"));
		AqGroupBox empty = new AqGroupBox();
		JPanel content = new JPanel(new GridLayout(1, 2));
		content.add(box);
		content.add(empty);
		frame = show(content);
		int h = handle(frame);
		AccessibleContext boxCtx = contextOf(box);
		ScreenData screen = new ScreenData(1.0F, 0, 0);

		assertEquals("groupbox", bridge().getElemRole(h, boxCtx));
		// Children only, in the order they were added.
		assertArrayEquals(new String[] {"Apply", "Reset"}, names(h, find(boxCtx, 1, "*")));
		Rectangle full = bridge().getElemRectangle(h, boxCtx, screen);
		assertTrue(full.width > 0 && full.height > 0);
		Rectangle none = bridge().getElemRectangle(h, contextOf(empty), screen);
		// An empty box reports zero size at its own corner. In the 1 x 2 grid that corner is the
		// right edge of the first box.
		assertEquals(new Rectangle(full.x + full.width, full.y, 0, 0), none);
		// each call wraps the box anew: equal wrappers hash alike; a box in no container has no index
		assertEquals(boxCtx.hashCode(), contextOf(box).hashCode());
		// This box is added nowhere, so it has no parent.
		assertEquals(-1, contextOf(new AqGroupBox()).getAccessibleIndexInParent());
	}
}
