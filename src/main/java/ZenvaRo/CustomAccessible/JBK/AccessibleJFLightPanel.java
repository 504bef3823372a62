package ZenvaRo.CustomAccessible.JBK;

/**
 * JBK light panel (com.fujitsu.jbk.gui.JFLightPanel); the container base already reports it as a panel.
 */
public class AccessibleJFLightPanel extends AccessibleJFContainer
{
  /**
   * Adds no behaviour over the container base, role included.
   */
  public AccessibleJFLightPanel(Object source)
  {
    super(source);
  }
}
