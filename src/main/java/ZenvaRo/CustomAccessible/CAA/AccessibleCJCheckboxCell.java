/*
 * Adapts the checkbox accessor to a checkbox inside a spreadsheet cell: the label still comes from
 * the source, but the check state is read from and written to a separate cell object given through
 * setCell. Until setCell is called, reads report unchecked and writes do nothing, and each of
 * these logs an error.
 */
package ZenvaRo.CustomAccessible.CAA;

import ZenvaRo.CustomAccessible.ReflectionHelpers;

public class AccessibleCJCheckboxCell extends AccessibleCJCheckbox implements
  CJSpreadCellComponent {
  
  private Object cell = null;

  public AccessibleCJCheckboxCell(Object source) {
    super(source);
  }
  
  public void setCell(Object cell) {
    this.cell = cell;
  }
  
  /* Other checkbox specific stuff */
  protected boolean isChecked() {
  if (cell == null) {
    logger.error("AccessibleCJCheckboxCell not initialized with cell object");
    return false;
    }
    Boolean state = (Boolean)ReflectionHelpers.callMethod(cell, "getState");
    if (state != null)
      logger.warning("AccessibleCJCheckboxCell getState = " + state.booleanValue());
    else
      logger.warning("AccessibleCJCheckboxCell getState false, null res");
    return state != null && state;
  }

  protected void setState(boolean state) {
    if (cell == null) {
      logger.error("AccessibleCJCheckboxCell not initialized with cell object");
      return;
    }
    ReflectionHelpers.callMethod(cell, "setState", new Object[] { new Boolean(state)});
  }
}
