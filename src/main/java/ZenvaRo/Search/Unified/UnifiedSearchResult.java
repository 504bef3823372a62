package ZenvaRo.Search.Unified;

/**
 * Summary:
 * What findSelectors returns: one FindSelectorsResult per request, in request order (null when
 * the search failed), and the first result id not yet used.
 */
public class UnifiedSearchResult {
    public FindSelectorsResult[] selectorsResult;
    /**
     * Passing this value as resultIdStart of the next findSelectors call keeps result ids from
     * repeating across calls.
     */
    public long nextAvailableResultId;

    public UnifiedSearchResult(FindSelectorsResult[] selectorsResult, long nextAvailableResultId) {
        this.selectorsResult = selectorsResult;
        this.nextAvailableResultId = nextAvailableResultId;
    }
}
