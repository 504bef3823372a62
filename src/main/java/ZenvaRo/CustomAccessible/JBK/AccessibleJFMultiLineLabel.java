package ZenvaRo.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * JBK multi-line label (com.fujitsu.jbk.gui.JFMultiLineLabel), reported as a label.
 */
public class AccessibleJFMultiLineLabel extends AccessibleJFComponent
{
  public AccessibleJFMultiLineLabel(Object source)
  {
    super(source);
  }

  /**
   * LABEL however many lines the text spans.
   */
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.LABEL;
  }
}
