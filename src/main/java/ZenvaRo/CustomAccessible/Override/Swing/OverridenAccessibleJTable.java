package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.CustomRenderedObject;
import ZenvaRo.CustomAccessible.Override.OverridableAccessibleWithComponent;

import java.awt.Point;

import javax.accessibility.Accessible;
import javax.swing.JTable;

/**
 * Wraps each cell of a JTable, whether enumerated or found from a point, in a cell that knows this
 * table as its parent, its row-major index and the class of its renderer.
 */
public class OverridenAccessibleJTable extends OverridableAccessibleWithComponent {
    /**
     * Set only when the source is a JTable. Cells reach it through their parent table to find
     * their renderer.
     */
    protected JTable jTable;

    public OverridenAccessibleJTable(Object source) {
        super(source);
        if (source instanceof JTable) {
            jTable = (JTable) source;
        } else {
            logger.error("OverridenAccessibleJTable: obj is not javax.swing.JTable");
        }
    }

    /**
     * A null child from the base stays null. Otherwise a new cell is built on every call, so
     * callers must compare cells with equals.
     */
    public Accessible getAccessibleChild(int i) {
        Accessible baseCell = super.getAccessibleChild(i);
        return baseCell != null ? new OverridenAccessibleJTableCell(this, baseCell, i) : null;
    }

    /**
     * The point is in table coordinates; outside every cell gives null.
     */
    public Accessible getAccessibleAt(Point p) {
        int row = jTable.rowAtPoint(p);
        int col = jTable.columnAtPoint(p);
        if (row == -1 || col == -1) {
            return null;
        }
        // Row-major index, matching the split in getRendererClass: with 4 columns, row 2 column 1
        // gives 2 * 4 + 1 = 9.
        return getAccessibleChild(row * jTable.getColumnCount() + col);
    }

    /**
     * A table cell. Its source is the base cell context, which is not a Component.
     */
    public static class OverridenAccessibleJTableCell extends OverridableAccessibleWithComponent implements CustomRenderedObject {
        private final OverridenAccessibleJTable table;
        private final int index;

        public OverridenAccessibleJTableCell(OverridenAccessibleJTable table, Accessible baseCell, int index) {
            super(baseCell);
            this.table = table;
            this.index = index;
        }

        public Accessible getAccessibleParent() {
            return table;
        }

        public int getAccessibleIndexInParent() {
            return index;
        }

        /**
         * The class of the component that renders this cell now, e.g. a check box for Boolean
         * columns.
         */
        public Class getRendererClass() {
            JTable jTable = table.jTable;
            // Index 9 with 4 columns splits into row 2, column 1. The count is read now, so it
            // must match the count used when the index was built.
            int row = index / jTable.getColumnCount();
            int col = index % jTable.getColumnCount();
            return jTable.prepareRenderer(jTable.getCellRenderer(row, col), row, col).getClass();
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof OverridenAccessibleJTableCell)) {
                return false;
            }
            OverridenAccessibleJTableCell target = (OverridenAccessibleJTableCell) obj;
            // The base cell is not compared, so wrappers built on separate calls for the same
            // table and index are equal.
            return target.index == index && target.table.equals(table);
        }

        public int hashCode() {
            return table.hashCode() * 31 + index;
        }
    }
}
