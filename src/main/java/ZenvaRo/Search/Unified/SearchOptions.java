package ZenvaRo.Search.Unified;

/**
 * Summary:
 * Options of one search request, built by the native side.
 */
public class SearchOptions {
    public int scope;
    public int searchType;
    /**
     * A value equal to getMaxResultsLimit means no practical cap.
     */
    public int maxResults;
    public double minSelectorScore;
    public boolean searchInvisibleChildren;
    public boolean requestedLocation;
    public boolean requestedAncestors;
    public boolean requestedAncestorsForError;

    public SearchOptions(int scope, int searchType, int maxResults, double minSelectorScore, boolean searchInvisibleChildren,
                         boolean requestedLocation, boolean requestedAncestors, boolean requestedAncestorsForError) {
        this.scope = scope;
        this.searchType = searchType;
        this.maxResults = maxResults;
        this.minSelectorScore = minSelectorScore;
        this.searchInvisibleChildren = searchInvisibleChildren;
        this.requestedLocation = requestedLocation;
        this.requestedAncestors = requestedAncestors;
        this.requestedAncestorsForError = requestedAncestorsForError;
    }

    /**
     * The capacity that keeps every result.
     */
    public static int getMaxResultsLimit() {
        // A search would have to return 2,147,483,647 results to reach this, so in practice it
        // acts as no cap.
        return Integer.MAX_VALUE;
    }
}
