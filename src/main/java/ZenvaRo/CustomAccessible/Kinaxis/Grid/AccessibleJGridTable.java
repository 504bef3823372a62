/*
 * Exposes the grid's data body as an accessible table whose row and column counts come straight
 * from the grid. Cells, hit-test results and the row and column header tables are all built as new
 * objects on each request and hold only the grid plus their position, so equal positions compare
 * equal. Geometry comes from the grid's body bounds in grid coordinates, while visibility, enabled
 * state and focus are forwarded to the grid.
 */
package ZenvaRo.CustomAccessible.Kinaxis.Grid;

import ZenvaRo.CustomAccessible.Helpers.AccessibleCustomComponentWithTable;
import ZenvaRo.CustomAccessible.Kinaxis.AccessibleJGrid;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Objects;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleExtendedTable;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleTable;

public class AccessibleJGridTable extends AccessibleCustomComponentWithTable implements AccessibleExtendedTable {

    private AccessibleJGrid accessibleJGrid;

    public AccessibleJGridTable(AccessibleJGrid accessibleJGrid) {
        super(null);
        this.accessibleJGrid = accessibleJGrid;
    }

    @Override
    public AccessibleTable getAccessibleTable() {
        return this;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TABLE;
    }

    @Override
    public int getAccessibleChildrenCount() {
        // Cells are laid out row by row, so a grid with 3 rows and 4 columns has 12 children.
        return getAccessibleColumnCount()*getAccessibleRowCount();
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        // Valid indexes run from 0 to rows * columns - 1; an empty grid rejects every index.
        if (i < 0 || i >= getAccessibleChildrenCount()) {
            logger.error("AccessibleJGrid::getAccessibleChild: Input parameter out of bounds i=" + i);
            return null;
        }

        int r = getAccessibleRow(i);
        int c = getAccessibleColumn(i);
        return new AccessibleJGridTableCell(this.accessibleJGrid, this, r, c, i);
    }

    @Override
    public int getAccessibleRow(int i) {
        int ncols = getAccessibleColumnCount();
        if (ncols == 0)
            return -1;
        // Row-major mapping: with 4 columns, index 9 gives row 9 / 4 = 2 and column 9 % 4 = 1. A
        // grid with no columns yields -1 for both.
        return i/ncols;
    }

    @Override
    public int getAccessibleColumn(int i) {
        int ncols = getAccessibleColumnCount();
        if (ncols == 0)
            return -1;
        return i % ncols;
    }

    @Override
    public int getAccessibleIndex(int r, int c) {
        // Inverse of getAccessibleRow and getAccessibleColumn: row 2, column 1 in a 4-column grid
        // gives 2 * 4 + 1 = 9.
        return r * getAccessibleColumnCount() + c;
    }

    @Override
    public Accessible getAccessibleAt(int r, int c) {
        if (r < 0 || r >= getAccessibleRowCount() || c < 0 || c >= getAccessibleColumnCount()) {
            logger.error("AccessibleJGrid::getAccessibleAt: Input parameters out of bounds r=" + r + "; c=" + c);
            return null;
        }
        int i = getAccessibleIndex(r, c);
        return new AccessibleJGridTableCell(accessibleJGrid, this, r, c, i);
    }

    @Override
    public int getAccessibleRowCount() {
        return this.accessibleJGrid.getRowCount();
    }

    @Override
    public int getAccessibleColumnCount() {
        return this.accessibleJGrid.getColumnCount();    }

    @Override
    public AccessibleTable getAccessibleColumnHeader() {
        // A fresh header per call; header equality compares only the grid, so repeated calls
        // return equal tables.
        return new AccessibleJGridColHeader(this.accessibleJGrid);
    }

    @Override
    public AccessibleTable getAccessibleRowHeader() {
        return new AccessibleJGridRowHeader(this.accessibleJGrid);
    }

    @Override
    public Rectangle getBounds() {
        // The body rectangle is relative to the grid; cells subtract its origin from grid cell
        // bounds, and its offset is added to the grid's screen position.
        return this.accessibleJGrid.getGridBodyBounds();
    }

    @Override
    public Point getLocation() {
        Rectangle r = getBounds();
        if (r!= null) {
            return r.getLocation();
        }
        return null;
    }

    @Override
    public Point getLocationOnScreen() {
        if (this.accessibleJGrid.isShowing()) {
            // Grid screen origin plus body offset: a grid at (200, 100) with the body at (40, 25)
            // places the body at (240, 125).
            Point p = this.accessibleJGrid.getLocationOnScreen();
            Point l = getLocation();
            if (p != null && l != null) {
                p.translate(l.x, l.y);
                return p;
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
    public boolean isVisible() {
        return this.accessibleJGrid.isVisible();
    }

    @Override
    public boolean isShowing() {
        return this.accessibleJGrid.isShowing();
    }

    @Override
    public boolean isEnabled() {
        return this.accessibleJGrid.isEnabled();
    }

    @Override
    public void requestFocus() {
        this.accessibleJGrid.requestFocus();
    }

    @Override
    public Accessible getAccessibleParent() {
        return this.accessibleJGrid;
    }

    @Override
    public Accessible getAccessibleAt(Point p) {
        // A copy of the point is moved from body space into grid space before the grid's hit
        // test; without bounds there is no location and nothing is hit.
        Point l = getLocation();
        if (l == null) {
            return null;
        }
        p = new Point(p.x + l.x, p.y + l.y);
        Object jCellLocation = this.accessibleJGrid.getCellLocationFromPoint(p);
        if (jCellLocation != null) {
            try {
                Object r = ReflectionHelpers.callMethod(jCellLocation, "getRow");
                Object c = ReflectionHelpers.callMethod(jCellLocation, "getColumn");

                // Non-Integer results from the reflected getRow or getColumn mean there is no
                // usable cell.
                if (!(r instanceof Integer) || !(c instanceof Integer)) {
                    return null;
                }

                int row = (Integer)r;
                int col = (Integer)c;
                // Computed from the hit position so the new cell equals the one getAccessibleChild
                // builds for the same row and column.
                int index = getAccessibleIndex(row, col);
                // Negative rows or columns, such as the row heading column, are not body cells and
                // yield null.
                if (row >= 0 && col >= 0) {
                    logger.info("Building cell with from point shortcut " + row + ", " + col);
                    return new AccessibleJGridTableCell(this.accessibleJGrid, this, row, col, index);
                } else {
                    return null;
                }
            } catch (Exception e) {
                // Reflection failures are logged and treated as no hit.
                logger.exception("AccessibleJGridTable::getAccessibleAt: exception ", e);
                return null;
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        if (this.getClass() != other.getClass()) {
            return false;
        }
        AccessibleJGridTable accessibleJGridTable = (AccessibleJGridTable) other;
        // Equality rests on the wrapped grid alone.
        return Objects.equals(this.accessibleJGrid, accessibleJGridTable.accessibleJGrid);
    }
}
