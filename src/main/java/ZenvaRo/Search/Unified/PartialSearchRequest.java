package ZenvaRo.Search.Unified;

import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.DoubleSummaryStatistics;

/**
 * Summary:
 * One selector (or the part of one resolved here), built by the native side: its tags from outer
 * to inner, its options, the score of the part matched before it, and the number of attributes
 * of the tags resolved after it.
 */
public class PartialSearchRequest {
    /**
     * Index 0 is the outermost tag and the last entry is the innermost, following the
     * outer-to-inner order.
     */
    public AttributesContainer[] attributeContainers;
    public SearchOptions searchOption;
    public DoubleSummaryStatistics parentScore;
    /**
     * This counts attributes of the tags resolved after this part, not those in
     * attributeContainers.
     */
    public int futureAttributeCount;

    public PartialSearchRequest(AttributesContainer[] attributeContainers, SearchOptions searchOption,
                                DoubleSummaryStatistics parentScore, int futureAttributeCount) {
        this.attributeContainers = attributeContainers;
        this.searchOption = searchOption;
        this.parentScore = parentScore;
        this.futureAttributeCount = futureAttributeCount;
    }
}
