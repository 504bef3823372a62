package ZenvaRo.Search.Unified.Helpers;

/**
 * Summary:
 * What matching one element asks of the search: whether to visit its children, and, for a
 * table, the single cell to visit instead of all of them.
 */
public class TagMatchingResult {
    /**
     * This defaults to false, so children are visited only when a match sets it.
     */
    public boolean addChildren = false;
    public TableSpecialCaseData tableSpecialCaseData = null;

    public TagMatchingResult() {
    }
}
