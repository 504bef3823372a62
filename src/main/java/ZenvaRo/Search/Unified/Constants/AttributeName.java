package ZenvaRo.Search.Unified.Constants;

/**
 * Summary:
 * Contains the attribute names.
 */
public class AttributeName {

    /**
     * The role of the element.
     */
    public static final int ROLE = 0;

    /**
     * The name of the element.
     */
    public static final int NAME = ROLE + 1;

    /**
     * The virtual name of the element.
     */
    public static final int VIRTUAL_NAME = NAME + 1;

    /**
     * The row index of the header.
     */
    public static final int HEADER_ROW = VIRTUAL_NAME + 1;

    /**
     * The column index of the header.
     */
    public static final int HEADER_COL = HEADER_ROW + 1;

    /**
     * The class name.
     */
    public static final int CLASS_NAME = HEADER_COL + 1;

    /**
     * The java state.
     */
    public static final int JAVA_STATE = CLASS_NAME + 1;

    /**
     * The java accessible context class name.
     */
    public static final int ACC_CTX_CLS = JAVA_STATE + 1;

    /**
     * The index of the row within the table.
     */
    public static final int TABLE_ROW = ACC_CTX_CLS + 1;

    /**
     * The index of the column within the table.
     */
    public static final int TABLE_COL = TABLE_ROW + 1;

    /**
     * The index of the element among the matching elements.
     */
    public static final int INDEX = TABLE_COL + 1;

    /**
     * Indicates whether the element has a table ancestor.
     */
    public static final int HAS_TABLE_ANCESTOR = INDEX + 1;

    /**
     * The foreground color of the element.
     */
    public static final int FOREGROUND_COLOR = HAS_TABLE_ANCESTOR + 1;

    /**
     * The background color of the element.
     */
    public static final int BACKGROUND_COLOR = FOREGROUND_COLOR + 1;
}
