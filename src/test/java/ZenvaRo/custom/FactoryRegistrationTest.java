package ZenvaRo.custom;

import static ZenvaRo.BridgeTestSupport.bridge;
import static ZenvaRo.BridgeTestSupport.contextOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ZenvaRo.CustomAccessible.CustomAccessibleContextFactory;
import ZenvaRo.CustomAccessible.Override.Hakuhodo.OverridenAccessibleHenTable;
import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJCheckBox;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.accessibility.AccessibleContext;
import javax.swing.JCheckBox;

import jp.co.hakuhodo.a1.z.gui.component.table.HenTable;

import org.junit.Test;

/**
 * The factory's static block registers every class in one try. The Swing overrides and the last
 * registered family must both be in place, and a class that cannot load drops only its own entry.
 */
public class FactoryRegistrationTest {

	@Test
	public void staticBlockRunsToItsEnd() throws Exception {
		bridge();
		AccessibleContext checkBox = contextOf(new JCheckBox("a"));
		assertTrue("JCheckBox override missing: " + checkBox.getClass(), checkBox instanceof OverridenAccessibleJCheckBox);
		// HenTable is registered last in the static block. An earlier entry that threw and ended
		// the block would leave this context unwrapped.
		AccessibleContext last = contextOf(new HenTable());
		assertTrue("last registration missing: " + last.getClass(), last instanceof OverridenAccessibleHenTable);
	}

	@Test
	public void aClassThatCannotLoadDropsOnlyItsOwnRegistration() throws Exception {
		bridge();
		final String missing = "ZenvaRo.CustomAccessible.JBK.AccessibleJFTree";
		URL classes = CustomAccessibleContextFactory.class.getProtectionDomain().getCodeSource().getLocation();
		// a fresh copy of the wrapper classes, as in a deployment that lacks one of them
		ClassLoader partial = new URLClassLoader(new URL[] { classes }, getClass().getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (name.equals(missing))
					throw new ClassNotFoundException(name);
				if (!name.startsWith("ZenvaRo.CustomAccessible."))
					return super.loadClass(name, resolve);
				// Take the per-name lock and reuse a class already defined here, since defining
				// one name twice in a loader throws LinkageError.
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					return c != null ? c : findClass(name);
				}
			}
		};
		// Initializing the class runs its static block inside the partial loader.
		Class factory = Class.forName(CustomAccessibleContextFactory.class.getName(), true, partial);
		Method findOverride = factory.getMethod("FindOverrideClass", Object.class);
		// Compare by name: the class from the partial loader is a different Class object from the
		// one this test imports.
		assertEquals(OverridenAccessibleHenTable.class.getName(), ((Class) findOverride.invoke(null, new HenTable())).getName());
	}
}
