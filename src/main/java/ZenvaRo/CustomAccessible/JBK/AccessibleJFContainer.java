package ZenvaRo.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * Base of the JBK containers (lists, trees, panels): a JBK component that holds others.
 */
public class AccessibleJFContainer extends AccessibleJFComponent
{
  public AccessibleJFContainer(Object source)
  {
    super(source);
  }

  /**
   * Default role for every container subclass that does not override it.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.PANEL;
  }
}
