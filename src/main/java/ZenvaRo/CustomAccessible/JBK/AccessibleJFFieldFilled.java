package ZenvaRo.CustomAccessible.JBK;

/**
 * JBK formatted field (com.fujitsu.jbk.gui.JFFieldFilled): a field, reported as text.
 */
public class AccessibleJFFieldFilled extends AccessibleJFField
{
  /**
   * Adds no behaviour; role and state come from the field wrapper.
   */
  public AccessibleJFFieldFilled(Object source)
  {
    super(source);
  }
}
