package ZenvaRo.Search.Unified.Helpers;

/**
 * Summary:
 * The table cell (row, column) the next tag asks for exactly.
 */
public class TableSpecialCaseData {
    public final int tableRow;
    public final int tableCol;

    public TableSpecialCaseData(int tableRow, int tableCol) {
        this.tableRow = tableRow;
        this.tableCol = tableCol;
    }
}
