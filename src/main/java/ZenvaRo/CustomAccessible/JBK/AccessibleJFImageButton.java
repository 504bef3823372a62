package ZenvaRo.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * JBK image button (com.fujitsu.jbk.gui.JFImageButton), reported as a push button.
 */
public class AccessibleJFImageButton extends AccessibleJFComponent
{
  public AccessibleJFImageButton(Object source)
  {
    super(source);
  }

  /**
   * Derives from the component base, not the container base, and only sets the role.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.PUSH_BUTTON;
  }
}
