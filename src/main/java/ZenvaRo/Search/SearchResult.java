/*
 * Represents one search match: the accessible element, statistics over its matching scores, a
 * cached average tag score, a screen rectangle and result ids. The score-based constructors take a
 * fresh id from ResultIdGenerator and seed the statistics with a single sample. The copy
 * constructor gives the copy its own score statistics but shares the element and the position
 * rectangle. updateBeforeSave fills in the position only when the caller asks for it.
 */
package ZenvaRo.Search;

import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.Search.Unified.Constants.ResultIdGenerator;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.Utils.ScalingService;

import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;

/**
 * This class encapsulates a matching result of a search.
 *
 */
public class SearchResult{
    /**
     * Maximum and minimum values for fuzzy matching. 
     */
    public static final double FUZZY_MAX = 1;
    /**
     * Together with FUZZY_MAX, sets the range of start values that setMatchingScore accepts.
     */
    public static final double FUZZY_MIN = 0;
    
    public AccessibleContext element = null;
    public DoubleSummaryStatistics matchingScore;
    /**
     * A snapshot of the average taken in setScoreSummary; mergeScoreSummary does not refresh it.
     */
    public double tagScore = 0;
    /**
     * Remains an empty rectangle unless updateBeforeSave is asked for the position.
     */
    public Rectangle position = new Rectangle();
    public long id = 0;
    public long parentId = 0;
       
    public SearchResult(){
        // Starts with a perfect score, as used for the root wrapper in the depth-first search.
        this(FUZZY_MAX);
    }
    
    public SearchResult(double initValue) {
        id = ResultIdGenerator.getNext();
        // A value outside FUZZY_MIN..FUZZY_MAX, such as 1.5, leaves matchingScore null and
        // tagScore 0, so later calls to GetAverage would fail.
        setMatchingScore(initValue);
    }
    
    /**
     * Does not take a new id, and tagScore stays 0 because the score is not passed through
     * setScoreSummary.
     */
    public SearchResult(AccessibleContext element, DoubleSummaryStatistics matchingScore, long id){
        this.element = element;
        this.matchingScore = matchingScore;
        this.id = id;
    }
    
    public SearchResult(SearchResult other) {
        // A null source leaves a result with id 0 and no score; otherwise the id is kept, so the
        // copy and the original share one id.
        if (other != null) {
            element = other.element;
            matchingScore = new DoubleSummaryStatistics(other.matchingScore);
            tagScore = other.tagScore;
            position = other.position;
            id = other.id;
            parentId = other.parentId;
        }
    }
    
    // get the screen position of the element if it is requested
    public void updateBeforeSave(boolean getPosition, ScalingService scalingService) {
        // The screen bounds are translated in place by the scaling service.
        if(getPosition && (element != null)) {
            position = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext(element);
            scalingService.translateRectangleOutsideAppSpace(position);
        }
    }
    
    public void setScoreSummary(DoubleSummaryStatistics score){
        matchingScore = score;
        // For example, a summary of samples 1.0 and 0.5 sets tagScore to 0.75.
        tagScore = this.matchingScore.GetAverage();
    }

    public DoubleSummaryStatistics getScoreSummary(){
        return this.matchingScore;
    }
    
    /**
     * Get the average score. 
     * @return the average score
     */
    public double getSelectorScore() {
        // This is the same average that ResultsCollection sorts on.
        return matchingScore.GetAverage();
    }
    
    public void mergeScoreSummary(DoubleSummaryStatistics otherScore){
        // Changes the current statistics object in place.
        this.matchingScore.Merge(otherScore);
    }

    private UiPathBridgeImpl getAccessBridge() {
        return UiPathBridgeImpl.theAccessBridge;
    }

    private AccessibleComponentUtils getAccessibleComponentUtils() {
        return getAccessBridge().getAccComponentUtils();
    }

    private void setMatchingScore(double matchingScoreValue) {
        // For example, 0.8 yields a summary that holds the single sample 0.8 and a tagScore of
        // 0.8.
        if (matchingScoreValue >= FUZZY_MIN && matchingScoreValue <= FUZZY_MAX) {
            DoubleSummaryStatistics score = new DoubleSummaryStatistics();
            score.Accept(matchingScoreValue);
            setScoreSummary(score);
        }
    }
}
