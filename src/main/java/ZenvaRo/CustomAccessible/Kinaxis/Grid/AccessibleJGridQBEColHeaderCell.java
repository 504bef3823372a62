/*
 * Represents one cell of the grid's filter row, reusing the grid table cell behaviour while
 * reporting the row id given at construction as its internal row and a filter-cell role. Its name
 * is the grid's filter text for its column, and it offers no accessible action.
 */
package ZenvaRo.CustomAccessible.Kinaxis.Grid;

import ZenvaRo.CustomAccessible.CustomAccessibleRole;
import ZenvaRo.CustomAccessible.Helpers.AccessibleCustomComponentWithTable;
import ZenvaRo.CustomAccessible.Kinaxis.AccessibleJGrid;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;

public class AccessibleJGridQBEColHeaderCell extends AccessibleJGridTableCell {

    private int qbeHeadingRowId;

    public AccessibleJGridQBEColHeaderCell(AccessibleJGrid jGrid,
                                           AccessibleCustomComponentWithTable parentTable,
                                           int row, int col, int index, int qbeHeadingRowId) {
        super(jGrid, parentTable, row, col, index);
        this.qbeHeadingRowId = qbeHeadingRowId;
    }

    @Override
    public int getInternalRow() {
        // Returns the id passed in by the filter header, the same value for every cell in the row.
        return this.qbeHeadingRowId;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return CustomAccessibleRole.TABLE_HEADER_FILTER_CELL;
    }

    @Override
    public String getAccessibleName() {
        // Only the column is used, since the filter area has a single row.
        return this.accessibleJGrid.getQBERowCellData(this.col);
    }

    @Override
    public AccessibleAction getAccessibleAction() {
        // QBE header cells expose no actions
        return null;
    }
    
}
