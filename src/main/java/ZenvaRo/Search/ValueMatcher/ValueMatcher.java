package ZenvaRo.Search.ValueMatcher;

import ZenvaRo.Search.AttributeValue.NumberAttributeValue;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.DoubleSummaryStatistics;

/**
 * Compares a selector value (fileValue) with an element's value (testValue), adds one score in
 * [0,1] to stats and returns whether the score reaches the value's fuzzy level.
 */
public abstract class ValueMatcher {
    /**
     * The shown implementations add their sample before comparing it with the fuzzy level, so a
     * rejected value still contributes its score.
     */
    public abstract boolean Matches(StringAttributeValue fileValue, String testValue, DoubleSummaryStatistics stats);

    public abstract boolean Matches(NumberAttributeValue fileValue, Integer testValue, DoubleSummaryStatistics stats);
}
