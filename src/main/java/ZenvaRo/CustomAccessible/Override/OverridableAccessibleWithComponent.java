package ZenvaRo.CustomAccessible.Override;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;

/**
 * An OverridableAccessible that is its own AccessibleComponent, so geometry overrides in
 * subclasses are seen by callers that go through the component. Every method forwards to the
 * base context's component; without one, getters give null or false and setters do nothing.
 */
public class OverridableAccessibleWithComponent extends OverridableAccessible implements AccessibleComponent {

    public OverridableAccessibleWithComponent(Object source) {
        super(source);
    }

    /**
     * Returning this lets geometry overrides in subclasses reach callers. The base component is
     * always fetched through getBaseComponent, so there is no self-recursion.
     */
    public AccessibleComponent getAccessibleComponent() {
        return this;
    }

    /**
     * Looked up on every call and never cached, so a component the base exposes later is used from
     * then on.
     */
    protected AccessibleComponent getBaseComponent() {
        return baseAccessibleContext != null ? baseAccessibleContext.getAccessibleComponent() : null;
    }

    public Color getBackground() {
        AccessibleComponent component = getBaseComponent();
        return component != null ? component.getBackground() : null;
    }

    public void setBackground(Color c) {
        AccessibleComponent component = getBaseComponent();
        if (component != null) {
            component.setBackground(c);
        }
    }

    public Color getForeground() {
        AccessibleComponent component = getBaseComponent();
        return component != null ? component.getForeground() : null;
    }

    public void setForeground(Color c) {
        AccessibleComponent component = getBaseComponent();
        if (component != null) {
            component.setForeground(c);
        }
    }

    public Cursor getCursor() {
        AccessibleComponent component = getBaseComponent();
        return component != null ? component.getCursor() : null;
    }

    public void setCursor(Cursor cursor) {
        AccessibleComponent component = getBaseComponent();
        if (component != null) {
            component.setCursor(cursor);
        }
    }

    public Font getFont() {
        AccessibleComponent component = getBaseComponent();
        return component != null ? component.getFont() : null;
    }

    public void setFont(Font f) {
        AccessibleComponent component = getBaseComponent();
        if (component != null) {
            component.setFont(f);
        }
    }

    public FontMetrics getFontMetrics(Font f) {
        AccessibleComponent component = getBaseComponent();
        return component != null ? component.getFontMetrics(f) : null;
    }

    /**
     * False when the base has no component, like the inherited isVisible and isShowing.
     */
    public boolean isEnabled() {
        AccessibleComponent component = getBaseComponent();
        return component != null && component.isEnabled();
    }

    public void setEnabled(boolean b) {
        AccessibleComponent component = getBaseComponent();
        if (component != null) {
            component.setEnabled(b);
        }
    }

    /**
     * The getter side is the inherited isVisible, which also reads the base component directly.
     */
    public void setVisible(boolean b) {
        AccessibleComponent component = getBaseComponent();
        if (component != null) {
            component.setVisible(b);
        }
    }

    public boolean contains(Point p) {
        AccessibleComponent component = getBaseComponent();
        return component != null && component.contains(p);
    }

    public Point getLocationOnScreen() {
        AccessibleComponent component = getBaseComponent();
        return component != null ? component.getLocationOnScreen() : null;
    }

    public Point getLocation() {
        AccessibleComponent component = getBaseComponent();
        return component != null ? component.getLocation() : null;
    }

    public void setLocation(Point p) {
        AccessibleComponent component = getBaseComponent();
        if (component != null) {
            component.setLocation(p);
        }
    }

    public Rectangle getBounds() {
        AccessibleComponent component = getBaseComponent();
        return component != null ? component.getBounds() : null;
    }

    public void setBounds(Rectangle r) {
        AccessibleComponent component = getBaseComponent();
        if (component != null) {
            component.setBounds(r);
        }
    }

    public Dimension getSize() {
        AccessibleComponent component = getBaseComponent();
        return component != null ? component.getSize() : null;
    }

    public void setSize(Dimension d) {
        AccessibleComponent component = getBaseComponent();
        if (component != null) {
            component.setSize(d);
        }
    }

    /**
     * The base's child is returned as is, not wrapped.
     */
    public Accessible getAccessibleAt(Point p) {
        AccessibleComponent component = getBaseComponent();
        return component != null ? component.getAccessibleAt(p) : null;
    }

    public boolean isFocusTraversable() {
        AccessibleComponent component = getBaseComponent();
        return component != null && component.isFocusTraversable();
    }

    public void requestFocus() {
        AccessibleComponent component = getBaseComponent();
        if (component != null) {
            component.requestFocus();
        }
    }

    /**
     * Without a base component the listener is dropped silently, and removeFocusListener likewise
     * does nothing.
     */
    public void addFocusListener(FocusListener l) {
        AccessibleComponent component = getBaseComponent();
        if (component != null) {
            component.addFocusListener(l);
        }
    }

    public void removeFocusListener(FocusListener l) {
        AccessibleComponent component = getBaseComponent();
        if (component != null) {
            component.removeFocusListener(l);
        }
    }
}
