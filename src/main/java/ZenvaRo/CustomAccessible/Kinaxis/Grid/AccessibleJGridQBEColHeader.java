/*
 * Presents the grid's query-by-example filter row as a one-row accessible table whose cells are
 * created on demand. It is showing only while the grid reports non-empty QBE row bounds, and then
 * it has one row and as many columns as the grid; otherwise both counts are 0. A linear child
 * index maps to row and column in row-major order, and every cell receives the same fixed internal
 * row id. Position and size come from the QBE row bounds, taken as relative to the grid and
 * shifted by the grid's screen location.
 */
package ZenvaRo.CustomAccessible.Kinaxis.Grid;

import ZenvaRo.CustomAccessible.CustomAccessibleRole;
import ZenvaRo.CustomAccessible.Helpers.AccessibleCustomComponentWithTable;
import ZenvaRo.CustomAccessible.Kinaxis.AccessibleJGrid;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Objects;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleTable;

public class AccessibleJGridQBEColHeader extends AccessibleCustomComponentWithTable {
    /**
     * Internal row id given to every filter cell; it is static and shared by all instances of this
     * header.
     */
    protected static int QBE_HEADER_ROW_ID = -1;
    
    private AccessibleJGrid accessibleJGrid;

    public AccessibleJGridQBEColHeader(AccessibleJGrid jGrid){
        super(null);
        this.accessibleJGrid = jGrid;
    }

    @Override
    public Accessible getAccessibleParent() {
        return this.accessibleJGrid;
    }

    @Override
    public AccessibleTable getAccessibleTable() {
        return this;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return CustomAccessibleRole.TABLE_HEADER_FILTER;
    }

    @Override
    public int getAccessibleChildrenCount() {
        // With at most one row, the child count equals the column count while showing: 6 columns
        // give children 0 to 5, all in row 0.
        return getAccessibleColumnCount() * getAccessibleRowCount();
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        if (i < 0 || i >= getAccessibleChildrenCount()) {
            logger.error("AccessibleJGridQBEHeader::getAccessibleChild: Input parameter out of bounds i=" + i);
            return null;
        }
        int r = getAccessibleRow(i);
        int c = getAccessibleColumn(i);
        
        // Cells are built fresh on each call and all carry QBE_HEADER_ROW_ID as their internal
        // row.
        return new AccessibleJGridQBEColHeaderCell(
                this.accessibleJGrid, this, r, c, i, QBE_HEADER_ROW_ID);
    }

    @Override
    public int getAccessibleRow(int i) {
        int columnCount = getAccessibleColumnCount();
        // Avoids dividing by zero when the filter row is not showing; callers then get -1.
        if (columnCount == 0) {
            return -1;
        }
        return (i / columnCount);
    }

    @Override
    public int getAccessibleColumn(int i) {
        int columnCount = getAccessibleColumnCount();
        if (columnCount == 0){
            return -1;
        }
        return (i % columnCount);
    }

    @Override
    public int getAccessibleRowCount() {
        if (this.isShowing()) {
            // The filter area always has exactly one row while it is visible.
            return 1;
        }
        else {
            return 0;
        }
    }


    @Override
    public int getAccessibleColumnCount() {
        if (this.isShowing())
            return this.accessibleJGrid.getColumnCount();
        else
            return 0;
    }

    @Override
    public int getAccessibleIndex(int r, int c) {
        // Valid input always has r = 0, so the index equals the column.
        return (r * this.getAccessibleColumnCount() + c);
    }

    @Override
    public Accessible getAccessibleAt(int r, int c) {
        if (r < 0 || r >= this.getAccessibleRowCount() || c < 0 || c >= this.getAccessibleColumnCount()) {
            logger.error("AccessibleJGridQBEHeader::getAccessibleAt: " +
                    "Input parameters out of bounds r=" + r + "; c=" + c);
            return null;
        }
        return new AccessibleJGridQBEColHeaderCell(
                this.accessibleJGrid, this, r, c, this.getAccessibleIndex(r, c), QBE_HEADER_ROW_ID);
    }

    @Override
    public Rectangle getBounds() {
        // QBE row bounds are used as relative to the grid; getLocation and getSize are read from
        // them.
        return this.accessibleJGrid.getQBERowBounds();
    }

    @Override
    public Point getLocation() {
        Rectangle r = getBounds();
        if (r != null) {
            return r.getLocation();
        }
        return null;
    }

    @Override
    public Point getLocationOnScreen() {
        // Screen position is the grid's screen location shifted by the filter row's offset inside
        // the grid; null when the grid is not showing or either point is unavailable.
        Point gridLoc = null;
        if (this.accessibleJGrid.isShowing()) {
            gridLoc = this.accessibleJGrid.getLocationOnScreen();
            Point tableLoc = getLocation();
            if (gridLoc != null && tableLoc != null) {
                gridLoc.translate(tableLoc.x, tableLoc.y);
                return gridLoc;
            }
        }
        return null;

    }

    @Override
    public Dimension getSize() {
        Rectangle r = getBounds();
        if (r != null) {
            return r.getSize();
        }
        return null;
    }

    // showing only while the QBE row has non-empty bounds
    @Override
    public boolean isShowing() {
        Rectangle bounds = getBounds();
        if (bounds != null && !bounds.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Compares this object with the specified object for equality.
     */
    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        if(this == obj)
            return true;
        if(this.getClass() != obj.getClass())
            return false;

        // Equality depends only on the parent grid, so two filter header wrappers of the same grid
        // are equal.
        AccessibleJGridQBEColHeader other = (AccessibleJGridQBEColHeader) obj;
        return (Objects.equals(this.accessibleJGrid, other.accessibleJGrid));
    }
}
