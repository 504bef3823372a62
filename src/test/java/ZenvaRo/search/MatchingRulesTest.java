package ZenvaRo.search;

import static org.junit.Assert.*;

import ZenvaRo.BridgeTestSupport;
import ZenvaRo.Search.AttributeValue.NumberAttributeValue;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.DoubleSummaryStatistics;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules selector values match by: case, wildcards, regex, numbers, and the one score each
 * check adds.
 */
public class MatchingRulesTest {
	/**
	 * Shared by all checks in a test; each Matches call adds one sample.
	 */
	DoubleSummaryStatistics stats = new DoubleSummaryStatistics();

	@Before
	public void bridge() {
		BridgeTestSupport.bridge(); // the regex matcher asks the bridge for the platform level
	}

	boolean text(boolean caseSensitive, int type, String pattern, String value) {
		return new StringAttributeValue(caseSensitive, type, pattern, 1.0).Matches(value, stats);
	}

	@Test
	public void textMatchesPlainlyByWildcardOrRegexHonouringCase() {
		assertFalse(text(true, 1, "Alpha", "alpha"));
		assertTrue(text(false, 1, "Alpha", "ALPHA"));
		assertTrue(text(false, 1, "a?P*", "Alpha"));
		assertFalse(text(true, 1, "A?p", "Alpha"));
		// "*" matches even a null value.
		assertTrue(text(true, 1, "*", null));
		assertTrue(text(false, 2, "a.*A", "Alpha"));
		assertFalse(text(true, 2, "a.*A", "Alpha"));
		assertFalse(text(true, 2, "Al", "Alpha")); // the whole value must match
		assertTrue(text(true, 7, "Alpha", "Alpha")); // unknown types match as type 1
		// Nine checks, five of them matches, each scoring 1 or 0: 5/9.
		assertEquals(9, stats.GetCount());
		assertEquals(5.0 / 9, stats.GetAverage(), 1e-12);
	}

	@Test
	public void numbersMatchExactly() {
		assertTrue(new NumberAttributeValue(1, 3, 1.0).Matches(Integer.valueOf(3), stats));
		assertFalse(new NumberAttributeValue(1, 3, 1.0).Matches(Integer.valueOf(4), stats));
		assertFalse(new NumberAttributeValue(1, 3, 1.0).Matches(null, stats));
		assertEquals(3, stats.GetCount());
		// One match in three checks.
		assertEquals(1.0 / 3, stats.GetAverage(), 1e-12);
	}

	@Test
	public void fuzzyTypesScoreSimilarityAgainstTheLevel() {
		assertTrue(new StringAttributeValue(false, 3, "Alpho", 0.8).Matches("ALPHA", stats));
		assertFalse(new StringAttributeValue(true, 4, "Alpho", 0.9).Matches("Alpha", stats));
		assertTrue(new StringAttributeValue(true, 3, "Alpha", 1.0).Matches("Alpha", stats));
		assertEquals(3, stats.GetCount());
		// The exact match adds 1.0, so the two "Alpho" checks add 1.6 together.
		assertEquals(2.6, stats.sum, 1e-12);
		assertEquals(1.0, stats.max, 0.0); // an exact match scores exactly 1.0
	}

	@Test
	public void mergingPoolsSamplesAndCopiesStayApart() {
		stats.Accept(1.0);
		DoubleSummaryStatistics other = new DoubleSummaryStatistics();
		other.Accept(0.0);
		other.Accept(0.5);
		DoubleSummaryStatistics copy = new DoubleSummaryStatistics(stats);
		copy.Merge(other);
		// Merging null changes nothing.
		copy.Merge(null);
		assertEquals(3, copy.GetCount());
		// (1.0 + 0.0 + 0.5) / 3 = 0.5; the mean of the two averages would be (1.0 + 0.25) / 2 =
		// 0.625.
		assertEquals(0.5, copy.GetAverage(), 1e-12); // not the mean of the two averages
		assertEquals(1, stats.GetCount());
		// Copying null gives empty statistics.
		assertEquals(0, new DoubleSummaryStatistics(null).GetCount());
	}
}
