package ZenvaRo.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * JBK choice (com.fujitsu.jbk.gui.JFChoice), reported as a combo box.
 */
public class AccessibleJFChoice extends AccessibleJFContainer
{
  public AccessibleJFChoice(Object source)
  {
    super(source);
  }

  /**
   * Replaces the inherited PANEL role; everything else comes from the container base.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.COMBO_BOX;
  }
}
