/*
 * Presents a wrapped source object to accessibility clients as a group box, reporting zero width
 * and height whenever it has no accessible children while keeping the inherited position.
 */
package ZenvaRo.CustomAccessible.AisAe;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

import java.awt.Rectangle;

import javax.accessibility.AccessibleRole;

public class AccessibleAqGroupBox extends AccessibleCustomComponent
{

  public AccessibleAqGroupBox(Object source)
  {
    super(source);
  }

  public Rectangle getBounds() {
    Rectangle bounds = super.getBounds();
    if (getAccessibleChildrenCount() == 0) {
      bounds.width = 0;
      bounds.height = 0;
    }
    return bounds;
  }

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.GROUP_BOX;
  }
}
