/*
 * Exposes the inner view panel of a scrollable panel as this panel's accessible children, skipping
 * the container in between. The constructor fetches the view panel once by reflection and
 * reparents each current child's accessible context to this object. getAccessibleChild repeats the
 * reparenting for each child it returns, so components added later also report this panel as their
 * parent. If the view panel can't be fetched, the panel reports no children.
 */
package ZenvaRo.CustomAccessible.JBK;

import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Component;
import java.awt.Container;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;

public class AccessibleJFLScrollablePanel extends AccessibleJFContainer
{
  private Container viewPanel = null;
  
  public AccessibleJFLScrollablePanel(Object source)
  {
    super(source);
    viewPanel = (Container) ReflectionHelpers.callMethod(this.source, "getViewPanel");
    if (viewPanel != null) {
      Component[] components = viewPanel.getComponents();
      if (components != null) {
        for (Component component : components) {
          CustomTranslator.getAccessible(component).getAccessibleContext()
                  .setAccessibleParent(this);
        }
      }
    } else {
      logger.error("Cannot get viewPanel from JFLScrollablePanel, generating selector for its children may fail");
    }
  }
  
  public int getAccessibleChildrenCount() {
    if(viewPanel!=null)
      return viewPanel.getComponentCount();
    return 0;
  }
  
  public Accessible getAccessibleChild(int i)  {
    // This range check also guards the viewPanel use below, because a null viewPanel gives a count
    // of 0.
    if (i < 0 || i >= getAccessibleChildrenCount())
      return null;
    Component[] components = viewPanel.getComponents();
    if (components == null) {
      logger.warning("Null components array.");
      return null;
    }
    Accessible a = CustomTranslator.getAccessible(components[i]);
    a.getAccessibleContext().setAccessibleParent(this);
    return a;
  }

  public AccessibleRole getAccessibleRole()  {
    return AccessibleRole.PANEL;
  }
}
