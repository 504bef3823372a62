package ZenvaRo.Search.AttributeValue;

import ZenvaRo.Search.DoubleSummaryStatistics;

/**
 * A number attribute of a selector tag (table row or column, index, table ancestor flag).
 */
public class NumberAttributeValue extends AttributeValue {
    /**
     * For nIndex, AttributesContainer raises a 0 here to DEFAULT_INDEX_VALUE.
     */
    public int value;

    public NumberAttributeValue(int matchingType, int value, double fuzzyLevel) {
        super(matchingType, fuzzyLevel);
        this.value = value;
    }

    /**
     * Delegates to the matcher for this value's matching type, passing stats along.
     */
    public boolean Matches(Integer testValue, DoubleSummaryStatistics stats) {
        return getMatcher().Matches(this, testValue, stats);
    }
}
