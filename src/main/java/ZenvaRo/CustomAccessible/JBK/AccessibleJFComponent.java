package ZenvaRo.CustomAccessible.JBK;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

/**
 * Base of the JBK family: a JBK component (or, with a null source, one of its items) wrapped as a
 * custom component.
 */
public class AccessibleJFComponent extends AccessibleCustomComponent
{
  /**
   * A null source is allowed; list rows pass null and supply their data themselves.
   */
  public AccessibleJFComponent(Object source)
  {
    super(source);
  }
}
