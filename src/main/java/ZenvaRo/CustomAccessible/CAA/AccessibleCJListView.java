package ZenvaRo.CustomAccessible.CAA;

import javax.accessibility.AccessibleRole;

/**
 * CAA list view (com.fujitsu.caa.CJListView), reported as a list.
 */
public class AccessibleCJListView extends AccessibleCJContainer {

  public AccessibleCJListView(Object source) {
    super(source);
  }

  /**
   * Replaces the inherited PANEL role; children still come from the base class.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.LIST;
  }
}
