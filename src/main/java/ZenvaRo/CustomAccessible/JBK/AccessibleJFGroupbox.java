package ZenvaRo.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * JBK group box (com.fujitsu.jbk.gui.JFGroupbox), reported as a group box.
 */
public class AccessibleJFGroupbox extends AccessibleJFContainer
{
  public AccessibleJFGroupbox(Object source)
  {
    super(source);
  }

  /**
   * Overrides the inherited PANEL role; child handling comes from the container base.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.GROUP_BOX;
  }
}
