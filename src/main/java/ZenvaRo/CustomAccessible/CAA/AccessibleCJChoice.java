package ZenvaRo.CustomAccessible.CAA;

import javax.accessibility.AccessibleRole;

/**
 * CAA choice (com.fujitsu.caa.CJChoice), reported as a combo box.
 */
public class AccessibleCJChoice extends AccessibleCJComponent {

  public AccessibleCJChoice(Object source) {
    super(source);
  }

  /**
   * The base getAccessibleSelection returns null, since this class does not implement
   * AccessibleSelection.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.COMBO_BOX;
  }
}
