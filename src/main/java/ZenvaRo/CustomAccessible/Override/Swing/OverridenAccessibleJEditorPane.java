/*
 * For editor panes that use an HTML editor kit, exposes the children held in the element info of
 * the kit's accessible context, reached by reflection, and otherwise defers to the base. For HTML
 * panes the constructor unhooks the base context from document and caret events, and
 * getAccessibleText unhooks the returned text object the same way. The child count reads the
 * element info's children list and tries to load it once if the list is missing.
 * getAccessibleChild wraps each child it finds with the pane and its index. Every getElementInfo
 * call first clears the kit's cached context field.
 */
package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleText;
import javax.swing.JEditorPane;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLEditorKit;

public class OverridenAccessibleJEditorPane extends OverridableAccessible {
    JEditorPane jEditorPane;

    public OverridenAccessibleJEditorPane(Object source) {
        super(source);
        if (source instanceof JEditorPane) {
            jEditorPane = (JEditorPane) source;
        } else {
            logger.error("OverridenAccessibleJEditorPanes: obj is not javax.swing.JEditorPane");
        }

        // Only for HTML panes, the base context is removed as document and caret listener when it
        // implements those interfaces.
        if (getHtmlEditorKit() != null) {
            if (baseAccessibleContext instanceof DocumentListener) {
                jEditorPane.getDocument().removeDocumentListener((DocumentListener) baseAccessibleContext);
            }
            if (baseAccessibleContext instanceof CaretListener) {
                jEditorPane.removeCaretListener((CaretListener) baseAccessibleContext);
            }
        }
    }

    /**
     * Returns the kit only when it is an HTMLEditorKit; plain or styled kits give null, and every
     * HTML path then falls back to the base.
     */
    private HTMLEditorKit getHtmlEditorKit() {
        EditorKit editorKit = jEditorPane.getEditorKit();
        if ((editorKit != null) && (editorKit instanceof HTMLEditorKit)) {
            return (HTMLEditorKit) editorKit;
        }
        return null;
    }

    private boolean isHTMLAccCtx() {
        if (getHtmlEditorKit() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the elementInfo field of the kit's accessible context, or null when the kit is not
     * HTML or it gives no context.
     */
    private Object getElementInfo() {
        HTMLEditorKit htmlEditorKit = getHtmlEditorKit();
        if (htmlEditorKit != null) {
            // clear the kit's cached accessible context so a fresh one is built below
            try {
                // If the private field cannot be found or set, the error is only logged and the
                // call below goes ahead with whatever context the kit returns.
                Field contextField = htmlEditorKit.getClass().getDeclaredField("accessibleContext");
                contextField.setAccessible(true);
                contextField.set(htmlEditorKit, null);
                contextField.setAccessible(false);
            } catch (NoSuchFieldException e) {
                logger.exception("OverridenAccessibleJEditorPanes: exception", e);
            } catch (IllegalArgumentException e) {
                logger.exception("OverridenAccessibleJEditorPanes: exception", e);
            } catch (IllegalAccessException e) {
                logger.exception("OverridenAccessibleJEditorPanes: exception", e);
            }
            AccessibleContext accctx = htmlEditorKit.getAccessibleContext();
            if (accctx != null) {
                return ReflectionHelpers.getDeclaredField(accctx, "elementInfo");
            }
        }
        return null;
    }

    /**
     * Returns the children field only when it is an ArrayList; anything else, including null,
     * gives null so the caller can try loading.
     */
    private ArrayList getChildrenList() {
        if (isHTMLAccCtx()) {
            Object elementInfo = getElementInfo();
            if (elementInfo == null) {
                return null;
            }
            Object children = ReflectionHelpers.getDeclaredField(elementInfo, "children");
            if (children instanceof ArrayList) {
                return (ArrayList) children;
            }
        }
        return null;
    }

    /**
     * Invokes loadChildren on the element info, passing its own element field, and does nothing
     * when either is null.
     */
    private void tryLoadChildren() {
        if (isHTMLAccCtx()) {
            Object elementInfo = getElementInfo();
            if (elementInfo != null) {
                Object element = ReflectionHelpers.getDeclaredField(elementInfo, "element");
                if (element != null) {
                    ReflectionHelpers.callDeclaredMethod(elementInfo, "loadChildren", new Object[]{element});
                }
            }
        }
    }

    /**
     * Null means no children list could be had even after one load attempt, and the caller then
     * uses the base count; a list of 3 entries gives 3.
     */
    private Integer tryGetAccChildrenCountFromElementInfo() {
        ArrayList list = getChildrenList();
        if (list == null) {
            tryLoadChildren();
            list = getChildrenList();
        }
        if (list != null) {
            return new Integer(list.size());
        }
        return null;
    }

    /**
     * Out-of-range indexes, including negatives, and entries that are not Accessible return null,
     * so getAccessibleChild falls back to the base child for that index.
     */
    private Accessible tryGetAccChildFromElementInfo(int index) {
        ArrayList list = getChildrenList();
        if ((list != null) && (index >= 0) && (index < list.size())) {
            if (list.get(index) instanceof Accessible) {
                return (Accessible) list.get(index);
            }
        }
        return null;
    }

    public int getAccessibleChildrenCount() {
        Integer res = tryGetAccChildrenCountFromElementInfo();
        if (res != null) {
            return res.intValue();
        }
        return super.getAccessibleChildrenCount();
    }

    public javax.accessibility.Accessible getAccessibleChild(int i) {
        Accessible accChild = tryGetAccChildFromElementInfo(i);
        if (accChild != null) {
            // A new wrapper is built on each call; its equals and hashCode compare pane and index,
            // so two lookups of the same index compare equal.
            return new OverridenAccessibleHTMLElementInfo(this, accChild, i);
        } else {
            return super.getAccessibleChild(i);

        }
    }

    /**
     * Wraps one HTML child, reporting the pane wrapper as its parent and the index it was fetched
     * at.
     */
    protected static class OverridenAccessibleHTMLElementInfo extends OverridableAccessible {
        int index;
        private final OverridenAccessibleJEditorPane editorPane;

        public OverridenAccessibleHTMLElementInfo(OverridenAccessibleJEditorPane parent, Accessible child, int index) {
            super(child);
            this.editorPane = parent;
            this.index = index;
        }

        public int getAccessibleIndexInParent() {
            return index;
        }

        public javax.accessibility.Accessible getAccessibleParent() {
            return editorPane;
        }

        /**
         * Equal when the index and the parent pane are the same.
         */
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof OverridenAccessibleHTMLElementInfo)) {
                return false;
            }
            OverridenAccessibleHTMLElementInfo el = (OverridenAccessibleHTMLElementInfo) obj;
            if (index != el.index || !editorPane.equals(el.editorPane)) {
                return false;
            }
            return true;
        }

        /**
         * Combines the same two values as equals, so equal wrappers share a hash; a pane hash of
         * 10 and index 2 give 312.
         */
        public int hashCode() {
            return editorPane.hashCode() * 31 + index;
        }
    }

    /**
     * Any exception from fetching or unhooking the text object is logged and yields null instead
     * of propagating.
     */
    public javax.accessibility.AccessibleText getAccessibleText() {
        javax.accessibility.AccessibleText at = null;
        try {
            at = super.getAccessibleText();
            if (at != null) {
                cleanAccessibleTextObject(at);
            }
            return at;
        } catch (Exception ex) {
            logger.exception("getAccessibleText exception", ex);
            return null;
        }
    }

    /**
     * Removes as document listener every listener whose class name contains the text object's
     * class name, then removes the text object as caret listener.
     */
    private void cleanAccessibleTextObject(AccessibleText at) {
        Document doc = jEditorPane.getDocument();
        if (doc instanceof AbstractDocument) {
            DocumentListener[] dls = ((AbstractDocument) doc).getDocumentListeners();
            Vector listenersToRemove = new Vector();
            if (dls != null) {
                for (int i = 0; i < dls.length; i++) {
                    if (dls[i] instanceof DocumentListener) {
                        // This is a substring match on class names, so a listener class named
                        // Foo$Inner matches a text object of class Foo.
                        if (dls[i].getClass().getName().indexOf(at.getClass().getName()) != -1) {
                            listenersToRemove.add(dls[i]);
                        }
                    }
                }
            }
            // Listeners are collected during the scan and removed only afterwards.
            for (int i = 0; i < listenersToRemove.size(); i++) {
                doc.removeDocumentListener((DocumentListener) listenersToRemove.get(i));
            }
        }
        // If the text object is not a CaretListener this cast throws, and getAccessibleText logs
        // the exception and returns null.
        jEditorPane.removeCaretListener((CaretListener) at);
    }

}
