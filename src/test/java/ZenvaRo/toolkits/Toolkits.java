package ZenvaRo.toolkits;

import static ZenvaRo.BridgeTestSupport.bridge;

import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.SearchResult;

import javax.accessibility.AccessibleContext;

/**
 * What the toolkit tests share: elements found by role through the bridge's search, and their
 * names as the bridge reports them.
 */
class Toolkits {

	/** The children (scope FIND_CHILDREN = 1) or descendants (2) of parent whose role matches the pattern. */
	static AccessibleContext[] find(AccessibleContext parent, int scope, String role) {
		// Window handle 0, at most 100 results and a 10000 timeout; a tree with more matches is
		// cut off at 100.
		SearchResult[] found = bridge().getElemCollectionInContainer(scope, 0, parent,
				AttributesContainer.buildFromRole(new StringAttributeValue(false, 1, role, 1.0)), 100, 10000);
		AccessibleContext[] elements = new AccessibleContext[found.length];
		for (int i = 0; i < found.length; i++) {
			elements[i] = found[i].element;
		}
		return elements;
	}

	/**
	 * Names as the bridge reports them, which can differ from a component's text; for example, an
	 * Oracle button without text is named by its help text.
	 */
	static String[] names(int hWnd, AccessibleContext[] elements) {
		String[] names = new String[elements.length];
		for (int i = 0; i < elements.length; i++) {
			names[i] = bridge().getElemName(hWnd, elements[i]);
		}
		return names;
	}
}
