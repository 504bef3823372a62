package ZenvaRo.CustomAccessible.CAA;

/**
 * Accessible of a spreadsheet cell component that reads its state from the cell object the
 * spreadsheet hands it.
 */
public interface CJSpreadCellComponent {
  /**
   * AccessibleCJSpread calls this each time it returns the child, passing the result of the
   * spread's getCell for that child's index.
   */
  void setCell(Object cell);
}
