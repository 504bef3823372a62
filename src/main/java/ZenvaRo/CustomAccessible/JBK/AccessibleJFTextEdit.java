package ZenvaRo.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * JBK text edit (com.fujitsu.jbk.gui.JFTextEdit), reported as text.
 */
public class AccessibleJFTextEdit extends AccessibleJFComponent
{
  public AccessibleJFTextEdit(Object source)
  {
    super(source);
  }

  /**
   * This is the same TEXT role as the text area, so both controls are presented alike.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.TEXT;
  }
}
