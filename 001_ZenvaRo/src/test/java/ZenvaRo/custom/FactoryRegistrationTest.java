package ZenvaRo.custom;

import static ZenvaRo.BridgeTestSupport.bridge;
import static ZenvaRo.BridgeTestSupport.contextOf;
import static org.junit.Assert.assertTrue;

import ZenvaRo.CustomAccessible.Override.Hakuhodo.OverridenAccessibleHenTable;
import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJCheckBox;

import javax.accessibility.AccessibleContext;
import javax.swing.JCheckBox;

import jp.co.hakuhodo.a1.z.gui.component.table.HenTable;

import org.junit.Test;

/**
 * The factory registers everything in one try: a class missing from its static block drops every
 * registration after it. The Swing overrides and the last registered family must both be in place.
 */
public class FactoryRegistrationTest {

	@Test
	public void staticBlockRunsToItsEnd() throws Exception {
		bridge();
		AccessibleContext checkBox = contextOf(new JCheckBox("a"));
		assertTrue("JCheckBox override missing: " + checkBox.getClass(), checkBox instanceof OverridenAccessibleJCheckBox);
		AccessibleContext last = contextOf(new HenTable());
		assertTrue("last registration missing: " + last.getClass(), last instanceof OverridenAccessibleHenTable);
	}
}
