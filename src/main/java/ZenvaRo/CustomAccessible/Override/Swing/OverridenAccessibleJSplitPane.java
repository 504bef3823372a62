/*
 * Reports a split pane's accessible children as its left and right components, in that order,
 * turned into accessibles by CustomTranslator. The count only checks that each side component
 * exists, while getAccessibleChild rebuilds the list on every call and drops a side whose
 * translation is null. Index 1 is therefore the right side only when the left side exists and
 * translates.
 */
package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.Accessible;
import javax.swing.JSplitPane;

public class OverridenAccessibleJSplitPane extends OverridableAccessible {
    /**
     * Null when the source is not a JSplitPane.
     */
    private JSplitPane jSplitPane;

    public OverridenAccessibleJSplitPane(java.lang.Object obj) {
        super(obj);
        if (obj instanceof JSplitPane) {
            jSplitPane = (JSplitPane) obj;
        } else {
            logger.error("OverridenAccessibleJCheckBox: obj is not a JCheckBox");
        }
    }


    private Accessible getAccessibleLeftComponent() {
        Accessible leftChild = null;
        Component child = jSplitPane.getLeftComponent();
        if (child != null) {
            leftChild = CustomTranslator.getAccessible(child);
        }
        return leftChild;
    }

    private Accessible getAccessibleRightComponent() {
        Accessible rightChild = null;
        Component child = jSplitPane.getRightComponent();
        if (child != null) {
            rightChild = CustomTranslator.getAccessible(child);
        }
        return rightChild;
    }

    private boolean hasLeftComponent() {
        if (jSplitPane.getLeftComponent() != null) {
            return true;
        }
        return false;
    }

    private boolean hasRightComponent() {
        if (jSplitPane.getRightComponent() != null) {
            return true;
        }
        return false;
    }

    /**
     * Builds a fresh left-then-right array on each call, leaving out missing or untranslated
     * sides; a pane with only a right component gives a one-element array holding it at index 0.
     */
    private Accessible[] getAccessibleChildren() {
        Accessible leftChild = getAccessibleLeftComponent();
        Accessible rightChild = getAccessibleRightComponent();
        List accessibles = new ArrayList();
        if (leftChild != null) {
            accessibles.add(leftChild);
        }
        if (rightChild != null) {
            accessibles.add(rightChild);
        }
        return (Accessible[]) accessibles.toArray(new Accessible[accessibles.size()]);
    }

    /**
     * Counts the side components that exist, without translating them.
     */
    public int getAccessibleChildrenCount() {
        int count = 0;
        if (hasLeftComponent()) {
            count++;
        }
        if (hasRightComponent()) {
            count++;
        }

        return count;
    }

    /**
     * Indexes outside the array built for this call return null.
     */
    public Accessible getAccessibleChild(int i) {
        Accessible[] accessibles = getAccessibleChildren();
        if ((i >= 0) && (i < accessibles.length)) {
            return accessibles[i];
        }
        return null;
    }

}
