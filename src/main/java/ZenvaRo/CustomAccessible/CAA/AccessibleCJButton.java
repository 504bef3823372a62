package ZenvaRo.CustomAccessible.CAA;

import javax.accessibility.AccessibleRole;

/**
 * CAA button (com.fujitsu.caa.CJButton), reported as a push button.
 */
public class AccessibleCJButton extends AccessibleCJComponent {

  public AccessibleCJButton(Object source) {
    super(source);
  }

  /**
   * Only the role changes; state and geometry come from the base class.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.PUSH_BUTTON;
  }
}
