package ZenvaRo.CustomAccessible.Kinaxis.Grid;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.CustomAccessible.CustomAccessibleRole;
import ZenvaRo.CustomAccessible.Kinaxis.AccessibleJGrid;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Objects;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * The row-selector cell at the left of the QBE filter row; its one action opens the grid's QBE menu.
 */
public class AccessibleJGridQBERowSelector extends AccessibleCustomComponent implements AccessibleAction {

    private AccessibleJGrid accessibleJGrid;

    public AccessibleJGridQBERowSelector(AccessibleJGrid jGrid) {
        // No backing component is passed; bounds, state and parent all come from the grid.
        super(null);
        this.accessibleJGrid = jGrid;
    }

    @Override
    public Accessible getAccessibleParent() {
        return this.accessibleJGrid;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return CustomAccessibleRole.TABLE_SELECTOR;
    }

    @Override
    public Rectangle getBounds() {
        // These bounds are relative to the grid; null or empty bounds mean the selector is not
        // showing.
        return this.accessibleJGrid.getQBERowSelectorBounds();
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
        // The bounds are relative to the grid, so the grid's screen origin is shifted by them.
        if (this.accessibleJGrid.isShowing()) {
            Point gridLoc = this.accessibleJGrid.getLocationOnScreen();
            Point l = getLocation();
            if (gridLoc != null && l != null) {
                gridLoc.translate(l.x, l.y);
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

    // showing only while the selector has non-empty bounds
    @Override
    public boolean isShowing() {
        Rectangle bounds = getBounds();
        return bounds != null && !bounds.isEmpty();
    }

    @Override
    public boolean isVisible() {
        // Visible is tied to showing, so a selector without bounds reports neither state.
        return isShowing();
    }

    @Override
    public boolean isEnabled() {
        // The selector is enabled exactly when the grid is.
        return this.accessibleJGrid.isEnabled();
    }

    @Override
    public AccessibleStateSet getAccessibleStateSet() {
        // A fresh set is built on each call, holding only ENABLED, VISIBLE and SHOWING as they
        // apply.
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

    @Override
    public int getAccessibleActionCount() {
        // The single action has index 0; any other index gets a null description and does nothing.
        return 1;
    }

    @Override
    public String getAccessibleActionDescription(int actionIndex) {
        if (actionIndex == 0) {
            return "click";
        }
        return null;
    }

    @Override
    public boolean doAccessibleAction(int actionIndex) {
        if (actionIndex == 0) {
            // The selector sits in the QBE row and in the heading column.
            return this.accessibleJGrid.showQBEMenu(AccessibleJGridQBEColHeader.QBE_HEADER_ROW_ID, AccessibleJGridRowHeader.HEADING_COL_ID);
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (this.getClass() != obj.getClass())
            return false;

        AccessibleJGridQBERowSelector other = (AccessibleJGridQBERowSelector) obj;
        // Equality and hashCode both rest on the grid alone, so they stay consistent.
        return Objects.equals(this.accessibleJGrid, other.accessibleJGrid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.accessibleJGrid);
    }
}
