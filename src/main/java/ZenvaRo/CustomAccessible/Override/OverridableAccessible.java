package ZenvaRo.CustomAccessible.Override;

import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;

import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleIcon;
import javax.accessibility.AccessibleRelationSet;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;

/**
 * Wraps an object that is already Accessible and forwards every call to that object's own
 * context, so subclasses override only what they change.
 */
public class OverridableAccessible extends AccessibleContext implements Accessible, CustomAccessible {
    /**
     * May be replaced by a subclass after construction. equals and hashCode use its current value,
     * while baseAccessibleContext keeps the original object's context.
     */
    protected Object source;

    /**
     * Null when source was neither Accessible nor AccessibleContext, including a null source.
     * Every forwarder then returns a neutral value: null, false, 0, -1, UNKNOWN, an empty state
     * set or the default locale.
     */
    protected AccessibleContext baseAccessibleContext;

    protected UiPathLogger logger = UiPathLoggerManager.getLogger();

    /**
     * The base context is fixed here, once: subclasses may replace source afterwards and still
     * forward to the context of the original object.
     */
    public OverridableAccessible(Object source) {
        this.source = source;
        // Accessible is tested first, so an object that is both uses its own
        // getAccessibleContext() rather than itself.
        if (source instanceof Accessible) {
            baseAccessibleContext = ((Accessible) source).getAccessibleContext();
        } else if (source instanceof AccessibleContext) {
            baseAccessibleContext = (AccessibleContext) source;
        } else {
            baseAccessibleContext = null;
            logger.error("OverridableAccessible: source is not Accessible");
        }
    }

    public Object getSource() {
        return source;
    }

    /**
     * Callers asking for the context get this wrapper, so subclass overrides apply instead of the
     * base's answers.
     */
    public AccessibleContext getAccessibleContext() {
        return this;
    }

    public String getAccessibleName() {
        // A subclass that assigns the inherited accessibleName field wins over the base's name.
        if (accessibleName != null) {
            return accessibleName;
        }
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleName() : null;
    }

    /**
     * Writes to the base, not to the field that getAccessibleName reads first. A name already set
     * in that field keeps hiding this value.
     */
    public void setAccessibleName(String s) {
        if (baseAccessibleContext != null) {
            baseAccessibleContext.setAccessibleName(s);
        }
    }

    public String getAccessibleDescription() {
        if (accessibleDescription != null) {
            return accessibleDescription;
        }
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleDescription() : null;
    }

    public void setAccessibleDescription(String s) {
        if (baseAccessibleContext != null) {
            baseAccessibleContext.setAccessibleDescription(s);
        }
    }

    public AccessibleRole getAccessibleRole() {
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleRole() : AccessibleRole.UNKNOWN;
    }

    public AccessibleStateSet getAccessibleStateSet() {
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleStateSet() : new AccessibleStateSet();
    }

    /**
     * The base's parent is returned as is, not translated: callers compare it by identity.
     */
    public Accessible getAccessibleParent() {
        // Same precedence as the name: a parent assigned to the inherited field wins over the
        // base's parent.
        if (accessibleParent != null) {
            return accessibleParent;
        }
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleParent() : null;
    }

    public int getAccessibleIndexInParent() {
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleIndexInParent() : -1;
    }

    public int getAccessibleChildrenCount() {
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleChildrenCount() : 0;
    }

    /**
     * The base's child, not translated.
     */
    public Accessible getAccessibleChild(int i) {
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleChild(i) : null;
    }

    public Locale getLocale() {
        return baseAccessibleContext != null ? baseAccessibleContext.getLocale() : Locale.getDefault();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners go on the base, so they receive the base's property changes. Only without a
        // base are they kept by this context.
        if (baseAccessibleContext != null) {
            baseAccessibleContext.addPropertyChangeListener(listener);
        } else {
            super.addPropertyChangeListener(listener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (baseAccessibleContext != null) {
            baseAccessibleContext.removePropertyChangeListener(listener);
        } else {
            super.removePropertyChangeListener(listener);
        }
    }

    public AccessibleAction getAccessibleAction() {
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleAction() : null;
    }

    public AccessibleComponent getAccessibleComponent() {
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleComponent() : null;
    }

    public AccessibleSelection getAccessibleSelection() {
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleSelection() : null;
    }

    public AccessibleText getAccessibleText() {
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleText() : null;
    }

    /**
     * A base context that is itself an AccessibleEditableText may still give null from its getter
     * (the JDK's spinner does): the base context is then handed back.
     */
    public AccessibleEditableText getAccessibleEditableText() {
        AccessibleEditableText text = baseAccessibleContext != null ? baseAccessibleContext.getAccessibleEditableText() : null;
        if (text == null && baseAccessibleContext instanceof AccessibleEditableText) {
            return (AccessibleEditableText) baseAccessibleContext;
        }
        return text;
    }

    public AccessibleValue getAccessibleValue() {
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleValue() : null;
    }

    public AccessibleIcon[] getAccessibleIcon() {
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleIcon() : null;
    }

    public AccessibleRelationSet getAccessibleRelationSet() {
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleRelationSet() : null;
    }

    public AccessibleTable getAccessibleTable() {
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleTable() : null;
    }

    /**
     * Reads the base's component directly, not this.getAccessibleComponent(), so a subclass whose
     * component is itself does not recurse.
     */
    public boolean isVisible() {
        AccessibleComponent component = baseAccessibleContext != null ? baseAccessibleContext.getAccessibleComponent() : null;
        return component != null && component.isVisible();
    }

    /**
     * Same direct read of the base component as isVisible, for the same reason.
     */
    public boolean isShowing() {
        AccessibleComponent component = baseAccessibleContext != null ? baseAccessibleContext.getAccessibleComponent() : null;
        return component != null && component.isShowing();
    }

    /**
     * A new wrapper is built on every translation, so two wrappers of the same class around an
     * equal source are equal.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The exact class must match, so a subclass wrapper never equals a plain wrapper around
        // the same source.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        OverridableAccessible a = (OverridableAccessible) o;
        // A wrapper with a null source equals only itself, through the identity check above.
        return a.source != null && (a.source == source || a.source.equals(source));
    }

    public int hashCode() {
        // Falls back to the identity hash when source is null, which matches equals letting such a
        // wrapper equal only itself.
        return source != null ? source.hashCode() : System.identityHashCode(this);
    }
}
