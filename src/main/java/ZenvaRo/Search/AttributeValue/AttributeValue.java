package ZenvaRo.Search.AttributeValue;

import ZenvaRo.Search.ValueMatcher.DefaultMatcher;
import ZenvaRo.Search.ValueMatcher.FuzzyMatcher;
import ZenvaRo.Search.ValueMatcher.RegexMatcher;
import ZenvaRo.Search.ValueMatcher.ValueMatcher;

/**
 * A selector attribute value with its matching type: 1 plain or wildcard, 2 regex, 3 and 4
 * fuzzy (any other type matches as 1). A match needs a score of at least fuzzyLevel.
 */
public abstract class AttributeValue {
    /**
     * Compared by number only; see the class comment for the meanings.
     */
    public int matchingType;
    public double fuzzyLevel;
    /**
     * Created on first use from matchingType; changing matchingType afterwards does not replace
     * it.
     */
    private ValueMatcher matcher = null;

    protected AttributeValue(int matchingType, double fuzzyLevel) {
        this.matchingType = matchingType;
        this.fuzzyLevel = fuzzyLevel;
    }

    public int GetMatchingType() {
        return matchingType;
    }

    /**
     * One matcher per value, so the regex matcher's compiled pattern is reused.
     */
    protected ValueMatcher getMatcher() {
        if (matcher == null) {
            if (matchingType == 2) {
                matcher = new RegexMatcher();
            } else if (matchingType == 3 || matchingType == 4) {
                matcher = new FuzzyMatcher();
            } else {
                matcher = new DefaultMatcher();
            }
        }
        return matcher;
    }
}
