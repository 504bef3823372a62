/*
 * Builds the list of children that a search visits below one parent result. The constructor
 * collects AccessibleContext children into a stack, and getChildren wraps each one in a fresh
 * SearchResult. When table cells are requested, it tries to push only those cells. If every cell
 * push succeeds, those cells are used; otherwise it falls back to all children. The exception is
 * monitoring mode with a TABLE parent, where no children are pushed at all.
 */
package ZenvaRo.Search.Unified.Helpers;

import ZenvaRo.AccessibleUtils.AccessibleChildrenUtils;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.UiPathBridgeImpl;

import java.util.Stack;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

/**
 * Summary:
 * Ensures that we call only the AccessibleContext functions necessary to iterate through the parent's children without errors.
 */
public class ChildIterationPolicy {
    private SearchResult parent;
    private Stack accChildren;
    private UiPathLogger logger = UiPathLoggerManager.getLogger();

    public ChildIterationPolicy(SearchResult parent, Vector tableSpecialCases, boolean forMonitoring){
        this.parent = parent;
        this.accChildren = new Stack();
        try {
            // A null element is only logged here; the steps below still run and any exception they
            // throw is caught at the end of the constructor.
            if (parent.element == null) {
                logger.error("ChildIterationPolicy: invalid params, parent.element is null");
            }
            boolean tableCaseSucceeded = false;
            // Optimization: push only the requested table cells instead of all the children
            boolean hasTableSpecialCase = (tableSpecialCases!=null && !tableSpecialCases.isEmpty());

            if (hasTableSpecialCase) {
                logger.info("ChildIterationPolicy: attempt table optimized case");
                Stack tableCells = new Stack();
                tableCaseSucceeded = true;
                // The loop does not stop at the first failed cell, so every requested cell is
                // tried and logged. A single failure still discards them all.
                for (int i=0; i<tableSpecialCases.size(); ++i) {
                    TableSpecialCaseData data = (TableSpecialCaseData) tableSpecialCases.get(i);
                    boolean success = getAccessibleChildrenUtils().pushTableCell(tableCells, parent.element, data.tableRow, data.tableCol);
                    tableCaseSucceeded &= success;
                    logger.info("Created ChildIterationPolicy using the tableCell search "
                            + "shortcut for (tableRow, tableCol) = (" + data.tableRow
                            + ", " + data.tableCol + ").");
                }
                if (tableCaseSucceeded) {
                    logger.info(
                            "ChildIterationPolicy: succeeded with table optimized case");
                    // Cells are staged in a separate stack and copied only on full success, so a
                    // partial set of cells never reaches accChildren. For example, with two
                    // requested cells where the second push fails, accChildren stays empty and all
                    // children are pushed instead.
                    for (int i=0; i<tableCells.size(); ++i) {
                        accChildren.push(tableCells.get(i));
                    }
                }
            }
            if (!tableCaseSucceeded) {
                if (forMonitoring)
                {
                    // This starts as true, so if reading the role throws, the children are still
                    // pushed.
                    boolean addChildren = true;
                    try
                    {
                        AccessibleRole accessibleRole = parent.element.getAccessibleRole();
                        if (accessibleRole != null && accessibleRole.equals(AccessibleRole.TABLE))
                        {
                            addChildren = false;
                        }
                    }
                    catch (Exception ex)
                    {
                        logger.exception("ChildIterationPolicy: exception getting accessible role", ex);
                    }

                    if (addChildren)
                    {
                        getAccessibleChildrenUtils().pushChildren(parent.element, this.accChildren);
                    }
                    else
                    {
                        logger.info("ChildIterationPolicy: Normal path, for monitoring, and role is table, skipping children");
                    }
                }
                else
                {
                    getAccessibleChildrenUtils().pushChildren(parent.element, this.accChildren);
                }
            }
        } catch (Throwable ex) {
            // Throwable is caught, so the constructor never throws; accChildren keeps whatever was
            // pushed before the failure.
            logger.exception("ChildIterationPolicy exception ", ex);
        }
    }

    /**
     * Returns the collected children as search results.
     * @return a list containing children
     */
    public Vector getChildren() {
        Vector result = new Vector();
        // Reading by index goes in push order and leaves the stack intact, so repeated calls
        // return the same children, each time as new SearchResult objects.
        for (int i = 0; i < this.accChildren.size(); i++) {
            result.add(fromAccessibleContext((AccessibleContext)this.accChildren.get(i)));

        }

        return result;
    }

    /**
     * Creates a search result from AccessibleContext
     * @param element the element to use
     * @return the created search result
     */
    private SearchResult fromAccessibleContext(AccessibleContext element){
        // Only the element is set; every other field keeps the value the no-argument constructor
        // gives it.
        SearchResult result = new SearchResult();
        result.element = element;
        return result;
    }

    /**
     * Gets UiPathBridgeImpl object
     * @return the UiPathBridgeImpl object
     */
    private UiPathBridgeImpl getAccessBridge() {
        return UiPathBridgeImpl.theAccessBridge;
    }

    /**
     * Gets the AccessibleChildrenUtils object from AccessBridge
     * @return The AccessibleChildrenUtils object
     */
    private AccessibleChildrenUtils getAccessibleChildrenUtils(){
        return getAccessBridge().getAccChildrenUtils();
    }
}
