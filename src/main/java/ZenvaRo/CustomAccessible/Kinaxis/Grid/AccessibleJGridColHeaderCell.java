/*
 * Represents one cell of the column heading rows, reusing the grid table cell behaviour while
 * giving it the heading row id as its internal row, a header-cell role and a name read from the
 * grid's header data at the cell's own row and column.
 */
package ZenvaRo.CustomAccessible.Kinaxis.Grid;

import ZenvaRo.CustomAccessible.CustomAccessibleRole;
import ZenvaRo.CustomAccessible.Helpers.AccessibleCustomComponentWithTable;
import ZenvaRo.CustomAccessible.Kinaxis.AccessibleJGrid;

import javax.accessibility.AccessibleRole;

public class AccessibleJGridColHeaderCell extends AccessibleJGridTableCell {
    private int headingRowId;

    public AccessibleJGridColHeaderCell(AccessibleJGrid jGrid,
                                        AccessibleCustomComponentWithTable parentTable,
                                        int row,
                                        int col,
                                        int index,
                                        int headingRowId) {

        super(jGrid, parentTable, row, col, index);
        this.headingRowId = headingRowId;
    }

    @Override
    public int getInternalRow() {
        // Every heading cell returns the same id passed in by the header, whatever its visible
        // row.
        return this.headingRowId;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return CustomAccessibleRole.HEADER_CELL;
    }

    @Override
    public String getAccessibleName() {
        // Unlike getInternalRow, the name lookup uses the cell's visible row within the heading,
        // so cells in different heading rows get their own text.
        return this.accessibleJGrid.getHeaderData(this.row, this.col);
    }
}
