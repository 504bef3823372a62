/*
 * Lists a layered pane's accessible children as the base children followed by any of the
 * container's components that do not implement Accessible but that CustomTranslator turns into a
 * CustomAccessible. The list is rebuilt on every count and child lookup, so both reflect the
 * components present at that call.
 */
package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.accessibility.Accessible;

public class OverridenJLayeredPane extends OverridableAccessible {
    public OverridenJLayeredPane(Object source) {
        super(source);
    }

    private Accessible[] getAccessibleChildren() {
        Vector v = new Vector();

        // Base children come first and keep their indexes; 3 base children and 2 translated
        // components give a count of 5, with the translated ones at 3 and 4.
        for (int i = 0; i < super.getAccessibleChildrenCount(); i++) {
            v.add(super.getAccessibleChild(i));
        }

        try {
            // Casts source to Container; any exception while listing or translating is logged, and
            // the children gathered so far are still returned.
            Component[] children = ((Container) source).getComponents();
            for (int i = 0; i < children.length; i++) {
                // Components that already implement Accessible are not translated here, and
                // translations that are not CustomAccessible are dropped.
                if (!(children[i] instanceof Accessible)) {
                    javax.accessibility.Accessible acc = CustomTranslator.getAccessible(children[i]);

                    if (acc instanceof CustomAccessible) {
                        v.add(acc);
                    }
                }
            }

        } catch (Exception ex) {
            logger.exception("OverridenJLayeredPane: exception ", ex);
        }
        return (Accessible[]) v.toArray(new Accessible[v.size()]);
    }

    public Accessible getAccessibleChild(int i) {
        Accessible[] children = getAccessibleChildren();
        if ((i < 0) || (i >= children.length)) {
            return null;
        }
        return children[i];
    }

    public int getAccessibleChildrenCount() {
        return getAccessibleChildren().length;
    }
}
