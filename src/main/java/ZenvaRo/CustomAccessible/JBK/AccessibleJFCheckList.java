/*
 * Presents a reflectively accessed check list as an accessible list whose rows are checkbox
 * children with a single selection. The list object owns every reflective call; each row item is a
 * thin view built on demand that asks the list, by index, for its name, check state, bounds and
 * visibility. Check changes made through a row, whether by value or by action, go through the
 * list's setState. That method writes the state on the source and then builds a check event
 * reflectively, so the source's listeners hear of the change. Scrolling a row into view makes it
 * the top row.
 */
package ZenvaRo.CustomAccessible.JBK;

import ZenvaRo.CustomAccessible.CustomScrollable;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleValue;

public class AccessibleJFCheckList extends AccessibleJFContainer implements AccessibleSelection, CustomScrollable
{
  /**
   * A row holds no source of its own, since null goes to super, and it defers every query to the
   * owning list.
   */
  protected static class AccessibleJFCheckListItem extends AccessibleJFComponent implements AccessibleValue, AccessibleAction
  {
    int indexInParent;
    private final AccessibleJFCheckList list;

    public AccessibleJFCheckListItem(AccessibleJFCheckList list, int indexInParent) {
      super(null);
      this.list = list;
      this.indexInParent = indexInParent;
    }
    public String getAccessibleName() {
      return list.getItem(indexInParent);
    }
    public Accessible getAccessibleParent() {
      return list;
    }
    public Accessible getAccessibleChild(int i) {
      return null;
    }
    public int getAccessibleChildrenCount() {
      return 0;
    }
    public int getAccessibleIndexInParent() {
      return indexInParent;
    }
    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.CHECK_BOX;
    }
    public AccessibleStateSet getAccessibleStateSet() {
      // The row starts from the list's state set, so it reports whatever states the list does, and
      // then adds CHECKED if its row is checked.
      AccessibleStateSet res = list.getAccessibleStateSet();
      if (list.getState(indexInParent))
        res.add(AccessibleState.CHECKED);
      return res;
    }
    public Rectangle getBounds() {
      Rectangle rect = list.getViewportRect();
      if (rect != null) {
        // y is relative to the top visible row: with rowHeight 20, top index 3 and row 5, y = (5 -
        // 3) * 20 = 40. Rows above the top get a negative y, and x and width stay those of the
        // viewport rect.
        rect.y = (indexInParent - list.getTopIndex()) * list.getRowHeight();
        rect.height = list.getRowHeight();
        return rect;
      }
      // Without a viewport rect, getLocation, getSize and getLocationOnScreen also return null.
      return null;
    }
    public Point getLocation() {
      Rectangle bounds = getBounds();
      if (bounds != null)
        return bounds.getLocation();
      return null;
    }
    public Point getLocationOnScreen() {
      if (list == null || !list.isShowing())
        return null;

      Point listLoc = list.getLocationOnScreen();
      Point rowLoc = getLocation();
      if (listLoc != null && rowLoc != null) {
        listLoc.translate(rowLoc.x, rowLoc.y);
        return listLoc;
      }
      else
        return null;
    }
    public Dimension getSize() {
      Rectangle bounds = getBounds();
      if (bounds != null)
        return new Dimension(bounds.width, bounds.height);
      return null;
    }
    public boolean isShowing() {
      return list.isShowing();
    }
    public boolean isEnabled() {
      return list.isEnabled();
    }
    public boolean isVisible() {
      int top = list.getTopIndex();
      int visible = list.getVisibleRows();
      // A row is visible when it lies in the window of visibleRows rows that starts at the top
      // index: top 3 with 4 visible rows covers indexes 3 to 6.
      return indexInParent >= top && indexInParent < top + visible;
    }

    /* Check implementation: false - 0, true - 1 */
    public Number getCurrentAccessibleValue() {
      if (list.getState(indexInParent))
        return 0x1;
      else
        return 0x0;
    }
    public boolean setCurrentAccessibleValue(Number n) {
      if (n == null)
        return false;
      // Any nonzero value checks the row; going through list.setState also notifies the source's
      // listeners.
      if (n.intValue() == 0) {
        list.setState(indexInParent, false);
      } else {
        list.setState(indexInParent, true);
      }
      return true;
    }
    public Number getMinimumAccessibleValue() {
      return 0x0;
    }
    public Number getMaximumAccessibleValue() {
      return 0x1;
    }

    /* Action implementation: only toggle check*/
    public int getAccessibleActionCount() {
      return 1;
    }
    public String getAccessibleActionDescription(int i) {
      if (i == 0) {
        return "click";
      }
      return null;
    }
    public boolean doAccessibleAction(int i) {
      // The row is toggled for any action index and whether or not the list is enabled.
      list.setState(indexInParent, !list.getState(indexInParent));
      return true; // because we toggled check state above
    }
  }

  public AccessibleJFCheckList(Object source)
  {
    super(source);
  }

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.LIST;
  }

  /* AccessibleSelection interface implementation: */
  public void addAccessibleSelection(int index) {
    // Indexes outside the row count are ignored.
    if (index >= 0 && index < getAccessibleChildrenCount()) {
      select(index);
    }
  }
  public void clearAccessibleSelection()  {
    deselectAll();
  }
  public Accessible getAccessibleSelection(int index)  {
    // Only one selected row is exposed, so only selection index 0 answers; with no selection
    // getSelectedIndex gives -1 and getAccessibleChild(-1) returns null.
    if (index == 0) {
      return getAccessibleChild(getSelectedIndex());
    }
    return null;
  }
  public int getAccessibleSelectionCount()  {
    return getSelectedIndex() >= 0 ? 1 : 0;
  }
  public boolean isAccessibleChildSelected(int index)  {
    // The index >= 0 check stops a request for -1 from matching the -1 that means no selection.
    return getSelectedIndex() == index && index >= 0;
  }
  public void removeAccessibleSelection(int i) {
    // Removing selection index 0 clears the whole selection, since at most one row is selected.
    if (i == 0) {
      deselectAll();
    }
  }
  public void selectAllAccessibleSelection()  {}

  public Accessible getAccessibleChild(int i) {
    if (i >= 0 && i < getAccessibleChildrenCount()) {
      // A new item is built on every call, so two calls for the same row give distinct objects
      // that share only the list and the index.
      return new AccessibleJFCheckListItem(this, i);
    } else {
    return null;
    }
  }
  public int getAccessibleChildrenCount() {
    return getItemCount();
  }

  private int getItemCount() {
    // A null reflective result counts as an empty list.
    Number result = (Number)ReflectionHelpers.callMethod(source, "getItemCount");
    if (result != null) {
      return result.intValue();
    }
    return 0;
  }
  private String getItem(int i) {
    return (String)ReflectionHelpers.callMethod(source, "getItem", new Object[] {new Integer(i)});
  }
  private void select(int i) {
    ReflectionHelpers.callMethod(source, "select", new Object[] {new Integer(i)});
  }
  private void deselectAll()  {
    ReflectionHelpers.callMethod(source, "deselectAll");
  }
  private int getSelectedIndex() {
    Number result = (Number)ReflectionHelpers.callMethod(source, "getSelectedIndex");
    if (result != null) {
      return result.intValue();
    }
    // A failed read gives -1, which the selection methods treat as no selection.
    return -1;
  }
  private int getTopIndex() {
    Number result = (Number)ReflectionHelpers.callMethod(source, "getTopIndex");
    if (result != null)
      return result.intValue();
    return 0;
  }
  private int getRowHeight() {
    // rowHeight and visibleRows are read as declared fields, not through getters. A failed read
    // gives 0, which makes every row's height 0 and leaves no row visible.
    Number result = (Number)ReflectionHelpers.getDeclaredField(source, "rowHeight");
    if (result != null)
      return result.intValue();
    return 0;
  }
  private int getVisibleRows() {
    Number result = (Number)ReflectionHelpers.getDeclaredField(source, "visibleRows");
    if (result != null)
      return result.intValue();
    return 0;
  }
  private Rectangle getViewportRect() {
    return (Rectangle)ReflectionHelpers.callMethod(source, "getViewportRect");
  }
  private boolean getState(int i) {
    Boolean result = (Boolean)ReflectionHelpers.callMethod(source, "getState", new Object[] {new Integer(i)});
    return (result != null) ? result.booleanValue() : false;
  }

  /* Check stuff: */
  private Vector getItemObjects() {
    return (Vector)ReflectionHelpers.getDeclaredField(source, "items");
  }

  private Object getItemObjectAt(int i)
  {
    Vector items = getItemObjects();
    // elementAt throws for an index outside the vector, and notifyItemValueChanged's catch logs
    // it.
    if (items != null)
      return items.elementAt(i);
    
    logger.error("AccessibleJFChecklist getItemObjectAt: failed to fetch the items");
    return null;
  }
  
  /**
   * Any exception along the way, such as a failed class load or a bad index, is logged and not
   * rethrown, so the state already written by setState stays.
   */
  private void notifyItemValueChanged(int i, boolean state) { // notify the listeners
    try {
      Class jfCheckEventClass;
      Object source = null;
      Object jfcEvent;
      Integer ITEM_STATE_CHANGED = new Integer (1005);
      // A true state is sent as 0 and a false one as 1.
      Integer state_int = new Integer(state ? 0 : 1);
      ClassLoader cl;
      // Only a Component source is notified. The event class is loaded through the source's class
      // loader, or through the system loader's parent when that loader is null.
      if (this.source instanceof Component) {
        source = this.source;
        cl = source.getClass().getClassLoader();
        if (cl == null)
          cl = ClassLoader.getSystemClassLoader().getParent();
        jfCheckEventClass = cl.loadClass("com.fujitsu.jbk.gui.JFCheckEvent");
      } else
        return;

      Object item = getItemObjectAt(i);
      if (item == null)
        return;

      // The item's own label field, read by reflection, is passed into the event.
      Object label = ReflectionHelpers.getDeclaredField(item, "label");

      jfcEvent = ReflectionHelpers.callDeclaredConstructor(jfCheckEventClass, new Object[] {
        source, ITEM_STATE_CHANGED, label, state_int, new Integer(i)
      });
      ReflectionHelpers.callDeclaredMethod(source, "processCheckEvent", new Object[] { jfcEvent });
    } catch(Exception e) {
      logger.exception("AccessibleJFChecklist setCheckedState: calling listeners failed", e);
    }
  }
  private void setState(int i, boolean state) {
    ReflectionHelpers.callMethod(source, "setState", new Object[] {new Integer(i), new Boolean(state)});
    // The state is written before listeners are notified, so handlers that read the list see the
    // new value.
    notifyItemValueChanged(i, state);
  }

  public void scrollIntoView(AccessibleContext accChild, Rectangle rect) {
    if (accChild instanceof AccessibleJFCheckListItem) {
      // The child's row index becomes the list's top index; children of any other type are
      // ignored.
      ReflectionHelpers.callDeclaredMethod(source, "setTopIndex", new Object[] {new Integer(((AccessibleJFCheckListItem)accChild).indexInParent)});
    }
  }
}
