package ZenvaRo.CustomAccessible.CAA;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

/**
 * Base of the CAA family: a CAA component wrapped as a custom component.
 */
public class AccessibleCJComponent extends AccessibleCustomComponent {

  /**
   * Adds no behavior; the role stays AWT_COMPONENT and all answers come from the base.
   */
  public AccessibleCJComponent(Object source) {
    super(source);
  }
}
