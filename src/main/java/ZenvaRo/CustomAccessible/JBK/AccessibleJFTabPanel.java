package ZenvaRo.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * JBK tab panel (com.fujitsu.jbk.gui.JFTabPanel), reported as a page tab list.
 */
public class AccessibleJFTabPanel extends AccessibleJFContainer
{
  public AccessibleJFTabPanel(Object source)
  {
    super(source);
  }

  /**
   * Same PAGE_TAB_LIST role as the tabbed panel wrapper, from the same container base.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.PAGE_TAB_LIST;
  }
}
