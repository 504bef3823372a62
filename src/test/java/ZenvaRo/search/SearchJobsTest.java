package ZenvaRo.search;

import static ZenvaRo.BridgeTestSupport.*;
import static org.junit.Assert.*;

import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.NumberAttributeValue;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.FindScope;
import ZenvaRo.Search.Unified.FindSelectorsResult;
import ZenvaRo.Search.Unified.PartialSearchRequest;
import ZenvaRo.Search.Unified.SearchOptions;
import ZenvaRo.Search.Unified.UnifiedSearchResult;
import ZenvaRo.Utils.ScreenData;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 5 and 6 through the bridge's public calls, on the window
 * root{ Beta, inner{ Alpha, Go, deep{ Alpho } } } (labels, a button and named panels).
 */
public class SearchJobsTest {
	/**
	 * Passed as the second SearchOptions argument in request(); the tests expect every match back,
	 * for example both Alpha and Alpho.
	 */
	static final int FIND_ALL = 1;
	/**
	 * Timeout handed to every bridge call below.
	 */
	static final int T = 5000;

	JFrame frame;
	JPanel root, inner, deep;
	JLabel alpho;
	JButton go;

	/**
	 * Kind 1 at level 1.0; job 6 shows such a value takes wildcards, as "Al*" matches Alpha and
	 * Alpho.
	 */
	static StringAttributeValue text(String v) {
		return new StringAttributeValue(true, 1, v, 1.0);
	}

	/**
	 * Only role, name and index are set. A null slot is not tested, so a tag with only a name
	 * matches panels by name alone.
	 */
	static AttributesContainer tag(StringAttributeValue role, StringAttributeValue name, NumberAttributeValue index) {
		return new AttributesContainer(role, name, null, null, null, null, null, null, null, null, index, null, null, null, false);
	}

	/**
	 * The accessible name lets a tag find the panel. Children are added in order, which fixes the
	 * depth-first order the results come back in.
	 */
	static JPanel panel(String name, Component... children) {
		JPanel p = new JPanel();
		p.getAccessibleContext().setAccessibleName(name);
		for (Component c : children)
			p.add(c);
		return p;
	}

	/**
	 * A new window for each test, so a selection or id from one test can't carry into the next.
	 */
	@Before
	public void setUp() throws Exception {
		alpho = new JLabel("Alpho");
		go = new JButton("Go");
		deep = panel("deep", alpho);
		inner = panel("inner", new JLabel("Alpha"), go, deep);
		root = panel("root", new JLabel("Beta"), inner);
		frame = show(root);
	}

	@After
	public void tearDown() throws Exception {
		dispose(frame);
	}

	/**
	 * Names in the order the bridge returned the results, so the array assertions check order too.
	 */
	static String[] names(SearchResult[] results) {
		String[] n = new String[results.length];
		for (int i = 0; i < n.length; i++)
			n[i] = results[i].element.getAccessibleName();
		return n;
	}

	@Test
	public void job5FindsElementsByAttributesInContainer() throws Exception {
		int h = handle(frame);
		// A null container searches from the window itself.
		AccessibleContext found = bridge().getElementInContainer(h, null, tag(text("push button"), null, null), T);
		assertSame(contextOf(go), found);
		// nIndex counts matches in depth-first order
		found = bridge().getElementInContainer(h, null, tag(text("label"), null, new NumberAttributeValue(1, 3, 1.0)), T);
		// In depth-first order the labels are Beta, Alpha, Alpho, so the index value 3 gives the
		// third one, Alpho.
		assertEquals("Alpho", found.getAccessibleName());
		// No match gives null, not an exception.
		assertNull(bridge().getElementInContainer(h, null, tag(text("label"), text("Gamma"), null), T));

		// Role "LABEL" in upper case is expected to match all three labels.
		AttributesContainer labels = AttributesContainer.buildFromRole(new StringAttributeValue(false, 1, "LABEL", 1.0));
		assertArrayEquals(new String[] { "Beta", "Alpha", "Alpho" },
				names(bridge().getElemCollectionInContainer(FindScope.FIND_DESCENDANTS, h, null, labels, 10, T)));
		// any other scope tests only the container's children
		AccessibleContext innerCtx = inner.getAccessibleContext();
		// Alpho sits under deep, not directly under inner, so Alpha is the only label child.
		assertArrayEquals(new String[] { "Alpha" },
				names(bridge().getElemCollectionInContainer(FindScope.FIND_CHILDREN, h, innerCtx, labels, 10, T)));
		// A limit of 2 cuts the three labels down to the first two.
		assertEquals(2, bridge().getElemCollectionInContainer(FindScope.FIND_DESCENDANTS, h, null, labels, 2, T).length);

		// Starting at inner leaves Beta out. This variant also fills in each result's position.
		SearchResult[] ex = bridge().getElemCollectionInContainerEx(FindScope.FIND_DESCENDANTS, h, innerCtx, labels, 10, T, new ScreenData(1.0f, 0, 0));
		assertArrayEquals(new String[] { "Alpha", "Alpho" }, names(ex));
		// The location is read on the event thread. With this ScreenData the position must equal
		// the label's on-screen bounds.
		Rectangle onScreen = onEdt(new Callable<Rectangle>() {
			public Rectangle call() {
				return new Rectangle(alpho.getLocationOnScreen(), alpho.getSize());
			}
		});
		assertEquals(onScreen, ex[1].position);
	}

	/**
	 * Tags are matched in order: the last one picks the targets, and each earlier one picks an
	 * ancestor of them.
	 */
	static PartialSearchRequest request(int scope, AttributesContainer... tags) {
		return new PartialSearchRequest(tags, new SearchOptions(scope, FIND_ALL, 10, 0, false, false, true, false), null, 0);
	}

	/**
	 * Ids are handed out upward from idStart; nextAvailableResultId tells where the next call may
	 * start.
	 */
	UnifiedSearchResult find(AccessibleContext context, long idStart, PartialSearchRequest... requests) {
		return bridge().findSelectors(handle(frame), context, requests, idStart, T, false, new ScreenData(1.0f, 0, 0));
	}

	@Test
	public void job6FindsSelectorsWithIdsLinkingTargetsToAncestors() throws Exception {
		// wildcard name, two tags
		PartialSearchRequest wildcard = request(FindScope.FIND_DESCENDANTS, tag(null, text("inner"), null), tag(text("label"), text("Al*"), null));
		PartialSearchRequest nothing = request(FindScope.FIND_DESCENDANTS, tag(text("label"), text("Gamma"), null));
		// One result per request, in request order.
		UnifiedSearchResult r = find(null, 100, wildcard, nothing);
		assertEquals(2, r.selectorsResult.length);

		FindSelectorsResult first = r.selectorsResult[0];
		assertNull(first.searchError);
		assertArrayEquals(new String[] { "Alpha", "Alpho" }, names(first.resultsCollection.results));
		// Two tags give one collection of ancestors, which holds inner.
		assertEquals(1, first.ancestorsResultsCollections.length);
		SearchResult innerResult = first.ancestorsResultsCollections[0].results[0];
		assertSame(contextOf(inner), innerResult.element);
		Set ids = new HashSet();
		ids.add(innerResult.id);
		for (SearchResult target : first.resultsCollection.results) {
			assertEquals(innerResult.id, target.parentId);
			assertEquals(1.0, target.getSelectorScore(), 0.0);
			// Every id lies in [100, nextAvailableResultId). It must also differ from inner's id
			// and from every other target's, since the set rejects a repeat.
			assertTrue(target.id >= 100 && target.id < r.nextAvailableResultId);
			assertTrue(ids.add(target.id));
		}

		// A request without a match reports an error but still gives an empty, non-null
		// collection.
		assertNotNull(r.selectorsResult[1].searchError);
		assertEquals(0, r.selectorsResult[1].resultsCollection.results.length);
	}

	@Test
	public void scopesDecideWhereEachTagMayMatch() throws Exception {
		AccessibleContext rootCtx = root.getAccessibleContext();
		AttributesContainer innerTag = tag(null, text("inner"), null), deepTag = tag(null, text("deep"), null);
		AttributesContainer label = tag(text("label"), null, null);
		// Row i uses scope i % 3, with the inner tag for i < 3 and the deep tag after that.
		String[][] expected = {
				{ "Alpha", "Alpho" }, { "Alpha" }, { "Alpha", "Alpho" }, // inner > label
				{}, {}, { "Alpho" } }; // deep > label: deep is no starting node
		int[] scopes = { FindScope.FIND_TOP_LEVEL, FindScope.FIND_CHILDREN, FindScope.FIND_DESCENDANTS };
		for (int i = 0; i < 6; i++) {
			PartialSearchRequest req = request(scopes[i % 3], i < 3 ? innerTag : deepTag, label);
			assertArrayEquals("case " + i, expected[i], names(find(rootCtx, 1, req).selectorsResult[0].resultsCollection.results));
		}
		// a single tag at top level is matched among the starting nodes only
		assertArrayEquals(new String[] { "Beta" },
				names(find(rootCtx, 1, request(FindScope.FIND_TOP_LEVEL, label)).selectorsResult[0].resultsCollection.results));
	}

	@Test
	public void rootTakesAnUsableIdWhenIdsStartAtZero() throws Exception {
		// without a context the window itself is the first node and takes the first id
		UnifiedSearchResult r = find(null, 0, request(FindScope.FIND_DESCENDANTS, tag(text("frame"), null, null), tag(null, text("Beta"), null)));
		SearchResult frameResult = r.selectorsResult[0].ancestorsResultsCollections[0].results[0];
		// Even when ids start at 0, the root must not get 0.
		assertTrue(frameResult.id != 0);
		assertArrayEquals(new String[] { "Beta" }, names(r.selectorsResult[0].resultsCollection.results));
	}

	@Test
	public void regexAndFuzzySelectorsRankByScore() throws Exception {
		AccessibleContext rootCtx = root.getAccessibleContext();
		// The pattern is lower case, yet it must match Alpha and Alpho and not Beta.
		PartialSearchRequest regex = request(FindScope.FIND_DESCENDANTS, tag(null, new StringAttributeValue(false, 2, "al.h[ao]", 1.0), null));
		assertArrayEquals(new String[] { "Alpha", "Alpho" }, names(find(rootCtx, 1, regex).selectorsResult[0].resultsCollection.results));

		// by name "Alpho" scores 1.0, "Alpha" 0.8, "Beta" less than the level; best first
		PartialSearchRequest fuzzy = request(FindScope.FIND_DESCENDANTS, tag(text("label"), new StringAttributeValue(true, 3, "Alpho", 0.5), null));
		SearchResult[] ranked = find(rootCtx, 1, fuzzy).selectorsResult[0].resultsCollection.results;
		assertArrayEquals(new String[] { "Alpho", "Alpha" }, names(ranked));
		// 0.9 is the mean of the two: (1.0 + 0.8) / 2.
		assertEquals(0.9, ranked[1].tagScore, 1e-9); // role 1.0 and name 0.8
	}
}
