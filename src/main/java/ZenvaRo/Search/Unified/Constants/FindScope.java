package ZenvaRo.Search.Unified.Constants;

/**
 * Summary:
 * Where a search looks: the starting elements only, their children, or all their descendants.
 */
public class FindScope {
    /**
     * These are plain int codes compared by value; any other number matches none of them.
     */
    public static final int FIND_TOP_LEVEL = 0;
    public static final int FIND_CHILDREN = 1;
    public static final int FIND_DESCENDANTS = 2;
}
