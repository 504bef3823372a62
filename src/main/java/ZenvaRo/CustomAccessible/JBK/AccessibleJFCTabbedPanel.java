package ZenvaRo.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * JBK tabbed panel (com.fujitsu.jbk.gui.ctrl.JFCTabbedPanel), reported as a page tab list.
 */
public class AccessibleJFCTabbedPanel extends AccessibleJFContainer
{
  public AccessibleJFCTabbedPanel(Object source)
  {
    super(source);
  }

  /**
   * Overrides the PANEL role inherited from the container base, keeping its child handling.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.PAGE_TAB_LIST;
  }
}
