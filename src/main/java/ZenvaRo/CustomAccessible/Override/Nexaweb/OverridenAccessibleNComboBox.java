package ZenvaRo.CustomAccessible.Override.Nexaweb;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleSelection;

/**
 * Accessible wrapper for the Nexaweb NComboBox, exposing its rows as children and
 * selecting them through the tree rows.
 * @see OverridableAccessible
 */
public class OverridenAccessibleNComboBox extends OverridableAccessible implements AccessibleSelection {
    /**
     * This captures the base selection at construction, before getAccessibleSelection is
     * overridden to return this; the delegating methods below rely on it.
     */
    private AccessibleSelection baseAccessibleSelection = super.getAccessibleSelection();

    /**
     * @param obj - The real NComboBox.
     * @see #baseAccessibleContext
     * @see #getAccessibleChild(int)
     */
    public OverridenAccessibleNComboBox(Object obj) {
        super(obj);
    }

    /**
     * Overrides the base AccessibleContext method.
     * @return AccessibleSelection
     */
    public AccessibleSelection getAccessibleSelection() {
        return this;
    }
    /**
     * Overrides the base AccessibleContext method.
     * @return the value returned by <I>getItemCount</I> of the base accessible context, or 0.
     */
    public int getAccessibleChildrenCount() {
        // The child count comes from the base context's getItemCount via reflection; a missing
        // method or a null result gives 0.
        Number itemCount = (Number)ReflectionHelpers.callDeclaredMethod(baseAccessibleContext, "getItemCount");
        if (itemCount != null) {
            return itemCount.intValue();
        }
        return 0;
    }

    /**
     * In NComboBox the items are <I>AccessibleComboBoxCell</I> elements (Implement Accessible),
     * in this method we take the tree table and the row object and call the cell constructor.
     * @param i - Index of the combo item
     * @return AccessibleComboBoxCell or null.
     * @see #addAccessibleSelection(int)
     */
    public Accessible getAccessibleChild(int i) {
        Object treeTable = getTreeTable();
        // The child index is also used as the row index under the tree table's root row data, so
        // children and rows share one numbering.
        Object treeRowObjectAt = getRowObjectAt(i);

        if(treeTable != null && treeRowObjectAt != null) {
            /* AccessibleComboBoxCell is loaded through the class loader of the combo box */

            try {
                // The cell class is loaded through the combo box's own class loader, because this
                // code's loader may not see the Nexaweb classes.
                Object accessibleCell = ReflectionHelpers.callDeclaredConstructor(source.getClass().getClassLoader().loadClass("com.nexaweb.client.component.accessible.treetable.AccessibleComboBoxCell"), new Object[]{treeRowObjectAt, treeTable});
                // If construction returns something that isn't Accessible, it falls through to the
                // error log and null.
                if(accessibleCell instanceof Accessible) {
                    AccessibleContext ac = ((Accessible)accessibleCell).getAccessibleContext();
                    if (ac != null) {
                        ac.setAccessibleParent(this);
                    }
                    logger.trace("OverridenAccessibleNComboBox getAccessibleChild: Cell built using class loader");
                    return (Accessible)accessibleCell;
                }
            } catch(ClassNotFoundException ex) {
                // Only ClassNotFoundException is caught here; other failures in this block are not
                // handled at this level.
                logger.exception("OverridenAccessibleNComboBox getAccessibleChild", ex);
            }
        }
        logger.error("OverridenAccessibleNComboBox: getAccessibleChild not found");

        return null;
    }

    /**
     * Delegates to the base AccessibleSelection.
     * @return int number of selected elements.
     */
    public int getAccessibleSelectionCount() {
        return baseAccessibleSelection.getAccessibleSelectionCount();
    }

    /**
     * Delegates to the base AccessibleSelection.
     */
    public Accessible getAccessibleSelection(int i) {
        return baseAccessibleSelection.getAccessibleSelection(i);
    }

    /**
     * Delegates to the base AccessibleSelection.
     */
    public boolean isAccessibleChildSelected(int i) {
        return baseAccessibleSelection.isAccessibleChildSelected(i);
    }

    /**
     * This method unselects the currently selected tree row and selects the <I>TreeRow</I> object
     * at the given index (obtained with the <I>getRowObjectAt</I> method) by calling <I>setSelected</I>.
     * @param i - Index of the combo item
     * @see #getRowObjectAt(int)
     */
    public void addAccessibleSelection(int i) {
        // The tree table is only checked for null here; the row is actually resolved through
        // getRowObjectAt.
        Object treeTable = getTreeTable(); // Same object than in getAccessibleChild
        Object treeRowObjectAt = getRowObjectAt(i);
        if(treeTable != null && treeRowObjectAt != null) {
            Object selectedTreeRow = getSelectedTreeRow();
            // The old row is deselected first so that only one row stays selected, which matches
            // the no-op remove and clear methods.
            if(selectedTreeRow != null) {
                //uncheck item currently checked
                ReflectionHelpers.callDeclaredMethod(selectedTreeRow, "setSelected", new Object[]{Boolean.valueOf(false)});
            }
            //check treeRowObject
            ReflectionHelpers.callDeclaredMethod(treeRowObjectAt, "setSelected", new Object[]{Boolean.valueOf(true)});
        } else {
            logger.error("OverridenAccessibleNComboBox addAccessibleSelection: failed to get treeTable and row objects");
        }
    }

    /**
     * Overridden with empty content because each selection is a single element.
     */
    public void removeAccessibleSelection(int i) {}

    /**
     * The same story than in <I>removeAccessibleSelection</I> (remove)
     */
    public void clearAccessibleSelection() {}

    /**
     * The same story than in <I>removeAccessibleSelection</I> (remove)
     */
    public void selectAllAccessibleSelection() {}

    /**
     * Gets the item row (TreeRow) at the given index.
     * @return Object TreeRow
     */
    private Object getRowObjectAt(int i) {
        /* To get the TreeRow object we take the tree table and get the children of the
         * rootRowData object.
         */
        Object rootNode = ReflectionHelpers.callMethod(getTreeTable(), "getRootRowData");
        if(rootNode != null) {
            // getChild is called with the boxed index; the range is not checked here, so an
            // out-of-range index depends on what getChild does.
            return ReflectionHelpers.callMethod(rootNode, "getChild", new Object[]{Integer.valueOf(i)});
        }
        return null;
    }

    /**
     * This method gets the selection component (tree table) from the
     * companion object we have (NComboBox).
     * @return tree table object or null
     */
    private Object getTreeTable() {
        return ReflectionHelpers.callMethod(source, "getSelectionComponent");
    }

    /**
     * @return the currently selected tree row object.
     */
    private Object getSelectedTreeRow() {
        return ReflectionHelpers.callDeclaredMethod(source, "getSelectedTreeRow");
    }
}
