/*
 * Exposes a grid's row selector strip as a one-column accessible table whose cells are the grid's
 * row headings. Geometry comes from the grid's row selector bounds, and isShowing turns those
 * bounds into a gate for the counts: with null or empty bounds the table has zero rows and
 * columns, and so no children. Each child or hit-test result is a new AccessibleJGridRowHeaderCell
 * carrying its display row and column plus HEADING_COL_ID, which the cell then uses as its
 * internal column for grid queries.
 */
package ZenvaRo.CustomAccessible.Kinaxis.Grid;

import ZenvaRo.CustomAccessible.CustomAccessibleRole;
import ZenvaRo.CustomAccessible.Helpers.AccessibleCustomComponentWithTable;
import ZenvaRo.CustomAccessible.Kinaxis.AccessibleJGrid;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Objects;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleTable;

public class AccessibleJGridRowHeader extends AccessibleCustomComponentWithTable {

    /**
     * Column id for the row heading column. It is handed to every cell as its internal column, and
     * a hit test whose column equals it counts as a hit on this header.
     */
    protected static int HEADING_COL_ID = -1;

    private AccessibleJGrid accessibleJGrid;

    public AccessibleJGridRowHeader(AccessibleJGrid accessibleJGrid) {
        super(null);
        this.accessibleJGrid = accessibleJGrid;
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
        return CustomAccessibleRole.TABLE_ROW_HEADER;
    }

    @Override
    public int getAccessibleChildrenCount() {
        // Equals the row count while showing, since there is at most one column; zero when the
        // selector bounds are null or empty.
        return getAccessibleColumnCount()*getAccessibleRowCount();
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        if (i < 0 || i >= getAccessibleChildrenCount()) {
            logger.error("AccessibleJGrid::getAccessibleChild: Input parameter out of bounds i=" + i);
            return null;
        }

        int r = getAccessibleRow(i);
        int c = getAccessibleColumn(i);
        // A new cell is built on each call, so compare cells with equals, not by identity.
        return new AccessibleJGridRowHeaderCell(this.accessibleJGrid, this, r, c, i, HEADING_COL_ID);
    }

    @Override
    public int getAccessibleRow(int i) {
        int ncols = getAccessibleColumnCount();
        // Zero columns means the header is hidden, and -1 marks the index as having no row.
        if (ncols == 0)
            return -1;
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
    public int getAccessibleRowCount() {
        if (isShowing()) {
            return this.accessibleJGrid.getRowCount();
        }
        return 0;
    }

    @Override
    public int getAccessibleColumnCount() {
        if (isShowing()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getAccessibleIndex(int r, int c) {
        // With one column the index equals the row: row 5, column 0 gives 5 * 1 + 0 = 5.
        return r * getAccessibleColumnCount() + c;
    }

    @Override
    public Accessible getAccessibleAt(int r, int c) {
        if (r < 0 || r >= getAccessibleRowCount() || c < 0 || c >= getAccessibleColumnCount()) {
            logger.error("AccessibleJGridHeader::getAccessibleAt: Input parameters out of bounds r=" + r + "; c=" + c);
            return null;
        }
        int i = getAccessibleIndex(r, c);
        return new AccessibleJGridRowHeaderCell(accessibleJGrid, this, r, c, i, HEADING_COL_ID);
    }

    @Override
    public Rectangle getBounds() {
        return this.accessibleJGrid.getRowSelectorBounds();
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
        // Grid screen origin shifted by the header's offset inside the grid: a grid at (200, 100)
        // with the selector at (0, 40) gives (200, 140).
        if (this.accessibleJGrid.isShowing()) {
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
    public boolean isShowing() {
        Rectangle r = getBounds();
        // Visibility rests only on the selector bounds, not on the grid's own showing flag.
        if (r == null || r.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public Accessible getAccessibleAt(Point p) {
        // A copy of the point is moved from header space into grid space before the grid's hit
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

                if (!(r instanceof Integer) || !(c instanceof Integer)) {
                    return null;
                }
                int row = (Integer)r;
                int col = (Integer)c;
                // Uses column 0 because the header exposes a single display column, even though
                // the hit-test column is the heading id.
                int index = getAccessibleIndex(row, 0);
                // Only a non-negative row in the heading column belongs to this header; hits on
                // body cells yield null.
                if (row >= 0 && col== HEADING_COL_ID) {
                    logger.info("Building cell with from point shortcut " + row + ", " + col);
                    // Built as getAccessibleAt(r, c) builds it: display column 0, while getInternalCol
                    // reports the heading column id.
                    return new AccessibleJGridRowHeaderCell(this.accessibleJGrid, this, row, 0, index, HEADING_COL_ID);
                } else {
                    return null;
                }
            } catch (Exception e) {
                logger.exception("AccessibleJGridRowHeader::getAccessibleAt: exception ", e);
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
        AccessibleJGridRowHeader accessibleJGridRowHeader = (AccessibleJGridRowHeader) other;
        // Headers are equal when they wrap the same grid, so the separate instances built on each
        // getAccessibleRowHeader call compare equal.
        return Objects.equals(this.accessibleJGrid, accessibleJGridRowHeader.accessibleJGrid);
    }
}
