/*
 * Presents an AWT Choice as an accessible parent whose children are its items, with selection
 * mapped onto the Choice's single selected index. Each child or selection request builds a new
 * Label holding the item text and wraps it in an AccessibleAwtChoiceItem that reports this object
 * as parent and carries the given index. Nothing is cached, so repeated calls return distinct
 * objects.
 */
package ZenvaRo.CustomAccessible.Override.AWT;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import java.awt.Choice;
import java.awt.Label;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleSelection;

public class OverridenAccessibleAwtChoice extends OverridableAccessible implements AccessibleSelection {

    /**
     * Left null when the constructor is given any other object.
     */
    Choice combobox = null;

    public OverridenAccessibleAwtChoice(Object component) {
        super(component);
        if (component instanceof Choice) {
            combobox = (Choice) component;
        } else {
            logger.error("OverridenAccessibleAwtChoice: obj is not java.awt.Choice");
        }
    }

    @Override
    public AccessibleSelection getAccessibleSelection() {
        return this;
    }

    @Override
    public int getAccessibleChildrenCount() {
        return combobox.getItemCount();
    }

    @Override
    public Accessible getAccessibleChild(int index) {
        if (index < 0 || index >= getAccessibleChildrenCount()) {
            return null;
        } else {
            return new AccessibleAwtChoiceItem(this, createChildComponent(combobox.getItem(index)), index);
        }
    }

    @Override
    public int getAccessibleSelectionCount() {
        // getSelectedIndex returns -1 when nothing is selected, giving a count of 0; any other
        // index gives 1.
        return combobox.getSelectedIndex() >= 0 ? 1 : 0;
    }

    @Override
    public Accessible getAccessibleSelection(int i) {
        // With at most one selection, only i == 0 yields an item, and only when something is
        // selected.
        return (i < 0 || i >= getAccessibleSelectionCount())
                ? null
                : new AccessibleAwtChoiceItem(this, createChildComponent(combobox.getSelectedItem()), combobox.getSelectedIndex());
    }

    @Override
    public boolean isAccessibleChildSelected(int i) {
        // The i >= 0 test stops -1 from matching the -1 that getSelectedIndex returns when nothing
        // is selected.
        return (combobox.getSelectedIndex() == i) && (i >= 0);
    }

    @Override
    public void addAccessibleSelection(int i) {
        // Out-of-range indexes are dropped here instead of reaching Choice.select, which rejects
        // them.
        if (i >= 0 && i < getAccessibleChildrenCount()) {
            combobox.select(i);
        }
    }

    @Override
    public void removeAccessibleSelection(int i) {
        // nop: a Choice always has one item selected, and its items stay
    }

    @Override
    public void clearAccessibleSelection() {
        // nop: a Choice always has one item selected, and its items stay
    }

    @Override
    public void selectAllAccessibleSelection() {
        // nop
    }

    private Label createChildComponent(String item) {
        return new Label(item);
    }

    protected static class AccessibleAwtChoiceItem extends OverridableAccessible {

        /**
         * Fixed when the wrapper is built; later insertions or removals in the Choice do not
         * update it.
         */
        private int indexInParent;
        private final OverridenAccessibleAwtChoice choice;

        public AccessibleAwtChoiceItem(OverridenAccessibleAwtChoice choice, Object item, int index) {
            super(item);
            this.choice = choice;
            this.indexInParent = index;
        }

        @Override
        public Accessible getAccessibleParent() {
            return choice;
        }

        @Override
        public int getAccessibleIndexInParent() {
            return indexInParent;
        }
    }
}
