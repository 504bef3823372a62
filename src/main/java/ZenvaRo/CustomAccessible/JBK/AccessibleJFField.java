package ZenvaRo.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * JBK input field (com.fujitsu.jbk.gui.JFField), reported as text.
 */
public class AccessibleJFField extends AccessibleJFComponent
{
  public AccessibleJFField(Object source)
  {
    super(source);
  }

  /**
   * Formatted and date fields inherit this TEXT role without overriding it.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.TEXT;
  }
}
