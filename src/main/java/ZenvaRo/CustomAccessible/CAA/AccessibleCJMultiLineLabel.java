package ZenvaRo.CustomAccessible.CAA;

import javax.accessibility.AccessibleRole;

/**
 * CAA multi-line label (com.fujitsu.caa.CJMultiLineLabel), reported as a label.
 */
public class AccessibleCJMultiLineLabel extends AccessibleCJComponent {

  public AccessibleCJMultiLineLabel(Object source) {
    super(source);
  }

  /**
   * Only the role changes; the name still comes from the component's getName.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.LABEL;
  }
}
