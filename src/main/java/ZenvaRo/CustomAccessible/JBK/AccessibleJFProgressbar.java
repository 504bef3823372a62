package ZenvaRo.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * JBK progress bar (com.fujitsu.jbk.gui.JFProgressbar), reported as a progress bar.
 */
public class AccessibleJFProgressbar extends AccessibleJFComponent
{
  public AccessibleJFProgressbar(Object source)
  {
    super(source);
  }

  /**
   * Only the role is overridden; everything else comes from the component base.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.PROGRESS_BAR;
  }
}
