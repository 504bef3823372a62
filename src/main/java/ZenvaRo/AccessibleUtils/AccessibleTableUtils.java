/*
 * Reads Swing and accessibility tables for the bridge: row and column counts, cell contexts, the
 * row and column of a flat child index, the cell under a screen point, a value written into an
 * editable JTable cell, and column header names. getAccessibleTableFromContext stores each table
 * it returns against its context in a Hashtable, so getContextFromAccessibleTable can only map a
 * table back after that call has run. Sibling helpers are reached through the static bridge
 * instance. Most failures come back as null, -1 or false after logging instead of as exceptions.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Component;
import java.awt.Point;
import java.util.Hashtable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleTable;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/*---------------------------------
    Accessible Table Utilities
  --------------------------------*/
public class AccessibleTableUtils {
    private UiPathLogger logger;
    /**
     * Reads the static bridge field on every call, so these helpers use whichever bridge is
     * current and throw NullPointerException if none has been set.
     */
    private UiPathBridgeImpl getAccessBridge() {
        return UiPathBridgeImpl.theAccessBridge;
    }

    public AccessibleComponentUtils getAccessibleComponentUtils() {
        return getAccessBridge().getAccComponentUtils();
    }

     // hashtab stores (key = <AccessibleTable> , value = <AccessibleContext>)
    Hashtable hashtab;
    public AccessibleTableUtils() {
        logger = UiPathLoggerManager.getLogger();
        // The cache starts empty and nothing in this class removes entries, so every table passed
        // through getAccessibleTableFromContext stays referenced, with its context, for as long as
        // this object lives.
        hashtab = new Hashtable();
    }

   /* If context is not null and is a table, retrieves and returns an AccessibleTable object from the context, otherwise
    * returns null. The AccessibleTable object is also cached for later use.
    */
    public AccessibleTable getAccessibleTableFromContext(AccessibleContext ac) {
        AccessibleTable at = null;
        String javaVersion = UiPathBridgeImpl.getJavaVersionProperty();
        // The version test compares strings by character, not by number: "1.8.0_292" passes
        // because '8' sorts after '3', and "11.0.2" passes because its second character '1' sorts
        // after '.'. A null property yields null without touching the context.
        if ((javaVersion != null) && (javaVersion.compareTo("1.3") >= 0)) {
            if (ac != null) {
                at = ac.getAccessibleTable();
                if (at != null) {
                    // Only non-null pairs are stored, since Hashtable rejects null keys and
                    // values; a table seen again has its earlier context replaced by this one.
                    hashtab.put(at, ac);
                }
            }
        }

        return at;
    }

    /**
     * Reverse lookup for tables cached by getAccessibleTableFromContext; an uncached table yields
     * null, and the argument must be non-null because Hashtable.get rejects null keys.
     */
    public AccessibleContext getContextFromAccessibleTable(AccessibleTable at) {
        Object context = hashtab.get(at);
        AccessibleContext ac =null;
        if (context instanceof AccessibleContext) {
            ac = (AccessibleContext) context;
        }
        return ac;
    }

    /**
     * Reads the table without the version check or caching of getAccessibleTableFromContext; -1
     * marks a missing context or table, so callers must check it before using the result as a
     * size.
     */
    public int getAccessibleTableRowCount(AccessibleContext ac) {
        logger.debug("##### getAccessibleTableRowCount");
        if (ac != null) {
            AccessibleTable at = ac.getAccessibleTable();
            if (at != null) {
                int rowCount = at.getAccessibleRowCount();
                logger.debug("   ##### getAccessibleTableRowCount=" + rowCount);
                return rowCount;
            }
        }
        logger.debug("   ##### getAccessibleTableRowCount FAILED");
        return -1;
    }

    public int getAccessibleTableColumnCount(AccessibleContext ac) {
        logger.debug("##### getAccessibleTableColumnCount");
        if (ac != null) {
            AccessibleTable at = ac.getAccessibleTable();
            if (at != null) {
                int colCount = at.getAccessibleColumnCount();
                logger.debug("   ##### getAccessibleTableColumnCount=" + colCount);
                return colCount;
            }
        }
        logger.debug(" ##### getAccessibleTableColumnCount FAILED");
        return -1;
    }

    /**
     * Any exception from the lookup is logged and turned into null, the same result as a cell with
     * no accessible, so callers cannot tell the two apart.
     */
    public AccessibleContext getAccessibleTableCellAccessibleContext(AccessibleTable at,
            int rowIndex, int columnIndex) {
        if (at == null) {
            return null;
        }
        try {
            logger.trace("getAccessibleTableCellAccessibleContext: at = " + at.getClass());
            AccessibleContext ac = null;
            Accessible a = at.getAccessibleAt(rowIndex, columnIndex);
            if (a != null) {
                ac = a.getAccessibleContext();
                logger.trace("getAccessibleTableCellAccessibleContext returning = " + ac.getClass());
            }
            return ac;

        } catch (Exception e) {
            logger.exception("Exception inside getAccessibleTableCellAccessibleContext", e);
            return null;
        }
    }

    /**
     * Writes value into the model cell behind a label or text child of a JTable. The child's index
     * in its parent is split into a row and a column and converted from view to model order. The
     * value is written only if the model reports the cell editable, and every failure, thrown
     * exceptions included, is logged and returns false.
     */
    public boolean setLabelInJTable(AccessibleContext lAc, String value) {
        logger.trace("Start setLabelInJTable");
        AccessibleRole role = lAc.getAccessibleRole();
        if (role != AccessibleRole.LABEL && role != AccessibleRole.TEXT) {
            logger.error("setLabelInJTable: not a label or text");
            return false;
        }

        Accessible accJTable = lAc.getAccessibleParent();
        Component compJTable = getAccessibleComponentUtils().getComponentFromAccessible(accJTable);

        if (!(compJTable instanceof JTable)) {
            logger.error("setLabelInJTable: label not inside JTable");
            return false;
        }

        JTable table = null;
        try {
            table = (JTable) compJTable;

            // This assumes the table's accessible children are numbered row by row, one per cell:
            // with 4 columns, index 9 gives row 2, column 1.
            int index = lAc.getAccessibleIndexInParent();
            AccessibleTable aTable = accJTable.getAccessibleContext().getAccessibleTable();
            int rowVal = getAccessibleTableRow(aTable, index);
            int colVal = getAccessibleTableColumn(aTable, index);

            // Sorting, filtering and column dragging make view positions differ from model
            // positions, so without these conversions the value would land in whichever model cell
            // sits at the same numbers.
            rowVal = table.convertRowIndexToModel(rowVal);
            colVal = table.convertColumnIndexToModel(colVal);
            TableModel model = table.getModel();
            if (model == null) {
                logger.error("setLabelInJTable: model is null");
                return false;
            }
            if (model.isCellEditable(rowVal, colVal)) {

                model.setValueAt(value, rowVal, colVal);
                table.repaint();

            }
            else {
                logger.error("setLabelInJTable: the cell is not editable");
                return false;
            }

        } catch (Exception e) {
            logger.error("setSelectedItem: " + e);
            return false;
        }
        logger.trace("End setLabelInJTable");
        return true;
    }

    /**
     * Hit-tests a screen point against the table by shifting it into table-local coordinates: with
     * the table at (100, 50), the point (130, 70) is queried as (30, 20). A miss returns the
     * table's own context, while a missing component, an unknown screen location or any exception
     * returns null.
     */
    public AccessibleContext getChildFromTable(Point p, AccessibleContext tableAc) {
        try {
            if(tableAc == null){
                return null;
            }
            AccessibleComponent acomp =  tableAc.getAccessibleComponent();
            if(acomp == null){
                return null;
            }

            Point componentLoc = acomp.getLocationOnScreen();
            if(componentLoc ==  null){
                return null;
            }

            Point pInComp = new Point(p);
            pInComp.translate(-componentLoc.x, -componentLoc.y);
            Accessible child = acomp.getAccessibleAt(pInComp);

            if(child == null){
                return tableAc;
            }else {
                return child.getAccessibleContext();
            }
        } catch(UnsupportedOperationException ume) {
            logger.warning("getChildFromTable: getting accessible from point not implemented");
            return null;
        } catch (Exception e) {
            logger.exception("getChildFromTable: exception when trying to find table cell. ", e);
            return null;
        }
    }

    /**
     * Row of a flat, row-major child index: index 7 in a 3-column table is row 2. A table
     * reporting zero columns makes the division throw ArithmeticException.
     */
    public int getAccessibleTableRow(AccessibleTable at, int index) {
        if(at == null){
            return -1;
        }
        return index / at.getAccessibleColumnCount();
    }

    /**
     * Column of the same flat index: index 7 with 3 columns is column 1.
     */
    public int getAccessibleTableColumn(AccessibleTable at, int index) {
        if(at == null){
            return -1;
        }
        return index % at.getAccessibleColumnCount();
    }

    /**
     * Returns exactly count header names. With useComponent set, it tries Swing's header column
     * model first, then the accessible column header table, and then makes repeated names unique.
     * Without useComponent, or when both sources fail, every entry is "Column-" plus its index.
     */
    public String[] GetColumnNames(AccessibleContext ac, int count, boolean useComponent) {
            logger.trace("GetColumnNames start");
            if(ac == null){
                logger.error("invalid parameter: ac");
                return null;
            }
            String[] names = null;
           if(useComponent) {
                getAccessibleComponentUtils();
                Component component = AccessibleComponentUtils.getComponentFromAccessibleContext(ac);

                if((component instanceof JTable)){
                    JTable table = (JTable)component;
                    JTableHeader h = table.getTableHeader();
                    if(h != null){
                        TableColumnModel cModel = h.getColumnModel();
                        if(cModel != null){
                            int numCols = cModel.getColumnCount();
                            // A column model with no columns leaves names null, so the accessible
                            // header is tried next.
                            if(numCols > 0){
                                // The array size follows count, not the model's column count:
                                // count 3 with headers "Name" and " " gives "Name", "Column-1",
                                // "Column-2", because blank and absent headers both get the
                                // placeholder.
                                names = new String[count];
                                for (int i = 0; i<count; i++){
                                    String n = null;
                                    if(i<numCols){
                                        TableColumn column = cModel.getColumn(i);
                                        if(column != null){
                                            Object nameObj = column.getHeaderValue();
                                            if(nameObj !=null){
                                                n = nameObj.toString();
                                            }
                                        }
                                    }
                                    if(n == null || n.trim().equals("")){
                                        n = "Column-" + i;
                                    }else{
                                        n = n.trim();
                                    }
                                    names[i] = n;
                                }
                            }
                        }
                    }
                }

                // Reached only when the Swing path produced nothing, for example when the
                // component is not a JTable or has no header.
                if(names == null){
                    AccessibleTable aTable = ac.getAccessibleTable();
                    if(aTable != null){
                        AccessibleTable headerTable = aTable.getAccessibleColumnHeader();
                        if(headerTable != null){
                        int columnSkip = 0;
                            // Custom header components may expose extra leading columns; skip them.
                            if((headerTable instanceof AccessibleCustomComponent) && ((headerTable.getAccessibleColumnCount() - count) >= 0))  {
                                // With 5 header columns and count 3, columnSkip is 2, so names
                                // come from header columns 2 to 4; a header narrower than count
                                // keeps columnSkip at 0.
                                columnSkip = headerTable.getAccessibleColumnCount() - count;
                            }
                            // The search starts at the last header row; a header that reports no
                            // rows still has row 0 queried.
                            int rowStart = Math.max(0, headerTable.getAccessibleRowCount() - 1);
                            names = new String[count];
                            for(int i= 0; i <count; i++){
                                String name = "Column-" + i;
                                // go from the bottom header row upwards till we find a good name
                                for(int j = rowStart; j>=0; j--){
                                    Accessible a = headerTable.getAccessibleAt(j, i + columnSkip);
                                    if(a != null) {

                                        // A cell without a context is passed over, so the search
                                        // goes on to the row above.
                                        if (a.getAccessibleContext() == null) {
                                            continue;
                                        }
                                        String n = a.getAccessibleContext().getAccessibleName();
                                        if(n != null && !n.trim().equals("")){
                                            name = n.trim();
                                            break;
                                        }
                                    }
                                }
                                names[i] = name;
                            }
                        }
                    }
                }

                if(names != null){
                    // Each first occurrence keeps its name, and later equal names get a rising
                    // suffix: "A", "B", "A", "A" becomes "A", "B", "A-2", "A-3". Renamed entries
                    // are flagged so they never start a search of their own.
                    boolean[] hasDupValue = new boolean[count];
                    for(int i =0; i < count; i++){
                        hasDupValue[i] = false;
                    }
                    for(int i =0; i < count; i++){
                        if(!hasDupValue[i]){
                            int index = 1;
                            for(int j = i+1; j < count; j++){
                                if(names[j] != null && names[j].equals(names[i])){
                                    index++;
                                    names[j] = names[j] + "-" + index;
                                    hasDupValue[j] = true;
                                }
                            }
                        }
                    }
                }
            }
            if(names == null){
                names = new String[count];
                for(int i= 0; i < count; i++){
                    names[i] = "Column-" + i;
                }
            }
            for(int i= 0; i < count; i++){
                logger.trace("GetColumnNames column: " + i + ": "+names[i]);
            }
            logger.trace("GetColumnNames end");
            return names;
        }


}
