package ZenvaRo.Search.Unified.Constants;

/**
 * Summary:
 * Search types; FIND_FIRST stops at the first result.
 */
public class SearchType {
    /**
     * A tag capacity of 1 combined with this value puts the tag into index mode.
     */
    public static final int FIND_FIRST = 0;
}
