package ZenvaRo.Search;

/**
 * Outcome of matching one element against one tag: whether it matched, and the scores gathered.
 */
public class MatchingResult {
    public boolean success;
    public DoubleSummaryStatistics matchingScore;

    public MatchingResult(boolean success, DoubleSummaryStatistics matchingScore) {
        this.success = success;
        // Stored as given, so changes made through the caller's reference show here.
        this.matchingScore = matchingScore;
    }
}
