package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.CustomScrollable;
import ZenvaRo.CustomAccessible.CustomSelectableCell;
import ZenvaRo.CustomAccessible.CustomSelectableNode;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.NativeWindow.NativeWindowHelper;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.Utils.SwingUtils;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleValue;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Basic reads on an AccessibleContext (parent, top window, name, virtual name, role, states,
 * children) plus the tree hit test, tab items and scrolling. Parents go through CustomTranslator,
 * as children do, so wrapped and plain contexts compare alike. Nulls and exceptions give the
 * method's default.
 */
public class AccessibleContextUtils {

	private UiPathLogger logger = UiPathLoggerManager.getLogger();

	public AccessibleContextUtils() {
	}

	/**
	 * The parent, translated to its override where one is registered; null for the top and on
	 * failure.
	 */
	public AccessibleContext getAccessibleParentFromContext(AccessibleContext ac) {
		if (ac == null) {
			return null;
		}
		try {
			Accessible parent = ac.getAccessibleParent();
			if (parent == null) {
				return null;
			}
			// A failure while translating the parent is caught below and gives null, the same
			// result as having no parent.
			return CustomTranslator.getAccessible(parent).getAccessibleContext();
		} catch (Exception e) {
			logger.exception("getAccessibleParentFromContext exception ", e);
			return null;
		}
	}

	/**
	 * The top-level window context of a native window handle; null for 0 or an unknown handle.
	 * Also called off the EDT.
	 */
	public AccessibleContext getTopParentFromWnd(int hWnd) {
		if (hWnd == 0) {
			return null;
		}
		return getTopLevelObject(NativeWindowHelper.getContextFromNativeWindowHandle(hWnd));
	}

	/**
	 * The first window met walking up from ac, ac included; the walk stops there because AWT gives
	 * an owned dialog its owner as parent. Without a window, the last ancestor.
	 */
	public AccessibleContext getTopLevelObject(AccessibleContext ac) {
		AccessibleContext current = ac;
		while (current != null) {
			if (isTopLevelWindow(current)) {
				return current;
			}
			AccessibleContext parent = getAccessibleParentFromContext(current);
			if (parent == null) {
				return current;
			}
			current = parent;
		}
		// Reached only when ac itself is null, because the loop returns as soon as a context has
		// no parent.
		return null;
	}

	/**
	 * The role test runs first. The component test also runs when the role is something else or
	 * cannot be read, so a Window with an unusual role still counts as top level.
	 */
	private boolean isTopLevelWindow(AccessibleContext ac) {
		try {
			AccessibleRole role = ac.getAccessibleRole();
			if (role == AccessibleRole.FRAME || role == AccessibleRole.DIALOG || role == AccessibleRole.WINDOW) {
				return true;
			}
		} catch (Exception e) {
			logger.exception("isTopLevelWindow exception ", e);
		}
		return AccessibleComponentUtils.getComponentFromAccessibleContext(ac) instanceof Window;
	}

	public String getAccessibleNameFromContext(AccessibleContext ac) {
		if (ac == null) {
			return null;
		}
		try {
			return ac.getAccessibleName();
		} catch (Exception e) {
			logger.exception("getAccessibleNameFromContext exception ", e);
			return null;
		}
	}

	/**
	 * The element's own name; for the extended roles outside tables and tool bars, the name of the
	 * nearest preceding LABEL sibling; then the description; else null.
	 */
	public String getVirtualName(AccessibleContext ac) {
		if (ac == null) {
			return null;
		}
		try {
			String name = ac.getAccessibleName();
			if (hasText(name)) {
				return name;
			}

			AccessibleContext parent = null;
			// The parent is looked up only for the extended roles. For any other role it stays
			// null, and the sibling search is skipped.
			if (getAccessBridge().getExtendedVirtualNameSearchRoles().contains(ac.getAccessibleRole())) {
				parent = getAccessibleParentFromContext(ac);
			}
			if (parent != null && !getAccessBridge().getNoExtendedVirtualNameSearchParentRoles().contains(parent.getAccessibleRole())) {
				// Walks backwards from the sibling just before ac, so the nearest preceding label
				// wins. An index of -1 or 0 means the loop does not run.
				for (int i = ac.getAccessibleIndexInParent() - 1; i >= 0; i--) {
					AccessibleContext sibling = getChildFromContextSafe(parent, i);
					// Non-label siblings and labels with blank names are passed over, and the
					// search keeps going further back.
					if (sibling != null && sibling.getAccessibleRole() == AccessibleRole.LABEL) {
						String siblingName = sibling.getAccessibleName();
						if (hasText(siblingName)) {
							return siblingName;
						}
					}
				}
			}

			String description = ac.getAccessibleDescription();
			if (hasText(description)) {
				return description;
			}
		} catch (Exception e) {
			logger.exception("getVirtualName exception ", e);
		}
		return null;
	}

	/**
	 * A name made only of whitespace counts as no name.
	 */
	private static boolean hasText(String s) {
		return s != null && s.trim().length() > 0;
	}

	/**
	 * As getVirtualName, but an unnamed check box, radio button or toggle button gives "true" when
	 * checked and "false" otherwise.
	 */
	public String getVirtualAccessibleNameFromContext(AccessibleContext ac) {
		if (ac == null) {
			return null;
		}
		try {
			AccessibleRole role = ac.getAccessibleRole();
			if ((role == AccessibleRole.CHECK_BOX || role == AccessibleRole.RADIO_BUTTON || role == AccessibleRole.TOGGLE_BUTTON)
					&& !hasText(ac.getAccessibleName())) {
				boolean checked = hasAccessibleState(ac, AccessibleState.CHECKED);
				AccessibleValue value = ac.getAccessibleValue();
				// A CHECKED state wins outright. The value is read only when that state is absent,
				// and any non-zero integer part counts as checked: 1 gives "true", 0.5 truncates
				// to 0 and gives "false".
				if (!checked && value != null && value.getCurrentAccessibleValue() != null) {
					checked = value.getCurrentAccessibleValue().intValue() != 0;
				}
				return checked ? "true" : "false";
			}
		} catch (Exception e) {
			// After an exception, the element falls back to the plain virtual name instead of
			// "true" or "false".
			logger.exception("getVirtualAccessibleNameFromContext exception ", e);
		}
		return getVirtualName(ac);
	}

	/**
	 * The en-US role string, the form the selector matcher and the events use.
	 */
	public String getAccessibleRoleStringFromContext(AccessibleContext ac) {
		if (ac == null) {
			return null;
		}
		try {
			AccessibleRole role = ac.getAccessibleRole();
			// Locale.US is fixed, so the string does not change with the JVM's default locale.
			return role == null ? null : role.toDisplayString(Locale.US);
		} catch (Exception e) {
			logger.exception("getAccessibleRoleStringFromContext exception ", e);
			return null;
		}
	}

	/**
	 * A copy of the context's states, never null: callers add to it and test it directly.
	 */
	public AccessibleStateSet getAccessibleStateSetFromContext(AccessibleContext ac) {
		AccessibleStateSet copy = new AccessibleStateSet();
		if (ac == null) {
			return copy;
		}
		try {
			AccessibleStateSet states = ac.getAccessibleStateSet();
			if (states != null) {
				// Copying the states into a fresh set means a caller that adds to the result never
				// changes the context's own set.
				copy.addAll(states.toArray());
			}
		} catch (Exception e) {
			logger.exception("getAccessibleStateSetFromContext exception ", e);
		}
		return copy;
	}

	public boolean hasAccessibleState(AccessibleContext ac, AccessibleState state) {
		return getAccessibleStateSetFromContext(ac).contains(state);
	}

	/**
	 * The en-US state strings joined by ",", e.g. "enabled,focusable,visible,showing"; checkJState
	 * and the selectors read this form.
	 */
	public String getStateSetString(AccessibleStateSet states) {
		if (states == null) {
			return null;
		}
		// The order follows toArray. An empty set gives "", which is different from null for a
		// null set.
		AccessibleState[] array = states.toArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(array[i].toDisplayString(Locale.US));
		}
		return sb.toString();
	}

	/**
	 * -1 for a null context or on failure.
	 */
	public int getAccessibleChildrenCountFromContext(AccessibleContext ac) {
		// -1 keeps "no context" apart from a context with zero children.
		if (ac == null) {
			return -1;
		}
		try {
			return ac.getAccessibleChildrenCount();
		} catch (Exception e) {
			logger.exception("getAccessibleChildrenCountFromContext exception ", e);
			return -1;
		}
	}

	/**
	 * The child's own context, not translated (callers translate it); null when out of range or on
	 * failure.
	 */
	public AccessibleContext getChildFromContextSafe(AccessibleContext ac, int index) {
		if (ac == null) {
			return null;
		}
		try {
			// The range is checked here, so an index outside the count returns null without ever
			// calling getAccessibleChild.
			if (index < 0 || index >= ac.getAccessibleChildrenCount()) {
				return null;
			}
			Accessible child = ac.getAccessibleChild(index);
			if (child == null) {
				return null;
			}
			return child.getAccessibleContext();
		} catch (Exception e) {
			logger.exception("getChildFromContextSafe exception ", e);
			return null;
		}
	}

	/**
	 * The tree node at a screen point, at any depth: found through the tree context's own children,
	 * as it hands them out (so an override's wrappers come back), going into expanded nodes. Null
	 * when no node's bounds hold the point, so that the caller goes on with the generic search.
	 */
	public AccessibleContext getChildFromTree(Point pt, AccessibleContext tree) {
		if (tree == null) {
			return null;
		}
		try {
			return getTreeNodeAt(pt, tree);
		} catch (Exception e) {
			logger.exception("getChildFromTree exception ", e);
			return null;
		}
	}

	/**
	 * The search is depth-first in child order, and the first hit wins. A node's own bounds are
	 * tested before its children, and collapsed nodes are never entered.
	 */
	private AccessibleContext getTreeNodeAt(Point pt, AccessibleContext parent) {
		int count = parent.getAccessibleChildrenCount();
		for (int i = 0; i < count; i++) {
			AccessibleContext node = getChildFromContextSafe(parent, i);
			if (node == null) {
				continue;
			}
			// A node with no screen bounds is not matched, but it is still descended into when it
			// is expanded.
			Rectangle bounds = getAccessBridge().getAccComponentUtils().getAccessibleBoundsOnScreenFromContext(node);
			if (bounds != null && bounds.contains(pt)) {
				return node;
			}
			if (hasAccessibleState(node, AccessibleState.EXPANDED)) {
				AccessibleContext found = getTreeNodeAt(pt, node);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * No context in the tree keeps a cache, so there is nothing to compute.
	 */
	public void calculateCacheIfNecessary(AccessibleContext ac) {
	}

	public void resetCacheIfNecessary(AccessibleContext ac) {
	}

	/**
	 * An ancestor becomes a selector tag when it has a non-blank name.
	 */
	public boolean isInterestingForSelector(String name, AccessibleRole role) {
		// The role is ignored; only the name decides.
		return hasText(name);
	}

	/**
	 * True when a label-like element (label, text, unknown) is indexed inside a table, tree or list,
	 * which would take too long.
	 */
	public boolean isParentRoleIgnoredForIndex(AccessibleContext obj, AccessibleContext parent) {
		if (obj == null || parent == null) {
			return false;
		}
		try {
			AccessibleRole role = obj.getAccessibleRole();
			AccessibleRole parentRole = parent.getAccessibleRole();
			return (role == AccessibleRole.LABEL || role == AccessibleRole.TEXT || role == AccessibleRole.UNKNOWN)
					&& (parentRole == AccessibleRole.TABLE || parentRole == AccessibleRole.TREE || parentRole == AccessibleRole.LIST);
		} catch (Exception e) {
			logger.exception("isParentRoleIgnoredForIndex exception ", e);
			return false;
		}
	}

	/**
	 * The tab titles of a JTabbedPane, else the names of the PAGE_TAB children in order; null on
	 * failure.
	 */
	public List getAllTabItems(AccessibleContext tabList) {
		if (tabList == null) {
			return null;
		}
		try {
			// A non-null result from the Swing path is returned even when it is empty, and then
			// the accessible children are not scanned.
			List items = SwingUtils.getAllTabItemsFromSwingJTabbedPane(tabList);
			if (items != null) {
				return items;
			}
			items = new ArrayList();
			int count = getAccessibleChildrenCountFromContext(tabList);
			for (int i = 0; i < count; i++) {
				AccessibleContext child = getChildFromContextSafe(tabList, i);
				if (child != null && child.getAccessibleRole() == AccessibleRole.PAGE_TAB) {
					// A PAGE_TAB with no name adds a null entry, so the list keeps one entry per
					// tab.
					items.add(child.getAccessibleName());
				}
			}
			return items;
		} catch (Exception e) {
			logger.exception("getAllTabItems exception ", e);
			return null;
		}
	}

	/**
	 * A CustomScrollable ancestor scrolls its child on the path first. Otherwise Swing scrolls: the
	 * element's own JComponent, or for an item without one the nearest ancestor component (table
	 * cell, list index, tree path, or the element's bounds). False when nothing applies.
	 */
	public boolean scrollIntoView(AccessibleContext ac) {
		if (ac == null) {
			return false;
		}
		try {
			// child always holds the ancestor's direct child on the path from ac. The bounds
			// passed are those of ac itself, relative to that ancestor.
			AccessibleContext child = ac;
			AccessibleContext ancestor = getAccessibleParentFromContext(ac);
			while (ancestor != null) {
				if (ancestor instanceof CustomScrollable) {
					((CustomScrollable) ancestor).scrollIntoView(child, getBoundsRelativeTo(ac, ancestor));
					return true;
				}
				child = ancestor;
				ancestor = getAccessibleParentFromContext(ancestor);
			}

			// Reached only when no ancestor is a CustomScrollable. The element's own JComponent
			// scrolls its full local rectangle, (0, 0, width, height).
			Component comp = AccessibleComponentUtils.getComponentFromAccessibleContext(ac);
			if (comp instanceof JComponent) {
				((JComponent) comp).scrollRectToVisible(new Rectangle(0, 0, comp.getWidth(), comp.getHeight()));
				return true;
			}

			// The ancestor walk starts over from ac to find the nearest ancestor that has a Swing
			// component.
			child = ac;
			ancestor = getAccessibleParentFromContext(ac);
			while (ancestor != null) {
				Component parentComp = AccessibleComponentUtils.getComponentFromAccessibleContext(ancestor);
				if (parentComp instanceof JTable) {
					// This is the index of the direct child under the table, split row-major. For
					// example, index 7 with 3 columns gives cell (2, 1), and spacing is included
					// in the cell rectangle.
					int index = child.getAccessibleIndexInParent();
					AccessibleTableUtils tableUtils = getAccessBridge().getAccTableUtils();
					int row = tableUtils.getAccessibleTableRow(ancestor.getAccessibleTable(), index);
					int col = tableUtils.getAccessibleTableColumn(ancestor.getAccessibleTable(), index);
					JTable table = (JTable) parentComp;
					table.scrollRectToVisible(table.getCellRect(row, col, true));
					return true;
				}
				if (parentComp instanceof JList) {
					((JList) parentComp).ensureIndexIsVisible(child.getAccessibleIndexInParent());
					return true;
				}
				if (parentComp instanceof JTree) {
					// The path is read by reflection from the field named "path" on ac, not on
					// child. Any other value makes the call give false.
					Object path = ReflectionHelpers.getDeclaredField(ac, "path", true);
					if (!(path instanceof TreePath)) {
						return false;
					}
					((JTree) parentComp).scrollPathToVisible((TreePath) path);
					return true;
				}
				if (parentComp instanceof JComponent) {
					Rectangle rect = getBoundsRelativeTo(ac, ancestor);
					if (rect == null) {
						return false;
					}
					((JComponent) parentComp).scrollRectToVisible(rect);
					return true;
				}
				// An ancestor whose component is not Swing ends the walk with false. Only
				// ancestors with no component at all are passed through.
				if (parentComp != null) {
					return false;
				}
				child = ancestor;
				ancestor = getAccessibleParentFromContext(ancestor);
			}
		} catch (Exception e) {
			logger.exception("scrollIntoView exception ", e);
		}
		return false;
	}

	// The bounds of ac in the coordinates of other, or null when either is not on screen.
	private Rectangle getBoundsRelativeTo(AccessibleContext ac, AccessibleContext other) {
		AccessibleComponentUtils componentUtils = getAccessBridge().getAccComponentUtils();
		Rectangle rect = componentUtils.getAccessibleBoundsOnScreenFromContext(ac);
		Rectangle otherRect = componentUtils.getAccessibleBoundsOnScreenFromContext(other);
		if (rect == null || otherRect == null) {
			return null;
		}
		// For example, ac at (150, 220) and other at (100, 200) give a rectangle at (50, 20) with
		// the same size.
		rect.translate(-otherRect.x, -otherRect.y);
		return rect;
	}

	/**
	 * Controls that own selectable items: combo boxes, lists, trees, tab lists and the custom
	 * selectable cells and nodes. Tree nodes also have an AccessibleSelection, so that is not used.
	 */
	public boolean IsSelectable(AccessibleContext ac) {
		if (ac == null) {
			return false;
		}
		// Custom cells and nodes are checked before the role, so they count whatever role they
		// report.
		if (ac instanceof CustomSelectableCell || ac instanceof CustomSelectableNode) {
			return true;
		}
		try {
			AccessibleRole role = ac.getAccessibleRole();
			return role == AccessibleRole.COMBO_BOX || role == AccessibleRole.LIST || role == AccessibleRole.TREE
					|| role == AccessibleRole.PAGE_TAB_LIST;
		} catch (Exception e) {
			logger.exception("IsSelectable exception ", e);
			return false;
		}
	}

	private UiPathBridgeImpl getAccessBridge() {
		return UiPathBridgeImpl.theAccessBridge;
	}
}
