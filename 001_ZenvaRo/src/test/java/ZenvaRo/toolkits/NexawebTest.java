package ZenvaRo.toolkits;

import static ZenvaRo.BridgeTestSupport.*;
import static org.junit.Assert.*;

import ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNComboBox;

import javax.accessibility.AccessibleContext;
import javax.swing.JFrame;

import com.nexaweb.client.component.NCombobox;

import org.junit.After;
import org.junit.Test;

/**
 * Job 14, Nexaweb: the combo box's items, selected item and selection through its tree rows.
 */
public class NexawebTest {
	private JFrame frame;

	@After
	public void close() throws Exception {
		if (frame != null) dispose(frame);
	}

	@Test
	public void comboItemsAndSelectionThroughTheBridge() throws Exception {
		NCombobox combo = new NCombobox(new String[] {"Red", "Green", "Blue"});
		frame = show(combo);
		AccessibleContext ctx = contextOf(combo);
		assertTrue(ctx instanceof OverridenAccessibleNComboBox);

		assertArrayEquals(new String[] {"Red", "Green", "Blue"}, bridge().getAllItems(ctx));
		assertEquals("", bridge().getSelectedItem(ctx));
		assertEquals(1, bridge().setSelectedItem(ctx, "Green"));
		assertEquals("Green", bridge().getSelectedItem(ctx));
		assertEquals(1, bridge().setSelectedItem(ctx, "Bl*"));
		assertEquals("Blue", bridge().getSelectedItem(ctx));
		assertEquals(3, bridge().setSelectedItem(ctx, "Yellow"));
		assertEquals("Blue", bridge().getSelectedItem(ctx));
	}
}
