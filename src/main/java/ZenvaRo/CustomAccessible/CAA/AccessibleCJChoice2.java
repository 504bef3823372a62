package ZenvaRo.CustomAccessible.CAA;

/**
 * CAA second choice variant (com.fujitsu.caa.CJChoice2): a choice, reported as a combo box.
 */
public class AccessibleCJChoice2 extends AccessibleCJChoice {

  /**
   * Adds nothing to AccessibleCJChoice, so it also reports a combo box.
   */
  public AccessibleCJChoice2(Object source) {
    super(source);
  }
}
