package ZenvaRo.Search.ValueMatcher;

import ZenvaRo.Search.AttributeValue.NumberAttributeValue;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.DoubleSummaryStatistics;
import ZenvaRo.Wildcard;

import java.util.Locale;

/**
 * Matching type 1: equal text or a '*'/'?' wildcard match, folding case when the value is not
 * case-sensitive; equal numbers. Scores 1.0 or 0.0.
 */
public class DefaultMatcher extends ValueMatcher {
    public boolean Matches(StringAttributeValue fileValue, String testValue, DoubleSummaryStatistics stats) {
        if (testValue == null) {
            // A missing element value becomes empty text, so it is compared instead of failing on
            // null.
            testValue = "";
        }
        String pattern = fileValue.value;
        // Both sides are lowered with Locale.US so that folding does not depend on the default
        // locale, where some languages map letters such as i differently.
        if (!fileValue.caseSensitive && pattern != null) {
            pattern = pattern.toLowerCase(Locale.US);
            testValue = testValue.toLowerCase(Locale.US);
        }
        return score(Wildcard.equalsOrMatch(testValue, pattern), fileValue.fuzzyLevel, stats);
    }

    public boolean Matches(NumberAttributeValue fileValue, Integer testValue, DoubleSummaryStatistics stats) {
        // A null element number never matches, but it still adds 0.0, so the sample count is the
        // same as for a present value.
        return score(testValue != null && testValue.intValue() == fileValue.value, fileValue.fuzzyLevel, stats);
    }

    private boolean score(boolean matches, double fuzzyLevel, DoubleSummaryStatistics stats) {
        double score = matches ? 1.0D : 0.0D;
        stats.Accept(score);
        // A fuzzy level above 1.0 rejects even an exact match. A level of 0 or below accepts a
        // mismatch.
        return score >= fuzzyLevel;
    }
}
