package ZenvaRo.CustomAccessible.JBK;

/**
 * JBK panel with scroll bars (com.fujitsu.jbk.gui.JFScrollbaredPanel); the container base already reports it as a
 * panel.
 */
public class AccessibleJFScrollbaredPanel extends AccessibleJFContainer
{
  /**
   * Adds no behaviour over the container base, role included.
   */
  public AccessibleJFScrollbaredPanel(Object source)
  {
    super(source);
  }
}
