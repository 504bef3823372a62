/*
 * Wraps an AWT List so accessibility clients see its items as positioned children. Selection calls
 * go to the AccessibleSelection of the base accessible context, captured once in the constructor;
 * when it is absent each call logs an error and returns an empty result. Children come from the
 * base class's getAccessibleChild and are rewrapped in OverridenAccessibleAWTListChild, which
 * names itself with the item text and takes its bounds from getCellBounds, one font-height row
 * counted from the top of the list. The child's colour, font, cursor and enabled calls go to the
 * base child's component.
 */
package ZenvaRo.CustomAccessible.Override.AWT;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.List;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;

public class OverridenAccessibleAwtList extends OverridableAccessible implements AccessibleSelection {

    // horizontal inset of a list cell inside the list bounds
    private static final int CELL_INSET = 4;

    List list = null;

    /**
     * Captured once at construction; stays null when the base context is null or offers no
     * selection, and every selection method then logs and does nothing.
     */
    AccessibleSelection baseAccessibleSelection;

    public OverridenAccessibleAwtList(Object obj) {
        super(obj);
        if (obj instanceof List) {
            list = (List) obj;
        } else {
            logger.error("OverridenAccessibleAwtList: obj is not java.awt.List");
        }

        // The base context can be null, so the selection lookup is guarded.
        if (baseAccessibleContext != null) {
            baseAccessibleSelection = baseAccessibleContext.getAccessibleSelection();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // AccessibleSelection
    //
    @Override
    public AccessibleSelection getAccessibleSelection() {
        return this;
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        Accessible child = super.getAccessibleChild(i);
        if (child != null) {
            // A new wrapper on every call, remembering i as its position in this list.
            return new OverridenAccessibleAWTListChild(this, child, i);
        }
        return null;
    }

    /**
     * Narrows the list's accessible bounds to one row: x becomes 4, width shrinks by 8, y is index
     * times the line height and height is one line. With line height 16, width 200 and index 3 the
     * result is (4, 48, 192, 16), relative to the list.
     */
    private Rectangle getCellBounds(int index){
        AccessibleComponent list_acc_comp = getAccessibleComponent();
        // Line height comes from the list's own font, measured through its accessible component.
        int lineHeight = list_acc_comp
                .getFontMetrics(list.getFont())
                .getHeight();

        // Should it be list_acc_comp.getLocationOnScreen, but not getBounds ?
        Rectangle bounds = this.getAccessibleComponent().getBounds();
        // Returns null when the component reports no bounds, which getBounds, getLocation and
        // contains in the child pass on.
        if(bounds!=null) {
            bounds.x = CELL_INSET;
            bounds.width -= 2*CELL_INSET;
            bounds.y = index*lineHeight;
            bounds.height = lineHeight;
            return bounds;
            }
        else return null;
        }

    @Override
    public int getAccessibleSelectionCount() {
        if (baseAccessibleSelection != null) {
            return baseAccessibleSelection.getAccessibleSelectionCount();
        }
        logger.error("OverridenAccessibleAwtList getAccessibleSelectionCount: null baseAccessibleSelection");
        return 0;
    }

    @Override
    public Accessible getAccessibleSelection(int i) {
        int cnt = getAccessibleSelectionCount();
        // i indexes the selected items, not all items: with selected indexes {2, 5}, i = 1 returns
        // the child at index 5.
        if (list != null && (i >= 0) & (i < cnt)) {
            return getAccessibleChild(list.getSelectedIndexes()[i]);
        } else {
            return null;
        }
    }

    @Override
    public boolean isAccessibleChildSelected(int i) {
        if (baseAccessibleSelection != null) {
            return baseAccessibleSelection.isAccessibleChildSelected(i);
        }
        logger.error("OverridenAccessibleAwtList isAccessibleChildSelected: null baseAccessibleSelection");
        return false;
    }

    @Override
    public void addAccessibleSelection(int i) {
        if (baseAccessibleSelection != null) {
            baseAccessibleSelection.addAccessibleSelection(i);
        } else {
            logger.error("OverridenAccessibleAwtList addAccessibleSelection: null baseAccessibleSelection");
        }
    }

    @Override
    public void removeAccessibleSelection(int i) {
        if (baseAccessibleSelection != null) {
            baseAccessibleSelection.removeAccessibleSelection(i);
        } else {
            logger.error("OverridenAccessibleAwtList removeAccessibleSelection: null baseAccessibleSelection");
        }
    }

    @Override
    public void clearAccessibleSelection() {
        if (baseAccessibleSelection != null) {
            try {
                baseAccessibleSelection.clearAccessibleSelection();
            }
            catch(ArrayIndexOutOfBoundsException ex) {
                logger.warning("OverridenAccessibleAwtList clearAccessibleSelection: expected exception for java 1.3 and java 1.4");
                int[] selIdxs = list.getSelectedIndexes();
                if(selIdxs != null){
                    // Each selected index is deselected, walking from the last to the first.
                    for(int idx=selIdxs.length-1; idx >= 0; idx--) {
                        list.deselect(selIdxs[idx]);
                    }
                }
            }
        } else {
            logger.error("OverridenAccessibleAwtList clearAccessibleSelection: null baseAccessibleSelection");
        }
    }

    @Override
    public void selectAllAccessibleSelection() {
        if (baseAccessibleSelection != null) {
            baseAccessibleSelection.selectAllAccessibleSelection();
        } else {
            logger.error("OverridenAccessibleAwtList selectAllAccessibleSelection: null baseAccessibleSelection");
        }
    }


    /**
     * One list item seen as a component: its name is the item text, its geometry comes from the
     * parent's getCellBounds, and styling and enabled calls go to the base child's component.
     */
    private static class OverridenAccessibleAWTListChild extends OverridableAccessible implements AccessibleComponent {
        private int indexInParent;
        private final OverridenAccessibleAwtList awtList;
        private AccessibleComponent baseAccessibleComponent;

        public OverridenAccessibleAWTListChild(OverridenAccessibleAwtList awtList, Object obj, int indexInParent) {
            super(obj);
            this.awtList = awtList;
            this.indexInParent = indexInParent;
            // The base child's context must itself be an AccessibleComponent; any other type makes
            // this cast throw ClassCastException.
            this.baseAccessibleComponent = (AccessibleComponent)baseAccessibleContext;
        }

        @Override
        public String getAccessibleName() {
            // Read from the List on every call, so the name follows any change to the item text.
            return awtList.list.getItem(indexInParent);
        }

        @Override
        public AccessibleComponent getAccessibleComponent() {
            return this;
        }

        @Override
        public Accessible getAccessibleParent() {
            return awtList;
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }


        @Override
        public Color getBackground() {
            return baseAccessibleComponent.getBackground();
        }

        @Override
        public void setBackground(Color c) {
            baseAccessibleComponent.setBackground(c);
        }

        @Override
        public Color getForeground() {
            return baseAccessibleComponent.getForeground();
        }

        @Override
        public void setForeground(Color c) {
            baseAccessibleComponent.setForeground(c);
        }

        @Override
        public Cursor getCursor() {
            return baseAccessibleComponent.getCursor();
        }

        @Override
        public void setCursor(Cursor c) {
            baseAccessibleComponent.setCursor(c);
        }

        @Override
        public Font getFont() {
            return baseAccessibleComponent.getFont();
        }

        @Override
        public void setFont(Font f) {
            baseAccessibleComponent.setFont(f);
        }

        @Override
        public FontMetrics getFontMetrics(Font f) {
            return baseAccessibleComponent.getFontMetrics(f);
        }

        @Override
        public boolean isEnabled() {
            return baseAccessibleComponent.isEnabled();
        }

        @Override
        public void setEnabled(boolean b) {
            baseAccessibleComponent.setEnabled(b);
        }


        @Override
        public boolean isVisible() {
            // Always true, so getBounds always computes cell bounds and never returns null on
            // visibility grounds.
            return true;
        }

        @Override
        public void setVisible(boolean b) {
            // Ignores b and scrolls the List so this item is shown.
            awtList.list.makeVisible(indexInParent);
        }

        @Override
        public boolean isShowing() {
            return true;
        }

        @Override
        public boolean contains(Point p) {
            // Probably should check if list item is visible
            Rectangle rect = getBounds();
            // The point is compared in list-relative coordinates, the same space getCellBounds
            // uses.
            if (rect != null) {
                return rect.contains(p);
                }
            else return false;
            }


        @Override
        public Rectangle getBounds() {
            if (isVisible()) {
                return awtList.getCellBounds(indexInParent);
                }
            else return null;
            }


        @Override
        public Point getLocation() {
            Rectangle rect = getBounds();
            if(rect != null) return rect.getLocation();
            else return null;
            }

        @Override
        public Point getLocationOnScreen() {
            // The screen position is the list's screen origin plus the cell offset: a list at
            // (100, 200) and a cell at (4, 48) give (104, 248). Null when the list is not showing.
            if (awtList.getAccessibleComponent().isShowing()) {
            Point listLocation = awtList.getAccessibleComponent().getLocationOnScreen();
            Point componentLocation = getLocation();
                if(listLocation != null && componentLocation != null) {
                    // translate changes the Point returned by the list in place before it is
                    // handed back.
                    listLocation.translate(componentLocation.x, componentLocation.y);
                    return listLocation;
                    }
                }
            return null;
            }

        @Override
        public Dimension getSize() {
            Rectangle rect = getBounds();
            if(rect != null) return rect.getSize();
            else return null;
            }

        @Override
        public void setLocation(Point p) {
            // Moving or resizing a single list item throws UnsupportedOperationException.
            throw new UnsupportedOperationException("Not implemented yet");
            }

        @Override
        public void setBounds(Rectangle r) {
            throw new UnsupportedOperationException("Not implemented yet");
            }

        @Override
        public void setSize(Dimension d) {
            throw new UnsupportedOperationException("Not implemented yet");
            }


        @Override
        public Accessible getAccessibleAt(Point p) {
            // No hit testing below the row level; always null.
            return null;
            }


        @Override
        public boolean isFocusTraversable() {
            // Items never take focus: requestFocus and both listener methods do nothing.
            return false;
            }

        @Override
        public void requestFocus() {}

        @Override
        public void addFocusListener(FocusListener l) {}

        @Override
        public void removeFocusListener(FocusListener l) {}
        }
    }
