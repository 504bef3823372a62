package ZenvaRo;

/**
 * Glob matching of a whole text: '*' stands for any run of characters (also none), '?' for
 * exactly one character, and every other character for itself. Case-sensitive.
 */
public final class Wildcard {

	private Wildcard() {
	}

	public static boolean equalsOrMatch(String text, String pattern) {
		if (text == null || pattern == null)
			return false;
		return text.equals(pattern) || match(text, 0, pattern, 0);
	}

	private static boolean match(String text, int t, String pattern, int p) {
		// Backtracks only to the last '*', which is enough for a whole-string glob match.
		int starP = -1, starT = -1;
		while (t < text.length()) {
			if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == text.charAt(t))) {
				t++;
				p++;
			} else if (p < pattern.length() && pattern.charAt(p) == '*') {
				starP = p++;
				starT = t;
			} else if (starP >= 0) {
				// Let the last '*' absorb one more character and retry the pattern after it.
				p = starP + 1;
				t = ++starT;
			} else {
				return false;
			}
		}
		// Trailing stars match the empty rest, so "ab" matches "ab**".
		while (p < pattern.length() && pattern.charAt(p) == '*')
			p++;
		return p == pattern.length();
	}
}
