package ZenvaRo.Search.Unified;

import ZenvaRo.Search.SearchResult;

/**
 * Summary:
 * The results of a ResultsCollection as an array, for the native side.
 */
public class ResultsCollectionProjection {
    public SearchResult[] results;
    /**
     * This is the cap and not the count; results.length gives the number actually collected.
     */
    public int maxResults;

    public ResultsCollectionProjection(SearchResult[] results, int maxResults) {
        this.results = results;
        this.maxResults = maxResults;
    }
}
