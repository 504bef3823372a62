/*
 * Presents a list-like widget, reached only through reflection on the wrapped source object, as a
 * Java Accessibility list whose rows are children. Each query about row count, selection,
 * scrolling or geometry calls a named method on the source through ReflectionHelpers, and a null
 * result becomes a default such as 0, -1 or false. Row children are lightweight items that hold
 * only the parent view and a row index. Each item asks the parent again for its text, state and
 * bounds every time, so the answers follow the widget's current scroll position and selection.
 */
package ZenvaRo.CustomAccessible.JBK;

import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.Utils.StringUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

public class AccessibleJFListView extends AccessibleJFContainer implements AccessibleSelection {

	public AccessibleJFListView(Object source) {
		super(source);
		 
	}

	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.LIST;
	}

	@Override
	public void addAccessibleSelection(int index) {
		// Out-of-range indexes are ignored silently, so no reflective select is made for a row
		// that does not exist.
		if (index >= 0 && index < getAccessibleChildrenCount()) {
			select(index);
		}		
	}

	@Override
	public void clearAccessibleSelection() {
		deselectAll();
	}

	@Override
	public Accessible getAccessibleSelection(int index) {
		// The index counts positions within the selection, not rows. If getSelectedCount yielded
		// null, the count is -1, so every non-negative index returns null here.
		if (index < 0 || index >= getAccessibleSelectionCount()) {
			return null;
		}

		int[] indexes = getSelectedIndexes();
		if (indexes == null || index >= indexes.length) {
			return null;
		}
		// Maps a selection position to a row. For example, with selected rows {2, 5, 7}, index 1
		// gives row 5.
		int listIndex = indexes[index];

		// A new item object is built on each call, and it is identified only by its row index.
		return new AccessibleJFListViewItem(this, listIndex);
	}

	@Override
	public int getAccessibleSelectionCount() {
		return getSelectedCount();
	}

	@Override
	public boolean isAccessibleChildSelected(int index) {
		return isSelected(index);
	}

	@Override
	public void removeAccessibleSelection(int index) {
		deselect(index);
	}

	@Override
	public void selectAllAccessibleSelection() {
		// not supported
	}

    @Override
	public Accessible getAccessibleChild(int index) {
        // Each valid call creates a fresh item wrapper, so callers cannot rely on getting the same
        // instance for the same row.
        if (index >= 0 && index < getAccessibleChildrenCount()) {
            return new AccessibleJFListViewItem(this, index);
        } else {
            return null;
        }
    }

    @Override
	public int getAccessibleChildrenCount() {
        int count = getRowCount();
		logger.trace("AccessibleJFListView getAccessibleChildrenCount count: " + count); //$NON-NLS-1$
		return count;
    }
    
    private int getRowCount() {
        // The result is cast to Number rather than Integer, so any numeric return type from the
        // source is accepted; a null result means zero rows.
        Number n = (Number)ReflectionHelpers.callMethod(source, "getRowCount"); //$NON-NLS-1$
        if (n != null) {
        	logger.trace("AccessibleJFListView getRowCount: " + n.intValue()); //$NON-NLS-1$
            return n.intValue();
        }
        logger.trace("AccessibleJFListView getRowCount: 0"); //$NON-NLS-1$
        return 0;
    }
    
    private int getColumnCount() {
        Number n = (Number)ReflectionHelpers.callMethod(source, "getColumnCount"); //$NON-NLS-1$
        if (n != null) {
        	logger.trace("AccessibleJFListView getColumnCount: " + n.intValue()); //$NON-NLS-1$
            return n.intValue();
        }
        logger.trace("AccessibleJFListView getColumnCount: 0"); //$NON-NLS-1$
        return 0;
    }


	private void select(int index) {
        // Selection goes through callDeclaredMethod, while deselect uses callMethod.
        ReflectionHelpers.callDeclaredMethod(source, "selectOne", new Object[] { index }); //$NON-NLS-1$
    }

    private void deselect(int index) {
    	ReflectionHelpers.callMethod(source, "deselect", new Object[] { index }); //$NON-NLS-1$
    }
    
    private void deselectAll() {
        ReflectionHelpers.callDeclaredMethod(source, "deselectAll"); //$NON-NLS-1$
    }

    private boolean isSelected(int index) {
        Boolean isSelected = (Boolean)ReflectionHelpers.callMethod(source, "isSelected", new Object[] { index }); //$NON-NLS-1$
        if (isSelected != null) {
            return isSelected.booleanValue();
        }
        return false;
    }

    /**
     * Builds a row's text by joining its non-null cells with single spaces. For example, cells
     * "a", null, "b" give "a b". A separator is added only once value is non-empty, so leading
     * empty cells add no spaces. Any Exception or Error is logged, and whatever text was built so
     * far is returned, so the result is never null.
     */
    private String getString(int row) {
        String value = ""; //$NON-NLS-1$
        try {
            int colCount = getColumnCount();
            for (int col=0; col<colCount; col++) {
                String cell = getString(row, col);
                if (cell != null) {
                    if (!value.equals("")) { //$NON-NLS-1$
                        value = value + " "; //$NON-NLS-1$
                    }
                    value = value + cell;
                }
            }
        } catch (Exception ex) {
            logger.exception("AccessibleJFListView getString exception ", ex); //$NON-NLS-1$
        } catch (Error err) {
            logger.error("AccessibleJFListView getString error " + err.toString()); //$NON-NLS-1$
        }
        return value;
    }

    private String getString(int row, int col) {
        return (String)ReflectionHelpers.callMethod(source, "getString", new Object[] {row, col}); //$NON-NLS-1$
    }

    public int[] getSelectedIndexes() {
        return (int[])ReflectionHelpers.callMethod(source, "getSelectedIndexes"); //$NON-NLS-1$
    }

    /**
     * Returns -1, rather than 0, when the source yields null, which makes every selection lookup
     * fail its range check.
     */
    private int getSelectedCount() {
        Number n = (Number)ReflectionHelpers.callMethod(source, "getSelectedCount"); //$NON-NLS-1$
        if (n != null) {
            return n.intValue();
        }
        return -1;
    }

    /**
     * The top index is the first row scrolled into view. Item bounds and visibility are measured
     * from it.
     */
    private int getTopIndex() {
        Number n = (Number)ReflectionHelpers.callMethod(source, "getTopIndex"); //$NON-NLS-1$
        if (n != null) {
            return n.intValue();
        }
        return 0;
    }

    private int getRowHeight() {
        Number n = (Number)ReflectionHelpers.callMethod(source, "getRowHeight"); //$NON-NLS-1$
        if (n != null) {
            return n.intValue();
        }
        return 0;
    }

    private int getHeaderHeight() {
        Number n = (Number)ReflectionHelpers.callMethod(source, "getHeaderHeight"); //$NON-NLS-1$
        if (n != null) {
            return n.intValue();
        }
        return 0;
    }

    /**
     * Reads the source's "getRows" method, used here as the number of rows that fit in the view.
     */
    private int getVisibleRows() {
        Number n = (Number)ReflectionHelpers.callMethod(source, "getRows"); //$NON-NLS-1$
        if (n != null) {
            return n.intValue();
        }
        return 0;
    }

    private int getCellPosX(int col) {
        Number n = (Number)ReflectionHelpers.callDeclaredMethod(source, "getCellPosX", new Object[] {col}); //$NON-NLS-1$
        if (n != null) {
            return n.intValue();
        }
        return 0;
    }

    private void setCursorIndex(int index) {
    	ReflectionHelpers.callDeclaredMethod(source, "setCursorIndex", new Object[] { index }); //$NON-NLS-1$
    }

    /**
     * A single list row, exposed as a text label with one action. It does not wrap a source object
     * of its own (super gets null). Instead, every answer is delegated to the parent view using
     * indexInParent.
     */
    protected static class AccessibleJFListViewItem extends AccessibleJFComponent implements AccessibleText, AccessibleAction {
    	/**
    	 * The row index in the list, also reported as the child index. It is not updated if rows
    	 * are inserted or removed after the item is created.
    	 */
    	int indexInParent;
        private final AccessibleJFListView listView;
         
        public AccessibleJFListViewItem(AccessibleJFListView listView, int index) {
        	super(null);
            this.listView = listView;
            indexInParent = index;
        }

        @Override
		public String getAccessibleName() {
        	 // The name is the row's cell texts joined with spaces.
        	 return listView.getString(indexInParent);
		}

		@Override
		public Accessible getAccessibleParent() {
            return listView;
        }

        @Override
		public Accessible getAccessibleChild(int index) {
            return null;
        }

		@Override
		public int getAccessibleChildrenCount() {
			return 0;
		}

		@Override
		public int getAccessibleIndexInParent() {
			return indexInParent;
		}

		@Override
		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.LABEL;
		}

        @Override
		public AccessibleStateSet getAccessibleStateSet() {
            // Starts from the parent list's state set, then adds selectable and, for a selected
            // row, selected.
            AccessibleStateSet states = listView.getAccessibleStateSet();
            states.add(AccessibleState.SELECTABLE);
            if (listView.isSelected(indexInParent)) {
                states.add(AccessibleState.SELECTED);
            }
            return states;
        }

        @Override
		public Rectangle getBounds() {
        	// The width is kept as the list's full width, and only x, y and height are replaced
        	// with row values.
        	Rectangle rect = listView.getBounds();
            if (rect != null) {
                rect.x = listView.getCellPosX(0);
                // Rows are stacked below the header, counted from the first visible row. For
                // example, with top index 10, row height 20 and header height 25, row 12 gets y =
                // 2 * 20 + 25 = 65. Rows above the top index get a negative y.
                rect.y = (indexInParent - listView.getTopIndex()) * listView.getRowHeight() + listView.getHeaderHeight();
                rect.height = listView.getRowHeight();
            	logger.trace("AccessibleJFListViewItem indexInParent: " + indexInParent + "; getBounds: rect = " + rect); //$NON-NLS-1$ //$NON-NLS-2$
                return rect;
            }
        	logger.trace("AccessibleJFListViewItem indexInParent: " + indexInParent + "; getBounds: rect = null"); //$NON-NLS-1$ //$NON-NLS-2$
            return null;
        }

        @Override
		public Point getLocation() {
            Rectangle rect = getBounds();
            if (rect != null) {
                return rect.getLocation();
            }
            return null;
        }

        @Override
		public Point getLocationOnScreen() {
        	// An item of a hidden list has no screen position.
        	if (listView == null || !listView.isShowing()) {
            	logger.trace("AccessibleJFListViewItem indexInParent: " + indexInParent + "; getLocationOnScreen: locationOnScreen = null"); //$NON-NLS-1$ //$NON-NLS-2$
        		return null;
        	}
            Point point = listView.getLocationOnScreen();
            Point cellPoint = getLocation();
            if (point != null && cellPoint != null) {
                // The cell's location is relative to the list, so it is shifted by the list's
                // screen origin to give screen coordinates.
                point.translate(cellPoint.x, cellPoint.y);
            	logger.trace("AccessibleJFListViewItem indexInParent: " + indexInParent + "; getLocationOnScreen: locationOnScreen = " + point); //$NON-NLS-1$ //$NON-NLS-2$
                return point;
            }
        	logger.trace("AccessibleJFListViewItem indexInParent: " + indexInParent + "; getLocationOnScreen: locationOnScreen = null"); //$NON-NLS-1$ //$NON-NLS-2$
            return null;
        }

        @Override
		public Dimension getSize() {
            Rectangle rect = getBounds();
            if (rect != null) {
                return new Dimension(rect.width, rect.height);
            }
            return null;
        }

        @Override
		public boolean isShowing() {
            // Showing and enabled are inherited from the list, while isVisible instead depends on
            // the scroll position.
            return listView.isShowing();
        }

        @Override
		public boolean isEnabled() {
        	return listView.isEnabled();
        }

        @Override
		public boolean isVisible() {
            int topIndex = listView.getTopIndex();
            int numRows = listView.getVisibleRows();
            // Visible means inside the scrolled window. For example, top index 10 with 5 rows
            // covers rows 10 through 14.
            return (indexInParent >= topIndex && indexInParent < topIndex+numRows);
        }

        @Override
		public String getAfterIndex(int part, int index) {
            throw new UnsupportedOperationException("Not implemented yet"); //$NON-NLS-1$
        }

        @Override
		public String getAtIndex(int part, int index) {
            String value = listView.getString(indexInParent);
            // Only character, word and sentence parts are handled. Any other part, or an index
            // outside the text, returns null.
            if (value != null && index >= 0 && index < value.length()) {
                switch (part) {
                    case AccessibleText.CHARACTER:
                        return Character.toString(value.charAt(index));
                    case AccessibleText.WORD:
                    case AccessibleText.SENTENCE:
                        // Word and sentence extraction is delegated to StringUtils.getTextPartAt
                        // with the same part constant.
                        return StringUtils.getTextPartAt(part, value, index);
                }
            }
            return null;
        }

        @Override
		public String getBeforeIndex(int part, int index) {
            throw new UnsupportedOperationException("Not implemented yet"); //$NON-NLS-1$
        }

        @Override
		public int getCaretPosition() {
            // The row text is read-only, so there is no caret or text selection, and the offsets
            // are -1.
            return -1;
        }

        @Override
		public int getCharCount() {
        	String value = listView.getString(indexInParent);
            // getString never returns null, so this is 0 for an empty row or a failed read.
            return value.length();
        }

        @Override
		public AttributeSet getCharacterAttribute(int index) {
            return null;
        }

        @Override
		public Rectangle getCharacterBounds(int index) {
            return null;
        }

        @Override
		public int getIndexAtPoint(Point point) {
            return 0;
        }

        @Override
		public String getSelectedText() {
            return null;
        }

        @Override
		public int getSelectionEnd() {
            return -1;
        }

        @Override
		public int getSelectionStart() {
            return -1;
        }

        @Override
		public void requestFocus() {
            // Focus moves the list cursor to this row without changing the selection.
            listView.setCursorIndex(indexInParent);
        }

        @Override
		public boolean doAccessibleAction(int i) {
            // The action index is not checked. Any value selects this row and reports success.
            listView.select(indexInParent);
            return true;
        }

        @Override
		public int getAccessibleActionCount() {
            return 1;
        }

        @Override
		public String getAccessibleActionDescription(int i) {
            // Only action 0 has a description, which matches the count of one action.
            return (i == 0) ? "click" : null; //$NON-NLS-1$
        }
	}
}
