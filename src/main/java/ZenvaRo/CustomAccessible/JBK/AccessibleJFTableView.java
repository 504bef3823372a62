package ZenvaRo.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * JBK table view (com.fujitsu.jbk.gui.JFTableView), reported as a table.
 */
public class AccessibleJFTableView extends AccessibleJFContainer
{
  public AccessibleJFTableView(Object source)
  {
    super(source);
  }

  /**
   * Overrides the inherited PANEL role; children come from the container base.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.TABLE;
  }
}
