package ZenvaRo.CustomAccessible.CAA;

import javax.accessibility.AccessibleRole;

/**
 * CAA input field (com.fujitsu.caa.CJFieldComponent), reported as text.
 */
public class AccessibleCJFieldComponent extends AccessibleCJComponent {

  public AccessibleCJFieldComponent(Object source) {
    super(source);
  }

  /**
   * No AccessibleText is implemented, so getAccessibleText returns null despite the TEXT role.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.TEXT;
  }
}
