/*
 * Wraps a container so that each accessible child it returns is first passed through
 * CustomTranslator.getAccessible, including a null child.
 */
package ZenvaRo.CustomAccessible.Override.Oracle;

import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.Accessible;

public class OverridenFormDesktopContainer extends OverridableAccessible {
    public OverridenFormDesktopContainer(Object source) {
        super(source);
    }

    @Override
    public Accessible getAccessibleChild(int index)
    {
        return CustomTranslator.getAccessible(super.getAccessibleChild(index));
    }
}
