package ZenvaRo.toolkits;

import static ZenvaRo.BridgeTestSupport.*;
import static org.junit.Assert.*;

import java.awt.GridLayout;

import javax.accessibility.AccessibleContext;
import javax.swing.JFrame;
import javax.swing.JPanel;

import com.smed.oas.gold.controls.oasSelectableContainer;
import com.smed.oas.gold.controls.oasTextComponent;

import org.junit.After;
import org.junit.Test;

/**
 * Job 14, Smed: the selectable container's name and checked state, the text component's text.
 */
public class SmedTest {
	private JFrame frame;

	@After
	public void close() throws Exception {
		if (frame != null) dispose(frame);
	}

	@Test
	public void selectionAndTextThroughTheBridge() throws Exception {
		// The second argument is the starting checked state: on is checked, off is not.
		oasSelectableContainer on = new oasSelectableContainer("Option A", true);
		oasSelectableContainer off = new oasSelectableContainer("Option B", false);
		oasTextComponent text = new oasTextComponent("hello");
		JPanel content = new JPanel(new GridLayout(3, 1));
		content.add(on);
		content.add(off);
		content.add(text);
		frame = show(content);
		int h = handle(frame);
		AccessibleContext onCtx = contextOf(on);
		AccessibleContext offCtx = contextOf(off);
		AccessibleContext textCtx = contextOf(text);

		assertEquals("Option A", bridge().getElemName(h, onCtx));
		assertTrue(bridge().getElemState(h, onCtx).contains("checked"));
		assertFalse(bridge().getElemState(h, offCtx).contains("checked"));
		// A selectable container's value is its label text.
		assertEquals("Option B", bridge().getElementValue(offCtx));

		assertEquals("hello", bridge().getElementValue(textCtx));
		// The new value must reach the component itself, not only what the bridge reports back.
		assertTrue(bridge().setElementValue(textCtx, "world"));
		assertEquals("world", text.getText());
		assertEquals("world", bridge().getElementValue(textCtx));
	}
}
