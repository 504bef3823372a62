package ZenvaRo.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * JBK text area (com.fujitsu.jbk.gui.JFTextArea), reported as text.
 */
public class AccessibleJFTextArea extends AccessibleJFComponent
{
  public AccessibleJFTextArea(Object source)
  {
    super(source);
  }

  /**
   * TEXT lets assistive tools read the area as text rather than as a generic component.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.TEXT;
  }
}
