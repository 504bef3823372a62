package ZenvaRo.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * JBK toggle button (com.fujitsu.jbk.gui.JFToggleButton), reported as a toggle button.
 */
public class AccessibleJFToggleButton extends AccessibleJFComponent
{
  public AccessibleJFToggleButton(Object source)
  {
    super(source);
  }

  /**
   * TOGGLE_BUTTON lets readers announce a two-state button rather than a plain push button.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.TOGGLE_BUTTON;
  }
}
