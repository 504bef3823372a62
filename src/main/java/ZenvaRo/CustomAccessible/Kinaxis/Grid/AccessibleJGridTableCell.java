/*
 * Represents one grid cell as a transient accessible label with a single click action. It stores
 * only its display row, column, index within the parent table and the parent, and every query goes
 * back to the grid through getInternalRow and getInternalCol, which subclasses can redirect.
 * Geometry is the grid's cell rectangle made relative to the parent table, and the state set is
 * the parent's set adjusted for this cell. Grid calls differ in argument order: the cell data,
 * visibility and bounds calls take column first, while getJCell, isCellSelected and clickCell take
 * row first.
 */
package ZenvaRo.CustomAccessible.Kinaxis.Grid;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.CustomAccessible.Helpers.AccessibleCustomComponentWithTable;
import ZenvaRo.CustomAccessible.Kinaxis.AccessibleJGrid;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Objects;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class AccessibleJGridTableCell extends AccessibleCustomComponent implements AccessibleAction {

    protected int row;				// The row of this cell
    protected int col;				// The column of this cell
    protected int index;            // The index in the accessible object's parent
    protected AccessibleJGrid accessibleJGrid;
    /**
     * Parent table whose bounds, screen position and state set this cell builds on; it is also
     * part of the identity used by equals and hashCode.
     */
    protected AccessibleCustomComponentWithTable accessibleJGridTableContainer;

    public AccessibleJGridTableCell(AccessibleJGrid accessibleJGrid, AccessibleCustomComponentWithTable accessibleJGridTableContainer, int row, int col, int index) {
        super(null);
        this.accessibleJGrid = accessibleJGrid;
        this.accessibleJGridTableContainer = accessibleJGridTableContainer;
        this.row = row;
        this.col = col;
        this.index = index;
    }

    public Color getBackground() {
        try {
            // Colors are read by reflection from the grid's own cell object; a missing cell gives
            // null, and any exception is logged and also gives null.
            Object jCell = this.accessibleJGrid.getJCell(getInternalRow(), getInternalCol());
            if (jCell == null) {
                return null;
            }
            return (Color) ReflectionHelpers.getDeclaredField(jCell, "crBackground");

        } catch(Exception ex) {
            logger.exception("AccessibleJGridTableCell::getBackground exception: ", ex);
        }
        return null;
    }

    public Color getForeground() {
        try {
            Object jCell = this.accessibleJGrid.getJCell(getInternalRow(), getInternalCol());
            if (jCell == null) {
                return null;
            }
            return (Color) ReflectionHelpers.getDeclaredField(jCell, "crForeground");

        } catch(Exception ex) {
            logger.exception("AccessibleJGridTableCell::getForeground exception: ", ex);
        }
        return null;
    }

    public int getInternalRow() {
        return this.row;
    }

    /**
     * Subclasses override this to aim grid queries at a column other than the display column.
     */
    public int getInternalCol() {
        return this.col;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LABEL;
    }

    @Override
    public int getAccessibleChildrenCount() {
        return 0;
    }

    @Override
    public Accessible getAccessibleParent() {
        return this.accessibleJGridTableContainer;
    }

    @Override
    public int getAccessibleIndexInParent() {
        return this.index;
    }

    @Override
    public String getAccessibleName() {
        // Column comes first in this grid call.
        return this.accessibleJGrid.getCellData(getInternalCol(), getInternalRow());
    }

    @Override
    public void requestFocus() {
        // Nothing to do
    }

    @Override
    public boolean isVisible() {
        // Comes from the grid's per-cell check, and getBounds, getLocation and getSize are null
        // whenever it is false.
        return this.accessibleJGrid.isCellVisible(getInternalCol(), getInternalRow());
    }

    @Override
    public Rectangle getBounds() {
        if (isVisible()) {
            Rectangle cellBounds = this.accessibleJGrid.getCellBounds(getInternalCol(), getInternalRow());
            Rectangle tableBounds = this.accessibleJGridTableContainer.getBounds();
            // Converts grid coordinates to table coordinates: a cell at (120, 50) in a table at
            // (20, 30) ends up at (100, 20).
            cellBounds.translate(-tableBounds.x, -tableBounds.y);

            return cellBounds;
        }
        return null;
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
        if (this.accessibleJGridTableContainer.isShowing()) {
            // The table's screen origin plus the cell's table-relative offset gives the cell's
            // screen position.
            Point p = this.accessibleJGridTableContainer.getLocationOnScreen();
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

    protected boolean isEditable() {
        return true;
    }

    protected boolean isSelectable() {
        return true;
    }

    protected boolean isSelected() {
        return this.accessibleJGrid.isCellSelected(getInternalRow(), getInternalCol());
    }

    @Override
    public AccessibleStateSet getAccessibleStateSet() {
        // Starts from the container's state set; each flag below is then set or cleared for this
        // cell rather than left as it was.
        AccessibleStateSet accessibleStateSet = this.accessibleJGridTableContainer.getAccessibleStateSet();

        if (isSelected()) {
            accessibleStateSet.add(AccessibleState.SELECTED);
        } else if (accessibleStateSet.contains(AccessibleState.SELECTED)) {
            accessibleStateSet.remove(AccessibleState.SELECTED);
        }

        if (isSelectable()) {
            accessibleStateSet.add(AccessibleState.SELECTABLE);
        } else if (accessibleStateSet.contains(AccessibleState.SELECTABLE)) {
            accessibleStateSet.remove(AccessibleState.SELECTABLE);
        }

        if (isEditable()) {
            accessibleStateSet.add(AccessibleState.EDITABLE);
        } else if (accessibleStateSet.contains(AccessibleState.EDITABLE)) {
            accessibleStateSet.remove(AccessibleState.EDITABLE);
        }

        // Enabled mirrors editable, so as long as isEditable returns true, as it does here,
        // ENABLED is set.
        if (accessibleStateSet.contains(AccessibleState.EDITABLE)) {
            accessibleStateSet.add(AccessibleState.ENABLED);
        } else if (accessibleStateSet.contains(AccessibleState.ENABLED)) {
            accessibleStateSet.remove(AccessibleState.ENABLED);
        }

        if (isVisible()) {
            accessibleStateSet.add(AccessibleState.VISIBLE);
        } else if (accessibleStateSet.contains(AccessibleState.VISIBLE)) {
            accessibleStateSet.remove(AccessibleState.VISIBLE);
        }

        // Cells are rebuilt on each request, so they are always marked transient.
        accessibleStateSet.add(AccessibleState.TRANSIENT);

        return accessibleStateSet;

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
        AccessibleJGridTableCell accessibleJGridTableCell = (AccessibleJGridTableCell) other;
        // Compares position, index and parent but not the grid field; hashCode uses the same four
        // values, so equal cells hash alike.
        return this.row == accessibleJGridTableCell.row &&
                this.col == accessibleJGridTableCell.col &&
                this.index == accessibleJGridTableCell.index &&
                Objects.equals(this.accessibleJGridTableContainer, accessibleJGridTableCell.accessibleJGridTableContainer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.row, this.col, this.index, this.accessibleJGridTableContainer);
    }

    @Override
    public int getAccessibleActionCount() {
        // A single action at index 0, described as click.
        return 1;
    }

    @Override
    public String getAccessibleActionDescription(int actionIndex){
        if (actionIndex == 0) {
            return "click";
        }
        return null;
    }

    @Override
    public boolean doAccessibleAction(int actionIndex) {
        if (actionIndex == 0) {
            // Clicks the cell through the grid, row first, then asks the grid to bring the
            // selection into view; any other index does nothing and returns false.
            this.accessibleJGrid.clickCell(getInternalRow(), getInternalCol());
            this.accessibleJGrid.ensureSelectionVisible();
            return true;
        }
        return false;
    }
}
