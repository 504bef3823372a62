/*
 * Presents the grid's column heading rows as an accessible table whose cells are created on
 * demand. Its size comes from the grid's header row count and column count, and both are 0
 * whenever the heading bounds are null or empty, so a hidden header has no children. A linear
 * child index maps to row and column in row-major order, and each cell also receives the heading
 * row id read once in the constructor. Position and size derive from the grid's heading bounds,
 * taken as relative to the grid and shifted by the grid's screen location.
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

public class AccessibleJGridColHeader extends AccessibleCustomComponentWithTable {
    /**
     * Captured once in the constructor and passed to every cell; a later change in the grid is not
     * seen by this header.
     */
    protected int headingRowId;

    private AccessibleJGrid accessibleJGrid;

    public AccessibleJGridColHeader(AccessibleJGrid jGrid){
        super(null);
        this.accessibleJGrid = jGrid;
        this.headingRowId = jGrid.getHeadingRowId();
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
        return CustomAccessibleRole.TABLE_HEADER;
    }

    @Override
    public int getAccessibleChildrenCount() {
        // Row-major product: for example 2 heading rows and 5 columns give 10 children, and 0 when
        // the header is not showing.
        return getAccessibleColumnCount() * getAccessibleRowCount();
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        if (i < 0 || i >= getAccessibleChildrenCount()) {
            logger.error("AccessibleJGrid::getAccessibleChild: Input parameter out of bounds i=" + i);
            return null;
        }
        // For example i = 7 with 5 columns gives row 7 / 5 = 1 and column 7 % 5 = 2.
        int r = getAccessibleRow(i);
        int c = getAccessibleColumn(i);

        return new AccessibleJGridColHeaderCell(this.accessibleJGrid, this, r, c, i, this.headingRowId);
    }

    @Override
    public int getAccessibleRow(int i) {
        int columnCount = getAccessibleColumnCount();
        // Avoids dividing by zero when the header is not showing; callers then get -1.
        if (columnCount == 0) {
            return -1;
        }
        return (i / columnCount);
    }

    @Override
    public int getAccessibleColumn(int i) {
        int columnCount = getAccessibleColumnCount();
        if (columnCount == 0) {
            return -1;
        }
        return (i % columnCount);
    }

    @Override
    public int getAccessibleRowCount() {
        if (this.isShowing())
            return this.accessibleJGrid.getHeaderRowCount();
        else
            return 0;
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
        // Inverse of getAccessibleRow and getAccessibleColumn, with no bounds check: row 1, column
        // 2 with 5 columns gives 7.
        return (r * this.getAccessibleColumnCount() + c);
    }

    @Override
    public Accessible getAccessibleAt(int r, int c) {
        if (r < 0 || r >= this.getAccessibleRowCount() || c < 0 || c >= this.getAccessibleColumnCount()) {
            logger.error("AccessibleJGridHeader::getAccessibleAt: Input parameters out of bounds r=" + r + "; c=" + c);
            return null;
        }
        // A new cell is created on each call, the same way getAccessibleChild builds them.
        return new AccessibleJGridColHeaderCell(this.accessibleJGrid, this, r, c, this.getAccessibleIndex(r, c), this.headingRowId);
    }

    @Override
    public Rectangle getBounds() {
        return this.accessibleJGrid.getHeadingBounds();
    }

    @Override
    public Point getLocation() {
        // The heading bounds' origin is used as the location relative to the grid.
        Rectangle r = getBounds();
        if (r != null) {
            return r.getLocation();
        }
        return null;
    }

    @Override
    public Point getLocationOnScreen() {
        // Screen position is the grid's screen location shifted by the header's offset inside the
        // grid; null when the grid is not showing or either point is unavailable.
        Point parentLoc = null;
        if (this.accessibleJGrid.isShowing()) {
            parentLoc = this.accessibleJGrid.getLocationOnScreen();
            Point tableLoc = getLocation();
            if (parentLoc != null && tableLoc != null) {
                parentLoc.translate(tableLoc.x, tableLoc.y);
                return parentLoc;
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

    @Override
    public boolean isShowing() {
        // The row and column counts depend on this, so each count call fetches the heading bounds
        // again.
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

        // Equality depends only on the parent grid, so any two column header wrappers of the same
        // grid are equal.
        AccessibleJGridColHeader other = (AccessibleJGridColHeader) obj;
        return (Objects.equals(this.accessibleJGrid, other.accessibleJGrid));
    }
}
