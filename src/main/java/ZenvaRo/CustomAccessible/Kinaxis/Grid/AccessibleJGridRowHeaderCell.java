/*
 * Row heading cell for the row header table: it keeps the display row and column given to it but
 * reports a fixed heading column id as its internal column, so every grid query made by the
 * inherited code targets the heading column, and its name is the grid's row heading value.
 */
package ZenvaRo.CustomAccessible.Kinaxis.Grid;

import ZenvaRo.CustomAccessible.CustomAccessibleRole;
import ZenvaRo.CustomAccessible.Helpers.AccessibleCustomComponentWithTable;
import ZenvaRo.CustomAccessible.Kinaxis.AccessibleJGrid;

import javax.accessibility.AccessibleRole;

public class AccessibleJGridRowHeaderCell extends AccessibleJGridTableCell {

    private int headingColId;

    public AccessibleJGridRowHeaderCell(AccessibleJGrid accessibleJGrid, AccessibleCustomComponentWithTable accessibleJGridTableContainer, int row, int col, int index, int headingColId) {
        super(accessibleJGrid, accessibleJGridTableContainer, row, col, index);
        this.headingColId = headingColId;
    }

    @Override
    public int getInternalCol() {
        return this.headingColId;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return CustomAccessibleRole.ROW_HEADER_CELL;
    }

    @Override
    public String getAccessibleName() {
        return this.accessibleJGrid.getRowHeaderCellValue(this.row);
    }
}
