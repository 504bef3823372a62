package ZenvaRo.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * JBK status bar (com.fujitsu.jbk.gui.JFStatusbar), reported as a status bar.
 */
public class AccessibleJFStatusbar extends AccessibleJFComponent
{
  public AccessibleJFStatusbar(Object source)
  {
    super(source);
  }

  /**
   * Only the role is overridden; everything else comes from the component base.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.STATUS_BAR;
  }
}
