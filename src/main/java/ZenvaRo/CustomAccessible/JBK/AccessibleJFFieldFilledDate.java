package ZenvaRo.CustomAccessible.JBK;

/**
 * JBK date field (com.fujitsu.jbk.gui.JFFieldFilledDate): a formatted field, reported as text.
 */
public class AccessibleJFFieldFilledDate extends AccessibleJFFieldFilled
{
  /**
   * Adds no behaviour; it acts exactly like the formatted field wrapper.
   */
  public AccessibleJFFieldFilledDate(Object source)
  {
    super(source);
  }
}
