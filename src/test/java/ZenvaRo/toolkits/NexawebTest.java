package ZenvaRo.toolkits;

import static ZenvaRo.BridgeTestSupport.*;
import static org.junit.Assert.*;

import ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNComboBox;
import ZenvaRo.Utils.ScreenData;

import java.awt.Rectangle;
import java.util.concurrent.Callable;

import javax.accessibility.AccessibleContext;
import javax.swing.JFrame;

import com.nexaweb.client.component.NCombobox;

import org.junit.After;
import org.junit.Test;

/**
 * Job 14, Nexaweb: the combo box found by point, its items, selected item and selection through its tree rows.
 */
public class NexawebTest {
	private JFrame frame;

	@After
	public void close() throws Exception {
		if (frame != null) dispose(frame);
	}

	@Test
	public void comboItemsAndSelectionThroughTheBridge() throws Exception {
		final NCombobox combo = new NCombobox(new String[] {"Red", "Green", "Blue"});
		frame = show(combo);
		AccessibleContext ctx = contextOf(combo);
		// The bridge hands out its override in place of the combo's own context.
		assertTrue(ctx instanceof OverridenAccessibleNComboBox);

		int h = handle(frame);
		Rectangle screen = onEdt(new Callable<Rectangle>() {
			public Rectangle call() {
				return new Rectangle(combo.getLocationOnScreen(), combo.getSize());
			}
		});
		// The centre of the combo must hit the combo itself, not a part inside it.
		AccessibleContext found = at(h, combo, screen.width / 2, screen.height / 2);
		assertTrue(found instanceof OverridenAccessibleNComboBox);
		assertEquals("combo box", bridge().getElemRole(h, found));
		assertEquals(screen, bridge().getElemRectangle(h, found, new ScreenData(1.0F, 0, 0)));

		assertArrayEquals(new String[] {"Red", "Green", "Blue"}, bridge().getAllItems(ctx));
		// With nothing selected the value is an empty string, not null.
		assertEquals("", bridge().getSelectedItem(ctx));
		// Returns 1 when an item was picked, and a pattern such as "Bl*" also picks one. Returns 3
		// when no item matches, and the selection stays as it was.
		assertEquals(1, bridge().setSelectedItem(ctx, "Green"));
		assertEquals("Green", bridge().getSelectedItem(ctx));
		assertEquals(1, bridge().setSelectedItem(ctx, "Bl*"));
		assertEquals("Blue", bridge().getSelectedItem(ctx));
		assertEquals(3, bridge().setSelectedItem(ctx, "Yellow"));
		assertEquals("Blue", bridge().getSelectedItem(ctx));
	}
}
