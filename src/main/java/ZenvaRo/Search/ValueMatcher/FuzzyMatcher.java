package ZenvaRo.Search.ValueMatcher;

import ZenvaRo.Search.AttributeValue.NumberAttributeValue;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.DoubleSummaryStatistics;

import java.util.Locale;

/**
 * Matching types 3 and 4: the score is the text similarity 1 - editDistance / longerLength
 * (1.0 for equal text), folding case when the value is not case-sensitive. Numbers match exactly.
 */
public class FuzzyMatcher extends ValueMatcher {
    /**
     * Numbers have no partial similarity, so they reuse the exact 0.0 or 1.0 rule.
     */
    private final DefaultMatcher numberMatcher = new DefaultMatcher();

    public boolean Matches(StringAttributeValue fileValue, String testValue, DoubleSummaryStatistics stats) {
        // A null selector value and a null element value both become empty text, so two missing
        // values score 1.0 through the zero-length case.
        String a = (fileValue.value == null) ? "" : fileValue.value;
        String b = (testValue == null) ? "" : testValue;
        if (!fileValue.caseSensitive) {
            a = a.toLowerCase(Locale.US);
            b = b.toLowerCase(Locale.US);
        }
        int longer = Math.max(a.length(), b.length());
        // For example, "kitten" against "sitting" has distance 3 and a longer length of 7, so the
        // score is 1 - 3/7, about 0.571.
        double score = (longer == 0) ? 1.0D : 1.0D - (double) editDistance(a, b) / longer;
        stats.Accept(score);
        return score >= fileValue.fuzzyLevel;
    }

    public boolean Matches(NumberAttributeValue fileValue, Integer testValue, DoubleSummaryStatistics stats) {
        return numberMatcher.Matches(fileValue, testValue, stats);
    }

    /**
     * Levenshtein distance: the fewest single-character insertions, deletions and replacements.
     */
    private static int editDistance(String a, String b) {
        // Only two rows of length b.length() + 1 are kept. Memory grows with b alone, while time
        // grows with a.length() * b.length().
        int[] prev = new int[b.length() + 1];
        int[] cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            prev[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int replace = prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                cur[j] = Math.min(replace, Math.min(prev[j], cur[j - 1]) + 1);
            }
            int[] tmp = prev;
            prev = cur;
            cur = tmp;
        }
        // After the last swap, prev holds the final row. When a is empty the loop never runs, and
        // prev is the initial row, giving b.length().
        return prev[b.length()];
    }
}
