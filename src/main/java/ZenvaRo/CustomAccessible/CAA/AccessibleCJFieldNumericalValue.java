package ZenvaRo.CustomAccessible.CAA;

/**
 * CAA numeric field (com.fujitsu.caa.CJFieldNumericalValue): a field, reported as text.
 */
public class AccessibleCJFieldNumericalValue extends AccessibleCJFieldComponent {

  /**
   * Inherits the TEXT role unchanged, and no AccessibleValue is exposed.
   */
  public AccessibleCJFieldNumericalValue(Object source) {
    super(source);
  }
}
