/*
 * Exposes a tree widget, reached only through reflection on `source`, to the Java Accessibility
 * API as a TREE and as a hierarchy of node wrappers. `AccessibleJFTree` answers top-level queries
 * and holds the reflective helpers, and the nested `AccessibleJFTreeNode` calls those helpers
 * through its `tree` reference for every state, bounds, child and selection query. Nothing is
 * cached: each query re-reads the widget, and each child lookup builds a new wrapper. Selections
 * and actions go back to the widget as select, item-event and top-node calls in that order.
 */
package ZenvaRo.CustomAccessible.JBK;

import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * At this level, selection concerns the root node alone: index 0 stands for the root whether or
 * not the root is drawn, and any other index is ignored or reported as unselected.
 */
public class AccessibleJFTree extends AccessibleJFContainer implements AccessibleSelection {
    public AccessibleJFTree(Object source) {
        super(source);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TREE;
    }

    @Override
    public int getAccessibleChildrenCount() {
        // With a hidden root, the root's children become this component's direct children, so a
        // root with three children gives a count of 3. A null root logs an error and gives 0.
        int count = 0;
        if (isVisibleRoot()) {
            // 根节点可见时只有根节点一个子项
            count = 1;
            logger.trace("AccessibleJFTree getAccessibleChildrenCount: visible root");
        } else {
            count = getChildCount(getRoot());
            logger.trace("AccessibleJFTree getAccessibleChildrenCount: not visible root, children count = " + count);
        }
        return count;
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        // Bounds are checked against the live count first, so a stale index returns null instead
        // of reaching the widget.
        if (i < 0 || i >= getAccessibleChildrenCount()) {
            return null;
        } else if (!isVisibleRoot()) {
            Object node = getChild(getRoot(), i);
            return new AccessibleJFTreeNode(this, node, i, null);
        } else if (i == 0) {
            Object node = getRoot();
            if (node != null) {
                return new AccessibleJFTreeNode(this, node, i, null);
            }
        }
        return null;
    }

    @Override
    public void addAccessibleSelection(int i) {
        // Selecting fires an item event for the same node and then passes it to `setTopNode`, the
        // same sequence a node wrapper uses for its own children.
        if (i == 0) {
            Object node = getRoot();
            select(node);
            sendItemEvent(node);
            setTopNode(node);
        }
    }

    @Override
    public void clearAccessibleSelection() {
        // Clearing deselects only the root; selected descendants are left as they are.
        deselect(getRoot());
    }

    @Override
    public Accessible getAccessibleSelection(int i) {
        // Because the selection count is 0 or 1, index 0 is the only index that can yield the root
        // wrapper, always with index in parent 0.
        if (i < 0 || i >= getAccessibleSelectionCount()) {
            return null;
        } else {
            return new AccessibleJFTreeNode(this, getRoot(), 0, null);
        }
    }

    @Override
    public int getAccessibleSelectionCount() {
        if (isSelected(getRoot())) {
            // 只处理根节点
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isAccessibleChildSelected(int i) {
        if (i == 0) {
            // 只处理根节点
            return isSelected(getRoot());
        }
        return false;
    }

    @Override
    public void removeAccessibleSelection(int i) {
        if (i == 0) {
            deselect(getRoot());
        }
    }

    @Override
    public void selectAllAccessibleSelection() {
        // Select-all maps to selecting index 0, that is, the root.
        addAccessibleSelection(0);
    }

    private boolean isVisibleRoot() {
        // Each reflective getter in this class falls back to false or 0 when the call yields null,
        // so callers get a neutral value instead of a NullPointerException.
        Boolean ret = (Boolean) ReflectionHelpers.callMethod(source, "isVisibleRoot");
        return ret != null ? ret.booleanValue() : false;
    }

    private Object getRoot() {
        return ReflectionHelpers.callMethod(source, "getRoot");
    }

    private int getChildCount(Object jfTreeNode) {
        int ret = 0;
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree getChildCount: jfTreeNode is null");
        } else {
            Integer count = (Integer) ReflectionHelpers.callMethod(jfTreeNode, "getChildCount");
            ret = count != null ? count.intValue() : 0;
        }
        return ret;
    }

    private Object getChild(Object jfTreeNode, int index) {
        Object ret = null;
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree getChild: jfTreeNode is null");
        } else if (index >= 0 && index < getChildCount(jfTreeNode)) {
            ret = ReflectionHelpers.callMethod(jfTreeNode, "getChild", new Object[] { Integer.valueOf(index) });
        }
        return ret;
    }

    private boolean hasChildren(Object jfTreeNode) {
        boolean ret = false;
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree hasChildren: jfTreeNode is null");
        } else {
            Boolean bool = (Boolean) ReflectionHelpers.callMethod(jfTreeNode, "hasChildren");
            ret = bool != null ? bool.booleanValue() : false;
        }
        return ret;
    }

    private Object[] getChildren(Object jfTreeNode) {
        Object[] ret = null;
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree getChildren: jfTreeNode is null");
        } else {
            ret = (Object[]) ReflectionHelpers.callMethod(jfTreeNode, "getChildren");
        }
        return ret;
    }

    private Object[] getColumnObjects(Object jfTreeNode) {
        if (jfTreeNode != null) {
            return (Object[]) ReflectionHelpers.callMethod(jfTreeNode, "getColumnObjects");
        }
        return null;
    }

    private Rectangle getViewportRect() {
        return (Rectangle) ReflectionHelpers.callMethod(source, "getViewportRect");
    }

    private int getRowHeight() {
        Number height = (Number) ReflectionHelpers.callMethod(source, "getRowHeight");
        return height != null ? height.intValue() : 0;
    }

    private int getScrollValue() {
        // The vertical scroll position is read from the widget's `vertValue` field directly, not
        // through a method, and is treated as 0 when the read yields null.
        Number value = (Number) ReflectionHelpers.getDeclaredField(source, "vertValue");
        return value != null ? value.intValue() : 0;
    }

    private int getHeaderHeight() {
        Number height = (Number) ReflectionHelpers.callMethod(source, "getHeaderHeight");
        return height != null ? height.intValue() : 0;
    }

    private boolean isVisibleHeader() {
        Boolean ret = (Boolean) ReflectionHelpers.callMethod(source, "isVisibleHeader");
        return ret != null ? ret.booleanValue() : false;
    }

    private Vector getVisibleNodes() {
        // Returns the widget's own vector of currently displayed nodes; row positions in
        // `getBounds` are indexes into it.
        return (Vector) ReflectionHelpers.getDeclaredField(source, "visibleNode");
    }

    private int getVisibleNodeIndex(Object jfTreeNode) {
        int ret = 0;
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree getVisibleNodeIndex: jfTreeNode is null");
        } else {
            Vector visibleNodes = getVisibleNodes();
            if (visibleNodes != null) {
                // `indexOf` gives -1 for a node that is not displayed, such as one under a
                // collapsed parent. The method returns 0 only when the node or the vector is null.
                ret = visibleNodes.indexOf(jfTreeNode);
            }
        }
        return ret;
    }

    /**
     * The name is built by joining the string form of each non-null column object with single
     * spaces. For example, columns `"Name"`, null, `"42"` give `"Name 42"`, and no columns give
     * the empty string.
     */
    private String getNodeText(Object jfTreeNode) {
        String ret = "";
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree getNodeText: jfTreeNode is null");
        } else {
            try {
                Object[] columnObjects = getColumnObjects(jfTreeNode);
                if (columnObjects != null) {
                    for (int i = 0; i < columnObjects.length; i++) {
                        if (columnObjects[i] != null) {
                            String text = columnObjects[i].toString();
                            if (text != null) {
                                // A space is added only once some text exists, so there are no
                                // leading or doubled separators when earlier columns are null.
                                if (!ret.equals("")) {
                                    ret += " ";
                                }
                                ret += text;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure part way through is logged, and the text gathered up to that column is
                // still returned.
                logger.exception("AccessibleJFTree getNodeText: jfTreeNode exception ", e);
            } catch (Error e) {
                logger.error("AccessibleJFTree getNodeText error " + e.toString());
            }
        }
        return ret;
    }

    private boolean isSelected(Object jfTreeNode) {
        boolean ret = false;
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree isSelected: jfTreeNode is null");
        } else {
            Boolean isSel = (Boolean) ReflectionHelpers.callMethod(source, "isSelected", new Object[] { jfTreeNode });
            ret = isSel != null ? isSel.booleanValue() : false;
        }
        return ret;
    }

    private void select(Object jfTreeNode) {
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree select: jfTreeNode is null");
        } else {
            ReflectionHelpers.callMethod(source, "select", new Object[] { jfTreeNode });
        }
    }

    private void sendItemEvent(Object jfTreeNode) {
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree select: jfTreeNode is null");
        } else {
            ReflectionHelpers.callDeclaredMethod(source, "sendItemEvent", new Object[] { jfTreeNode, Integer.valueOf(1) }); // 模拟单击
        }
    }

    private void deselect(Object jfTreeNode) {
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree deselect: jfTreeNode is null");
        } else {
            ReflectionHelpers.callMethod(source, "deselect", new Object[] { jfTreeNode });
        }
    }

    private void setTopNode(Object jfTreeNode) {
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree setTopNode: jfTreeNode is null");
        } else {
            ReflectionHelpers.callMethod(source, "setTopNode", new Object[] { jfTreeNode });
        }
    }

    private boolean isMultipleMode() {
        Boolean ret = (Boolean) ReflectionHelpers.callMethod(source, "isMultipleMode");
        return ret != null ? ret.booleanValue() : false;
    }

    private boolean isOpened(Object jfTreeNode) {
        boolean ret = false;
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree isOpened: jfTreeNode is null");
        } else {
            Boolean bool = (Boolean) ReflectionHelpers.callMethod(source, "isOpened", new Object[] { jfTreeNode });
            ret = bool != null ? bool.booleanValue() : false;
        }
        return ret;
    }

    private int getHierarchy(Object jfTreeNode) { // 节点层级
        int ret = 0;
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree getHierarchy: jfTreeNode is null");
        } else {
            Number hierarchy = (Number) ReflectionHelpers.callDeclaredMethod(source, "getHierarchy", new Object[] { jfTreeNode });
            ret = hierarchy != null ? hierarchy.intValue() : 0;
        }
        return ret;
    }

    private int getAncestorOffset(Object jfTreeNode) {
        int ret = 0;
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree getAncestorOffset: jfTreeNode is null");
        } else {
            Number offset = (Number) ReflectionHelpers.callDeclaredMethod(source, "getAncestorOffset", new Object[] { jfTreeNode });
            ret = offset != null ? offset.intValue() : 0;
        }
        return ret;
    }

    private int getIndent() {
        Number indent = (Number) ReflectionHelpers.callMethod(source, "getIndent");
        return indent != null ? indent.intValue() : 0;
    }

    private int getHorizontalScrollbarValue() {
        Object horizontalScrollbar = ReflectionHelpers.getDeclaredField(source, "horizontalScrollbar");
        if (horizontalScrollbar != null) {
            Number value = (Number) ReflectionHelpers.callMethod(horizontalScrollbar, "getValue");
            return value != null ? value.intValue() : 0;
        }
        return 0;
    }

    private int getCellWidth(Object jfTreeNode) {
        int ret = 0;
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree getCellWidth: jfTreeNode is null");
        } else {
            // The width comes from the preferred size of the first entry that `dataTable` holds
            // for this node. It stays 0 when the table, the entry or the size is missing, and
            // `getBounds` then falls back to the column width.
            Hashtable dataTable = (Hashtable) ReflectionHelpers.getDeclaredField(source, "dataTable");
            if (dataTable != null) {
                Object[] cellArray = (Object[]) dataTable.get(jfTreeNode);
                if (cellArray != null && cellArray.length > 0) {
                    Dimension dimension = (Dimension) ReflectionHelpers.callMethod(cellArray[0], "getPreferredSize");
                    if (dimension != null) {
                        ret = dimension.width;
                    }
                }
            }
        }
        return ret;
    }

    private int getColumnWidth(int column) {
        Number width = (Number) ReflectionHelpers.callMethod(source, "getColumnWidth", new Object[] { Integer.valueOf(column) });
        return width != null ? width.intValue() : 0;
    }

    private boolean isVisibleButton(Object jfTreeNode) {
        boolean ret = false;
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree isvisibleButton: jfTreeNode is null");
        } else {
            // The flag is a single field on the widget, not a per-node value; the node argument is
            // only checked for null.
            Boolean bool = (Boolean) ReflectionHelpers.getDeclaredField(source, "visibleButton");
            ret = bool != null ? bool.booleanValue() : false;
        }
        return ret;
    }

    private int getBTN_SIZE_SPACE() {
        Number btnSizeSpace = (Number) ReflectionHelpers.getDeclaredField(source, "BTN_SIZE_SPACE");
        return btnSizeSpace != null ? btnSizeSpace.intValue() : 0;
    }

    private boolean hasViewImage(Object jfTreeNode) {
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree hasViewImage: jfTreeNode is null");
        } else {
            Object image = ReflectionHelpers.callDeclaredMethod(source, "getViewImage", new Object[] { jfTreeNode });
            if (image != null) {
                return true;
            }
        }
        return false;
    }

    private int getOffset(Object jfTreeNode) {
        int ret = 0;
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree getOffset: jfTreeNode is null");
        } else {
            Number offset = (Number) ReflectionHelpers.callDeclaredMethod(source, "getOffset", new Object[] { jfTreeNode });
            ret = offset != null ? offset.intValue() : 0;
        }
        return ret;
    }

    private void setNormalMouseCursor() {
        Object cursor = ReflectionHelpers.getDeclaredField(source, "cursorNormal");
        if (cursor != null) {
            ReflectionHelpers.callDeclaredMethod(source, "setCursor", new Object[] { cursor });
        }
    }

    private void processMouseEvent(MouseEvent e) {
        ReflectionHelpers.callDeclaredMethod(source, "processMouseEvent", new Object[] { e });
    }

    private void makeVisibleNode(Object jfTreeNode) {
        if (jfTreeNode == null) {
            logger.error("AccessibleJFTree getOffset: jfTreeNode is null");
        } else {
            ReflectionHelpers.callDeclaredMethod(source, "makeVisibleNode", new Object[] { jfTreeNode });
        }
    }

    /**
     * Wraps one widget node and keeps the parent wrapper and index it was reached through. Its
     * selection methods act on this node's direct children, and its single action selects the node
     * itself.
     */
    protected static class AccessibleJFTreeNode extends AccessibleJFComponent implements AccessibleSelection, AccessibleAction {
        private Object jfTreeNode;
        private int indexInParent;
        private AccessibleJFTreeNode parentNode;
        private final AccessibleJFTree tree;

        public AccessibleJFTreeNode(AccessibleJFTree tree, Object jfTreeNode, int indexInParent, AccessibleJFTreeNode parent) {
            // The superclass gets no source object, so component behavior is supplied here by
            // delegating to `tree`.
            super(null);
            this.tree = tree;
            this.jfTreeNode = jfTreeNode;
            this.indexInParent = indexInParent;
            this.parentNode = parent;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AccessibleJFTreeNode)) {
                return false;
            }
            AccessibleJFTreeNode node = (AccessibleJFTreeNode) obj;
            // Wrappers are compared by the node they wrap, because a fresh wrapper is created on
            // every lookup and clients need two lookups of one node to match. A wrapper whose node
            // is null equals only itself.
            if (node.jfTreeNode == null) {
                return false;
            }
            return (node.jfTreeNode == jfTreeNode || node.jfTreeNode.equals(jfTreeNode));
        }

        @Override
        public int hashCode() {
            // This agrees with `equals`: the node's hash is used, and a wrapper with a null node
            // hashes by identity, just as it equals only itself.
            return jfTreeNode != null ? jfTreeNode.hashCode() : System.identityHashCode(this);
        }

        @Override
        public String getAccessibleName() {
            return tree.getNodeText(jfTreeNode);
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        @Override
        public Accessible getAccessibleParent() {
            if (parentNode != null) {
                return parentNode;
            } else {
                return tree;
            }
        }

        @Override
        public AccessibleStateSet getAccessibleStateSet() {
            // The tree's state set is the starting point, then SHOWING and VISIBLE are added or
            // removed to match this node.
            AccessibleStateSet stateSet = tree.getAccessibleStateSet();
            if (isShowing()) {
                stateSet.add(AccessibleState.SHOWING);
            } else {
                if (stateSet.contains(AccessibleState.SHOWING)) {
                    stateSet.remove(AccessibleState.SHOWING);
                }
            }
            if (isVisible()) {
                stateSet.add(AccessibleState.VISIBLE);
            } else {
                if (stateSet.contains(AccessibleState.VISIBLE)) {
                    stateSet.remove(AccessibleState.VISIBLE);
                }
            }
            // EXPANDABLE depends on `hasChildren`, separately from the open check below, which
            // always adds exactly one of EXPANDED or COLLAPSED.
            if (tree.hasChildren(jfTreeNode)) {
                stateSet.add(AccessibleState.EXPANDABLE);
            }
            if (tree.isOpened(jfTreeNode)) {
                stateSet.add(AccessibleState.EXPANDED);
            } else {
                stateSet.add(AccessibleState.COLLAPSED);
            }
            return stateSet;
        }

        @Override
        public int getAccessibleIndexInParent() {
            return indexInParent;
        }

        @Override
        public int getAccessibleChildrenCount() {
            int count = tree.getChildCount(jfTreeNode);
            logger.trace("AccessibleJFTreeNode indexInParent: " + indexInParent + "; getAccessibleChildrenCount: " + count);
            return count;
        }

        @Override
        public Accessible getAccessibleChild(int i) {
            if (i < 0 || i >= getAccessibleChildrenCount()) {
                return null;
            } else {
                Object node = tree.getChild(jfTreeNode, i);
                // The child keeps `i` as its index in parent and this wrapper as its parent, so
                // parent and index queries retrace the path used to reach it.
                return new AccessibleJFTreeNode(tree, node, i, this);
            }
        }

        @Override
        public boolean isVisible() {
            // Every node reports itself visible, so `isShowing` reduces to whether the tree is
            // showing.
            return true;
        }

        @Override
        public boolean isShowing() {
            return (tree.isShowing() && isVisible());
        }

        @Override
        public Rectangle getBounds() {
            // The bounds are derived from the tree's viewport rectangle, and the result is in the
            // same coordinates that `getLocationOnScreen` offsets from the tree's screen position.
            Rectangle rTree = tree.getViewportRect();
            if (rTree != null) {
                int rowHeight = tree.getRowHeight();
                int visibleLocation = tree.getVisibleNodeIndex(jfTreeNode);
                // A node that is not in the displayed list, such as a descendant of a collapsed
                // node, has no row and so no bounds.
                if (visibleLocation < 0) {
                    return null;
                }
                // Worked example for the vertical steps: viewport y 0, row height 20, scroll 10,
                // row 3 and a visible header of height 25 give y = 0 - 10 + 60 + 25 = 75.
                if (rowHeight != 0) {
                    rTree.y -= tree.getScrollValue();
                }
                rTree.y += visibleLocation * rowHeight;
                if (tree.isVisibleHeader()) {
                    rTree.y += tree.getHeaderHeight();
                }
                rTree.height = rowHeight;

                int hierarchy = tree.getHierarchy(jfTreeNode);
                // Depth is reduced by one when the root is hidden, so the first visible level
                // starts at indent 0.
                if (!tree.isVisibleRoot()) {
                    hierarchy--;
                }

                // Worked example: hierarchy 2 with a hidden root gives 1. With ancestor offset 0,
                // indent 16, horizontal scroll 0 and viewport x 0, this gives x = 16.
                rTree.x = (hierarchy + tree.getAncestorOffset(jfTreeNode)) * tree.getIndent() - tree.getHorizontalScrollbarValue() + rTree.x;

                // Continuing the example, a per-node offset of 1 adds another indent, giving x =
                // 32.
                rTree.x += tree.getOffset(jfTreeNode) * tree.getIndent();

                // The expand button space and, for nodes with an image, one square image slot the
                // size of the row height are added before the text starts. Continuing the example
                // with a button space of 12 and row height 20, x becomes 32 + 12 + 20 = 64.
                if (tree.isVisibleButton(jfTreeNode)) {
                    rTree.x += tree.getBTN_SIZE_SPACE();
                }
                if (tree.hasViewImage(jfTreeNode)) {
                    rTree.x += rTree.height;
                }
                // Continuing the example without a measured cell width: column 0 width 200 gives
                // width = 200 - 64 - 0 = 136.
                int cellWidth = tree.getCellWidth(jfTreeNode);
                if (cellWidth > 0) {
                    rTree.width = cellWidth;
                } else {
                    // Without a measured cell width the label spans to the right edge of column 0,
                    // which moves left by the scroll value as x does.
                    rTree.width = tree.getColumnWidth(0) - rTree.x  - tree.getHorizontalScrollbarValue();
                }
            }
            logger.trace("AccessibleJFTreeNode getBounds indexInParent: " + indexInParent + "; rect: " + rTree);

            return rTree;
        }

        @Override
        public Point getLocation() {
            // `getLocation` and `getSize` both recompute the full bounds, and both return null
            // whenever `getBounds` does.
            Rectangle r = getBounds();
            return (r != null) ? r.getLocation() : null;
        }

        @Override
        public Point getLocationOnScreen() {
            if (tree.isShowing()) {
                Point treeOnScreen = tree.getLocationOnScreen();
                Point offset = getLocation();
                if (treeOnScreen == null || offset == null) {
                    return null;
                }

                // The row offset is applied to the point returned by the tree's
                // `getLocationOnScreen`, which becomes the result.
                treeOnScreen.translate(offset.x, offset.y);
                logger.trace("AccessibleJFTreeNode getLocationOnScreen indexInParent: " + indexInParent + "; locationOnScreen: " + treeOnScreen);
                return treeOnScreen;
            }
            return null;
        }

        @Override
        public Dimension getSize() {
            Rectangle r = getBounds();
            return (r != null) ? r.getSize() : null;
        }

        @Override
        public void addAccessibleSelection(int i) {
            // An index is accepted only inside the live child count. The chosen child is selected,
            // gets an item event, and is then passed to `setTopNode`.
            if (i >= 0 && i < getAccessibleChildrenCount()) {
                Object node = tree.getChild(jfTreeNode, i);
                tree.select(node);
                tree.sendItemEvent(node);
                tree.setTopNode(node);
            }
        }

        @Override
        public void clearAccessibleSelection() {
            // Only this node's direct children are deselected; deeper selected nodes are not
            // touched.
            Object[] children = tree.getChildren(jfTreeNode);
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    tree.deselect(children[i]);
                }
            }
        }

        @Override
        public Accessible getAccessibleSelection(int i) {
            // `i` counts among the selected children only, while the wrapper keeps the child's
            // real position. For example, with children A, B, C where B and C are selected, i = 1
            // gives C with index in parent 2.
            int realSelectCount = 0;
            Accessible ret = null;
            Object[] children = tree.getChildren(jfTreeNode);
            if (children != null) {
                for (int j = 0; j < children.length; j++) {
                    if (!tree.isSelected(children[j])) {
                        continue;
                    }
                    if (realSelectCount++ == i) {
                        ret = new AccessibleJFTreeNode(tree, children[j], j, this);
                        break;
                    }
                }
            }
            return ret;
        }

        @Override
        public int getAccessibleSelectionCount() {
            int count = 0;
            Object[] children = tree.getChildren(jfTreeNode);
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    if (tree.isSelected(children[i])) {
                        count++;
                    }
                }
            }
            return count;
        }

        @Override
        public boolean isAccessibleChildSelected(int i) {
            if (i < 0 || i >= getAccessibleChildrenCount()) {
                return false;
            } else {
                return tree.isSelected(tree.getChild(jfTreeNode, i));
            }
        }

        @Override
        public void removeAccessibleSelection(int i) {
            if (i < 0 || i >= getAccessibleChildrenCount()) {
                // do nothing
            } else {
                tree.deselect(tree.getChild(jfTreeNode, i));
            }
        }

        @Override
        public void selectAllAccessibleSelection() {
            // Outside multiple-selection mode, select-all does nothing. In that mode, each child
            // is selected and gets its own item event, but `setTopNode` is not called.
            if (tree.isMultipleMode()) {
                Object[] children = tree.getChildren(jfTreeNode);
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        tree.select(children[i]);
                        tree.sendItemEvent(children[i]);
                    }
                }
            }
        }

        @Override
        public void requestFocus() {
            // Focus is expressed as selection only: no item event is sent, unlike
            // `doAccessibleAction`.
            tree.select(jfTreeNode);
        }

        @Override
        public boolean doAccessibleAction(int i) {
            // Any action index runs the single "click" action, and it reports success without
            // checking the widget's response.
            tree.select(jfTreeNode);
            tree.sendItemEvent(jfTreeNode);
            return true;
        }

        @Override
        public int getAccessibleActionCount() {
            return 1;
        }

        @Override
        public String getAccessibleActionDescription(int i) {
            if (i == 0) {
                return "click";
            } else {
                return null;
            }
        }
    }
}
