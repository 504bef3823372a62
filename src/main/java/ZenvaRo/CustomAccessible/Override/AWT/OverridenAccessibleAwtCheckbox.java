/*
 * Exposes an AWT Checkbox to the accessibility API as a 0-to-1 value and a single "click" action,
 * on top of the OverridableAccessible base, with the checkbox label as the accessible name. Both
 * doAccessibleAction and setCurrentAccessibleValue end in setSelected, which asks the base
 * accessible component for focus, sets the checkbox state, then builds an ITEM_STATE_CHANGED event
 * and hands it to the checkbox's processEvent by reflection.
 */
package ZenvaRo.CustomAccessible.Override.AWT;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleValue;

public class OverridenAccessibleAwtCheckbox extends OverridableAccessible implements AccessibleAction, AccessibleValue {

    /**
     * Left null when the constructor gets any other object; the name then reads as null and the
     * state as unchecked.
     */
    Checkbox checkbox = null;

    public OverridenAccessibleAwtCheckbox(Object component) {
        super(component);
        if (component instanceof Checkbox) {
            checkbox = (Checkbox) component;
        } else {
            logger.error("OverridenAccessibleAwtCheckbox: obj is not java.awt.Checkbox");
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // AccessibleAction, AccessibleValue
    //
    @Override
    public AccessibleAction getAccessibleAction() {
        return this;
    }

    @Override
    public AccessibleValue getAccessibleValue() {
        return this;
    }

    @Override
    public String getAccessibleName() {
        if (checkbox != null) {
            return checkbox.getLabel();
            }
        return null;
    }

    public int getAccessibleActionCount() {
        return 1;
    }

    public String getAccessibleActionDescription(int i) {
        if (i == 0) {
            return "click";
        }
        return null;
    }

    public boolean doAccessibleAction(int i) {
        if (i == 0) {
            setSelected(!isSelected());
            return true;
        }
        return false;
    }

    public Number getCurrentAccessibleValue() {
        return isSelected() ? new Integer(1) : new Integer(0);
    }

    public boolean setCurrentAccessibleValue(Number n) {
        if (n == null) {
            return false;
        }
        // Only a value whose intValue is 0 deselects: 1, 2 or -1 all select, and 0.7 truncates to
        // 0 and deselects.
        if (n.intValue() == 0) {
            setSelected(false);
        } else {
            setSelected(true);
        }
        return true;
    }

    public Number getMinimumAccessibleValue() {
        return new Integer(0);
    }

    public Number getMaximumAccessibleValue(){
        return new Integer(1);
    }

    boolean isSelected() {
        if (checkbox != null) return checkbox.getState();
        return false;
    }

    void setSelected(boolean selected) {
        // Focus is requested before the state changes, and only when the base context offers a
        // component.
        AccessibleComponent baseAccessibleComponent = baseAccessibleContext.getAccessibleComponent();
        if (baseAccessibleComponent != null) {
            baseAccessibleComponent.requestFocus();
        }
        if (checkbox != null) {
            checkbox.setState(selected);
        }
        // Setting the state of an AWT Checkbox by code fires no item event, so one is built here
        // and routed through processEvent so the checkbox's item listeners see the change.
        int stateChange = selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED;
        ItemEvent event = new ItemEvent(checkbox, ItemEvent.ITEM_STATE_CHANGED, "", stateChange);

        ReflectionHelpers.callDeclaredMethod(checkbox, "processEvent", new Object[] {event});
    }

}
