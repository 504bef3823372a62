package ZenvaRo.CustomAccessible.CAA;

import ZenvaRo.CustomAccessible.ReflectionHelpers;

import javax.accessibility.Accessible;

/**
 * Spreadsheet whose children are its cell components; a child whose accessible reads its state
 * from a cell (a CJSpreadCellComponent) is handed the spread's cell object for that child.
 */
public class AccessibleCJSpread extends AccessibleCJContainer {

  public AccessibleCJSpread(Object source) {
    super(source);
  }

  public Accessible getAccessibleChild(int i) {
    // An out-of-range i throws from the base class before any cell lookup.
    Accessible child = super.getAccessibleChild(i);
    // The cell comes from getCell with the same index i, so child 3 gets getCell(3). Other
    // children are returned without a cell lookup.
    if (child instanceof CJSpreadCellComponent) {
      ((CJSpreadCellComponent) child).setCell(ReflectionHelpers.callMethod(source, "getCell", new Object[] { new Integer(i) }));
    }
    return child;
  }
}
