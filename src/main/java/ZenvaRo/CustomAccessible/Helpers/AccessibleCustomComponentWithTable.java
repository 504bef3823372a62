package ZenvaRo.CustomAccessible.Helpers;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.CustomAccessible.CustomAccessible;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleExtendedTable;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;

/**
 * Custom component that is also its own table, for wrappers with no backing component (grid
 * bodies and headers): cells are laid out row-major, and state comes from the overridable
 * isEnabled, isVisible and isShowing.
 */
public class AccessibleCustomComponentWithTable extends AccessibleCustomComponent implements AccessibleExtendedTable {

    public AccessibleCustomComponentWithTable(Object source) {
        super(source);
    }

    /**
     * Returns itself, so table lookups and child lookups share one object and one child list.
     */
    public AccessibleTable getAccessibleTable() {
        return this;
    }

    /**
     * A fresh set on every call: cells add their own states to it.
     */
    public AccessibleStateSet getAccessibleStateSet() {
        AccessibleStateSet states = new AccessibleStateSet();
        if (isEnabled()) {
            states.add(AccessibleState.ENABLED);
        }
        if (isVisible()) {
            states.add(AccessibleState.VISIBLE);
        }
        if (isShowing()) {
            states.add(AccessibleState.SHOWING);
        }
        return states;
    }

    /**
     * Visible follows showing, so VISIBLE and SHOWING are added together unless a subclass
     * overrides one of them.
     */
    public boolean isVisible() {
        return isShowing();
    }

    /**
     * The position among the parent's children, compared with equals since children are rebuilt
     * on every call; -1 when not found.
     */
    public int getAccessibleIndexInParent() {
        Accessible parent = getAccessibleParent();
        AccessibleContext parentContext = parent != null ? parent.getAccessibleContext() : null;
        if (parentContext != null) {
            int count = parentContext.getAccessibleChildrenCount();
            for (int i = 0; i < count; i++) {
                if (equals(parentContext.getAccessibleChild(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Subclasses compare only their grid, which is the parent, so the hash follows the parent's
     * source.
     */
    public int hashCode() {
        // A null parent adds 0; a parent that is not a custom wrapper is hashed as itself.
        Accessible parent = getAccessibleParent();
        Object key = parent instanceof CustomAccessible ? ((CustomAccessible) parent).getSource() : parent;
        // The class hash is mixed in so that wrappers of different kinds over one grid tend to
        // hash apart.
        return getClass().hashCode() ^ (key != null ? key.hashCode() : 0);
    }

    /* AccessibleExtendedTable interface */

    public int getAccessibleRow(int i) {
        // Row-major order: with 4 columns, index 9 is row 2 and column 1.
        int ncols = getAccessibleColumnCount();
        // Zero columns would divide by zero, so -1 stands for no such row or column.
        if (ncols == 0)
            return -1;
        return i / ncols;
    }

    public int getAccessibleColumn(int i) {
        int ncols = getAccessibleColumnCount();
        if (ncols == 0)
            return -1;
        return i % ncols;
    }

    public int getAccessibleIndex(int r, int c) {
        // Inverse of the two above: row 2, column 1 with 4 columns gives 9. With zero columns the
        // result is just c.
        return r * getAccessibleColumnCount() + c;
    }

    /* AccessibleTable interface */

    public Accessible getAccessibleCaption() {
        // No caption or summary; the setters below discard their argument.
        return null;
    }

    public void setAccessibleCaption(Accessible a) {
    }

    public Accessible getAccessibleSummary() {
        return null;
    }

    public void setAccessibleSummary(Accessible a) {
    }

    /**
     * Zero here means no cells; subclasses override both counts to expose a grid.
     */
    public int getAccessibleRowCount() {
        return 0;
    }

    public int getAccessibleColumnCount() {
        return 0;
    }

    public Accessible getAccessibleAt(int r, int c) {
        // The cell is looked up in the child list, so children must be ordered row-major.
        return getAccessibleChild(getAccessibleIndex(r, c));
    }

    /**
     * Every cell spans one row and one column; merged cells are not modelled.
     */
    public int getAccessibleRowExtentAt(int r, int c) {
        return 1;
    }

    public int getAccessibleColumnExtentAt(int r, int c) {
        return 1;
    }

    /**
     * No headers or descriptions; the matching setters ignore their argument.
     */
    public AccessibleTable getAccessibleRowHeader() {
        return null;
    }

    public void setAccessibleRowHeader(AccessibleTable table) {
    }

    public AccessibleTable getAccessibleColumnHeader() {
        return null;
    }

    public void setAccessibleColumnHeader(AccessibleTable table) {
    }

    public Accessible getAccessibleRowDescription(int r) {
        return null;
    }

    public void setAccessibleRowDescription(int r, Accessible a) {
    }

    public Accessible getAccessibleColumnDescription(int c) {
        return null;
    }

    public void setAccessibleColumnDescription(int c, Accessible a) {
    }

    /**
     * Selection is read from the cell's own state set and is not tracked by the table.
     */
    public boolean isAccessibleSelected(int r, int c) {
        Accessible cell = getAccessibleAt(r, c);
        AccessibleContext cellContext = cell != null ? cell.getAccessibleContext() : null;
        return cellContext != null && cellContext.getAccessibleStateSet().contains(AccessibleState.SELECTED);
    }

    /**
     * Whole rows and columns are never reported as selected, even when all their cells are.
     */
    public boolean isAccessibleRowSelected(int r) {
        return false;
    }

    public boolean isAccessibleColumnSelected(int c) {
        return false;
    }

    /**
     * Empty arrays rather than null.
     */
    public int[] getSelectedAccessibleRows() {
        return new int[0];
    }

    public int[] getSelectedAccessibleColumns() {
        return new int[0];
    }
}
