package ZenvaRo.Search.AttributeValue;

import ZenvaRo.Search.DoubleSummaryStatistics;

/**
 * A text attribute of a selector tag, matched by the matcher of its matching type.
 */
public class StringAttributeValue extends AttributeValue {
    /**
     * Not read in this class; the matcher receives this object and can read it.
     */
    public boolean caseSensitive;
    public String value;

    public StringAttributeValue(boolean caseSensitive, int matchingType, String value, double fuzzyLevel) {
        super(matchingType, fuzzyLevel);
        this.caseSensitive = caseSensitive;
        // Stored as given; a null value is not rejected here.
        this.value = value;
    }

    /**
     * Adds one score to stats and tells whether it reaches fuzzyLevel.
     */
    public boolean Matches(String testValue, DoubleSummaryStatistics stats) {
        return getMatcher().Matches(this, testValue, stats);
    }
}
