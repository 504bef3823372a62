/*
 * Pulls text out of accessibility trees: character ranges, per-character screen rectangles,
 * replacement of editable text, and JavaTextInfo records holding role, bounds, text and optional
 * character rectangles. parseObject walks a subtree depth first and asks getTextInfo whether each
 * node yields a record. Tables are flattened into one tab- and CRLF-separated record through the
 * table helper, and combo boxes are followed into their selected items. Other nodes are followed
 * into their children, which CustomTranslator may swap for its own accessibles. Sibling helpers
 * are reached through the static bridge instance.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.JavaTextInfo;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;

/*----------------------------------
    Accessible Text Utilities
  ---------------------------------*/
public class AccessibleTextUtils {
    private UiPathLogger logger;
    /**
     * getTextInfo returns null for these container roles, so parseObject records nothing for them
     * but still walks their children.
     */
    private static final Set rolesToSkipInTextInfo = new HashSet(Arrays.asList(new AccessibleRole[]{
        AccessibleRole.FRAME, AccessibleRole.PANEL, AccessibleRole.LAYERED_PANE, AccessibleRole.SCROLL_PANE, AccessibleRole.ROOT_PANE,
        AccessibleRole.VIEWPORT, AccessibleRole.FILLER, AccessibleRole.PAGE_TAB_LIST, AccessibleRole.MENU_BAR}));

    public AccessibleTextUtils() {
        logger = UiPathLoggerManager.getLogger();
    }
    
    private UiPathBridgeImpl getAccessBridge() {
        return UiPathBridgeImpl.theAccessBridge;
    }

    public AccessibleComponentUtils getAccessibleComponentUtils() {
        return getAccessBridge().getAccComponentUtils();
    }
    public AccessibleContextUtils getAccessibleContextUtils() {
        return getAccessBridge().getAccContextUtils();
    }
    public AccessibleSelectionUtils getAccessibleSelectionUtils() {
        return getAccessBridge().getAccSelectionUtils();
    }
    public AccessibleTableUtils getAccessibleTableUtils() {
        return getAccessBridge().getAccTableUtils();
    }

    /**
     * Returns the characters from start through end inclusive, read one at a time: for "Hello",
     * start 1 and end 3 give "ell". If start is greater than end, or end is at or past the
     * character count, the result is null. Characters reported as null are dropped, so the result
     * can be shorter than end - start + 1.
     */
    public String getAccessibleTextRangeFromContext(AccessibleContext ac, int start, int end) {
        if (ac != null) {
            AccessibleText at = ac.getAccessibleText();
            if (at != null) {

                if (start > end) {
                    return null;
                }
                int totalChars = at.getCharCount();
                if (end >= totalChars) {
                    return null;
                }
                StringBuffer textRange = new StringBuffer((end - start) + 1);

                for (int i = start; i <= end; i++) {
                    String characterAtIndex = at.getAtIndex(AccessibleText.CHARACTER, i);
                    if (characterAtIndex != null) {
                        textRange.append(characterAtIndex);
                    }
                }
                String calculatedText = textRange.toString();
                if (calculatedText != null) {
                    return calculatedText;
                }
            }
        } else {
            logger.debug("getAccessibleTextRangeFromContext; ac = null");
        }
        return null;
    }

    /**
     * Character bounds are relative to the component and are shifted by its screen origin: bounds
     * (10, 2, 7, 15) in a component at (200, 300) become (210, 302, 7, 15). A newline's width is
     * set to 0 so a line break takes no horizontal space. A component without screen bounds yields
     * null.
     */
    public Rectangle getAccessibleTextRectAtIndexFromContext(AccessibleContext ac, int index) {
        if (ac != null) {
            AccessibleText at = ac.getAccessibleText();
            if (at != null) {
                Rectangle rect = at.getCharacterBounds(index);
                if (rect != null) {
                    String characterAtIndex = at.getAtIndex(AccessibleText.CHARACTER, index);
                    if (characterAtIndex != null && characterAtIndex.equals("\n")) {
                        rect.width = 0;
                    }
                    Rectangle acRect = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext(ac);
                    if (acRect != null) {
                        rect.translate(acRect.x, acRect.y);
                        return rect;
                    }
                }
            }
        } else {
            logger.debug("getAccessibleTextRectAtIndexFromContext; ac = null");
        }
        return null;
    }

    /**
     * Replaces the whole text of an enabled editable element. Null input, no editable interface,
     * or a state set without ENABLED gives false.
     */
    public boolean setTextContents(AccessibleContext ac, String value) {
        try {
            if (ac == null || value == null) {
                logger.trace("setTextContents: null input");
                return false;
            }

            logger.trace("setTextContents: ac = " + ac + "; text = " + value);

            AccessibleEditableText at = ac.getAccessibleEditableText();
            if (at == null && ac instanceof AccessibleEditableText) {
                // Not all implementations of javax.accessibility.AccessibleEditableText returns a valid object from getAccessibleEditableText(), the object should include itself.
                at = (AccessibleEditableText) ac;
            }
            if (at != null) {
                AccessibleStateSet set = getAccessibleContextUtils().getAccessibleStateSetFromContext(ac);
                if (set.contains(AccessibleState.ENABLED)) {
                    at.setTextContents(value);
                    logger.trace("   setTextContents succeeded");
                    return true;
                } else {
                    logger.error("   text is not editable");
                    return false;
                }
            } else {
                logger.error("setTextContents: could not retrieve AccessibleEditableText interface");
                return false;
            }
         } catch (java.lang.NoClassDefFoundError e) {
             // a required accessibility class is missing at runtime
             return false;
        }
    }

    /**
     * Appends one JavaTextInfo for each emitted node to the caller's results list, depth first.
     * textFilter keeps only records whose text contains it, matched case-sensitively, and a null
     * filter keeps all records. skipFirstItem drops only the root's record, since every recursive
     * call passes false. Any Throwable is logged and swallowed, and whatever was already added
     * stays in the list.
     */
    public void parseObject(AccessibleContext ac, boolean skipFirstItem, boolean addCharacterBoundingRect, String textFilter, List results) {
        logger.trace("Start ParseObject");
        try {
            if (skipFirstItem == false) {
                JavaTextInfo info = getTextInfo(ac, addCharacterBoundingRect, false);
                if (info != null) {
                    if (textFilter == null) {
                        results.add(info);
                    } else if (info.text != null && info.text.indexOf(textFilter)!= -1) {
                        results.add(info);
                    }
                }
            }

            AccessibleSelection selection = ac.getAccessibleSelection();
            AccessibleRole accRole = ac.getAccessibleRole();

            // A table becomes one record and its children are not visited. Because
            // getAccessibleTableFromContext has just cached this pair, the reverse lookup returns
            // this same context.
            if (accRole == AccessibleRole.TABLE) {
                AccessibleTable at = getAccessibleTableUtils().getAccessibleTableFromContext(ac);
                if (at != null) {
                    AccessibleContext tableAc = getAccessibleTableUtils().getContextFromAccessibleTable(at);
                    JavaTextInfo tableText = getTextInfo(tableAc, addCharacterBoundingRect, false);
                    if (tableText != null) {
                        if (tableText.text == null) {
                            tableText.text = "";
                        }
                        int rows = at.getAccessibleRowCount();
                        int columns = at.getAccessibleColumnCount();

                        // Cells are joined with tabs and each row ends in CRLF: a 2x2 table with
                        // cells a, b, c, d appends "a\tb\r\nc\td\r\n" to the table's own text. A
                        // cell with no record adds neither text nor separator, so the columns of
                        // that row no longer line up.
                        for (int i = 0; i < rows; i++) {
                            for (int j = 0; j < columns; j++) {
                                AccessibleContext cellAc = getAccessibleTableUtils().getAccessibleTableCellAccessibleContext(at, i, j);
                                if (cellAc != null) {
                                    // skipNoRect is true here, so cells that report no bounds
                                    // still contribute their text.
                                    JavaTextInfo cellText = getTextInfo(cellAc, addCharacterBoundingRect, true);
                                    if (cellText != null) {
                                        tableText.text += cellText.text;
                                        if (j == (columns - 1)) {
                                            tableText.text += "\r\n";
                                        } else {
                                            tableText.text += "\t";
                                        }
                                    }
                                }
                            }
                        }

                        if (textFilter == null) {
                            results.add(tableText);
                        } else if (tableText.text != null && tableText.text.indexOf(textFilter) != -1) {
                            results.add(tableText);
                        }
                    }
                }
            } else if (selection != null && accRole == AccessibleRole.COMBO_BOX) {
                int n = selection.getAccessibleSelectionCount();
                for (int i = 0; i < n; i++) {
                    AccessibleContext selectedAc = getAccessibleSelectionUtils().getAccessibleSelectionFromContext(ac,i);
                    if (selectedAc != null) {
                        parseObject(selectedAc, false, addCharacterBoundingRect, textFilter, results);
                    }
                }
            } else {
                int count = getAccessibleContextUtils().getAccessibleChildrenCountFromContext(ac);
                for (int i = 0; i < count; i++) {
                    AccessibleContext childAc = getAccessibleContextUtils().getChildFromContextSafe(ac, i);
                    // A child that is not already a CustomAccessible may be swapped for the
                    // accessible that CustomTranslator builds from its Swing component, but only
                    // when the parent's role allows it. The swap is skipped if the child has no
                    // component or the translator returns null.
                    boolean canBeOverridden = CustomTranslator.isChildContextOverridable(accRole);
                    if( childAc != null && canBeOverridden && !(childAc instanceof CustomAccessible) ) {
                        Component comp = getAccessibleComponentUtils().getComponentFromAccessibleContext(childAc);
                        if (comp != null) {
                            Accessible accChild = CustomTranslator.getAccessible( comp );
                                if (accChild != null) {
                                    childAc = accChild.getAccessibleContext();
                                }
                        }
                    }
                    if( childAc != null ) {
                        parseObject(childAc, false, addCharacterBoundingRect, textFilter, results);
                    }
                }
            }
        } catch (Throwable e) {
           logger.exception( "ParseObject exception: ", e );
        }
        logger.trace("End ParseObject");
    }

    /**
     * Builds one record of role string, bounds and text for a node, or returns null so that
     * nothing is emitted. The text comes from the node's AccessibleText when present; otherwise a
     * combo box with a selection uses its accessible name, and any other node uses its accessible
     * name. With skipNoRect false, nodes without bounds are dropped.
     */
    public JavaTextInfo getTextInfo(AccessibleContext ac, boolean addCharacterBoundingRect, boolean skipNoRect) {
        logger.trace("Start GetTextInfo");
        if (ac == null) {
            logger.trace("GetTextInfo: ac is null");
            return null;
        }
        if (skipRoleInTextInfo(ac.getAccessibleRole())) {
            logger.trace("GetTextInfo: skip role");
            return null;
        }
        Rectangle r = getAccessibleComponentUtils().getElemRect(ac);
        if (!skipNoRect && r == null) {
            logger.trace("GetTextInfo: invalid size");
            return null;
        }
        JavaTextInfo textInfo = new JavaTextInfo();
        textInfo.role = getAccessibleContextUtils().getAccessibleRoleStringFromContext(ac);
        textInfo.rect = r;
        boolean isComboBox = false;
        AccessibleRole role = ac.getAccessibleRole();
        if (role == AccessibleRole.COMBO_BOX) {
            isComboBox = true;
        }
        AccessibleText at = ac.getAccessibleText();
        AccessibleSelection selection = ac.getAccessibleSelection();

        if (at != null) {
            int charCount = at.getCharCount();
            // A text component with no characters gives null, so an empty field produces no
            // record.
            if (charCount > 0) {
                textInfo.text = getAccessibleTextRangeFromContext(ac, 0, charCount - 1);
                if (addCharacterBoundingRect) {
                    List rectAtIndexes = new ArrayList();
                    for (int i = 0; i < charCount; i++) {
                        Rectangle rect = getAccessibleTextRectAtIndexFromContext(ac, i);
                        // One missing character rectangle discards the whole record instead of
                        // leaving gaps in charsRect.
                        if (rect == null) {
                            logger.trace("GetTextInfo: null character rectangle, returning null");
                            return null;
                        }
                        rectAtIndexes.add(rect);
                    }
                    textInfo.charsRect = (Rectangle[]) rectAtIndexes.toArray(new Rectangle[rectAtIndexes.size()]);
                }
            } else {
                logger.trace("GetTextInfo: charCount failed");
                return null;
            }
        } else if (selection != null && isComboBox) {
            int n = selection.getAccessibleSelectionCount();
            if (n > 0) {
                // Only the last selected index is checked. With exactly one selection whose
                // context cannot be read, that index is selected again and read once more. The
                // selected item only decides whether text is set; the text itself is the combo
                // box's own accessible name.
                AccessibleContext selectedAc = getAccessibleSelectionUtils().getAccessibleSelectionFromContext(ac,n-1);
                if (selectedAc == null && 1 == n) {
                    getAccessibleSelectionUtils().addAccessibleSelectionFromContext(ac,n-1);
                    selectedAc = getAccessibleSelectionUtils().getAccessibleSelectionFromContext(ac,n-1);
                }
                if (selectedAc != null) {
                    textInfo.text = getAccessibleContextUtils().getAccessibleNameFromContext(ac);
                }
            }
        } else {
            textInfo.text = getAccessibleContextUtils().getAccessibleNameFromContext(ac);
        }

        boolean isCheckBox = false;
        if (role == AccessibleRole.CHECK_BOX) {
            isCheckBox = true;
        }
        // A check box with no text gets "checked" when its virtual name is "true" and "unchecked"
        // otherwise.
        if (isCheckBox) {
            if (textInfo.text == null || textInfo.text.equals("")) {
                if ("true".equals(getAccessibleContextUtils().getVirtualAccessibleNameFromContext(ac))) {
                    textInfo.text = "checked";
                } else {
                    textInfo.text = "unchecked";
                }
            }

        }
        logger.trace("End GetTextInfo");
        return textInfo;
    }

    /**
     * Membership test against the role set above; a null role is not in the set, so it is not
     * skipped.
     */
    public boolean skipRoleInTextInfo(AccessibleRole role) {
        return rolesToSkipInTextInfo.contains(role);
    }
}
