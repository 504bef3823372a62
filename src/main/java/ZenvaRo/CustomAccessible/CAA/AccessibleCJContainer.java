package ZenvaRo.CustomAccessible.CAA;

import javax.accessibility.AccessibleRole;

/**
 * CAA container (com.fujitsu.caa.CJContainer), reported as a panel; base of the CAA containers.
 */
public class AccessibleCJContainer extends AccessibleCJComponent {

  public AccessibleCJContainer(Object source) {
    super(source);
  }

  /**
   * Children still come from the base class, which reads the AWT children of the source.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.PANEL;
  }
}
