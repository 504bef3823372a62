package ZenvaRo.CustomAccessible.CAA;

/**
 * CAA date field (com.fujitsu.caa.CJFieldFilledDate): a field, reported as text.
 */
public class AccessibleCJFieldFilledDate extends AccessibleCJFieldComponent {

  /**
   * Inherits everything, including the TEXT role, from AccessibleCJFieldComponent.
   */
  public AccessibleCJFieldFilledDate(Object source) {
    super(source);
  }
}
