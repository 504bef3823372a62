/*
 * Wraps a Swing table header's accessible so that it reports a table-header role and hands out one
 * wrapper per header cell. getAccessibleChild takes each non-null child from the base and wraps it
 * in an entry that records its index and points back to this wrapper as its parent. The entry
 * takes its component from a reflective call on the base context. Entry geometry comes from the
 * header's getHeaderRect for that index, so bounds, location and size are all null while the cell
 * component is not visible. The screen location also adds the header's on-screen origin.
 */
package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.CustomAccessibleRole;
import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.Override.OverridableAccessibleWithComponent;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.swing.table.JTableHeader;

public class OverriddenAccessibleJTableHeader extends OverridableAccessible {
    /**
     * Stays null when the wrapped object is not a JTableHeader; entries read their cell rectangles
     * and screen origin through it.
     */
    JTableHeader jTableHeader;

    public OverriddenAccessibleJTableHeader(Object obj) {
        super(obj);
        if (obj instanceof JTableHeader) {
            jTableHeader = (JTableHeader) obj;
        } else {
            logger.error("OverriddenAccessibleJTableHeader: obj not an instance oj JTableHeader");
        }
    }

    public javax.accessibility.AccessibleRole getAccessibleRole() {
        return CustomAccessibleRole.TABLE_HEADER;
    }

    /**
     * Each call builds a new entry, so two calls for the same index return different objects;
     * entry equality compares parent and index instead of identity.
     */
    public javax.accessibility.Accessible getAccessibleChild(int i) {
        javax.accessibility.Accessible origAcc = super.getAccessibleChild( i);
        return origAcc != null ? new OverriddenAccessibleJTableHeaderEntry(this, origAcc, i) : null;
    }

    protected static class OverriddenAccessibleJTableHeaderEntry extends OverridableAccessibleWithComponent {
        /**
         * The column index, used both as the reported index in the parent and as the column passed
         * to getHeaderRect.
         */
        int indexInParent;
        private final OverriddenAccessibleJTableHeader tableHeader;

        public OverriddenAccessibleJTableHeaderEntry(OverriddenAccessibleJTableHeader parent, Object obj, int indexInParent) {
            super(obj);
            this.tableHeader = parent;
            // Replaces source with the component returned by the base context's
            // getCurrentComponent, which isVisible checks; the call runs after super has set
            // baseAccessibleContext.
            source = getCellComponent();
            this.indexInParent = indexInParent;
        }

        public Component getCellComponent() {
            return (Component) ReflectionHelpers.callDeclaredMethod(baseAccessibleContext, "getCurrentComponent");
        }

        public int getAccessibleIndexInParent() {
            return indexInParent;
        }

        public javax.accessibility.AccessibleRole getAccessibleRole() {
            return CustomAccessibleRole.HEADER_CELL;
        }

        public Accessible getAccessibleParent() {
            return tableHeader;
        }

        /**
         * A null source, or one that is not a Component, counts as invisible, and the geometry
         * methods then return null.
         */
        public boolean isVisible() {
            if (source != null && source instanceof Component) {
                return ((Component) source).isVisible();
            } else {
                return false;
            }
        }

        /**
         * The rectangle is the header's area for that column; with three columns 80 pixels wide,
         * index 2 gives a rectangle starting at x=160, y=0.
         */
        public Rectangle getBounds() {
            if (isVisible()) {
                return tableHeader.jTableHeader.getHeaderRect(indexInParent);
            } else {
                return null;
            }
        }

        public Point getLocationOnScreen() {
            // Adds the header's screen origin to the cell offset. For example, header at (100,200)
            // and cell at (80,0) gives (180,200). A header that is not shown has no screen origin.
            if (!tableHeader.jTableHeader.isShowing()) {
                return null;
            }
            Point point = tableHeader.jTableHeader.getLocationOnScreen();
            // Rectangle.getLocation returns a new Point, so translating it in place does not alter
            // any stored rectangle; a null location is returned unchanged.
            Point childpoint = getLocation();
            if (childpoint != null && point != null) {
                childpoint.translate(point.x, point.y);
            }
            return (childpoint);
        }

        public Point getLocation() {
            Rectangle cellRect = getBounds();
            if (cellRect != null) {
                return cellRect.getLocation();
            } else {
                return null;
            }
        }

        public Dimension getSize() {
            Rectangle cellRect = getBounds();
            if (cellRect != null) {
                return cellRect.getSize();
            } else {
                return null;
            }
        }

        /**
         * Entries match when they hold the same index and their parents are identical or equal; an
         * entry whose parent is null never equals another object, though it still equals itself.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof OverriddenAccessibleJTableHeaderEntry)) {
                return false;
            }
            OverriddenAccessibleJTableHeaderEntry target = (OverriddenAccessibleJTableHeaderEntry) obj;
            return target.getAccessibleParent() != null &&
                    target.indexInParent == indexInParent &&
                    (target.getAccessibleParent() == getAccessibleParent() ||
                            target.getAccessibleParent().equals(getAccessibleParent()));
        }

    }
}
