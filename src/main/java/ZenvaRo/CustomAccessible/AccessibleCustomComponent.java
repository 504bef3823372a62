/*
 * Exposes a source object to Java accessibility as an AWT component. Every query checks whether
 * the source is a Component or Container at call time and delegates to it; otherwise it returns a
 * fixed default such as null, false, 0, white or the default locale. Construction links the
 * source's existing accessible children to this context as their parent. Parent and child lookups
 * are resolved anew on each call through CustomTranslator.getAccessible, and equality and hashing
 * follow the source, so two wrappers of the same source compare equal.
 */
package ZenvaRo.CustomAccessible;

import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.IllegalComponentStateException;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;

public class AccessibleCustomComponent extends AccessibleContext implements Accessible, Serializable, AccessibleComponent, CustomAccessible {

	/**
	 * May be null or not a Component; each accessor repeats the instanceof test instead of caching
	 * a cast, so every accessor handles any source.
	 */
	protected Object source = null;

	protected UiPathLogger logger = UiPathLoggerManager.getLogger();

	public AccessibleCustomComponent(Object source) {
		this.source = source;
		// Runs only here, so children added to the container after construction are not given this
		// context as parent.
		InitializeChildrenParent();
	}

	public Object getSource() {
		return source;
	}

	private void InitializeChildrenParent() {
		Container cont = source instanceof Container? (Container)source:null;
		if (cont != null) {
			Component components[] = cont.getComponents();
			if (components != null) {
				int numComponents = components.length;
				for (int i = 0; i < numComponents; ++i) {
					// Children that are not Accessible are skipped.
					if (components[i] instanceof Accessible) {
						AccessibleContext ac = components[i].getAccessibleContext();
						if (ac != null) {
							Accessible childparent = ac.getAccessibleParent();
							// An existing parent is kept; only orphaned child contexts adopt this
							// wrapper.
							if (childparent == null) {
								ac.setAccessibleParent(this);
							}
						}
					}
				}
			}
		}
	}

	/* Accessible interface */
	public AccessibleContext getAccessibleContext() {
		return this;
	}

	/* AccessibleContext interface */

	public AccessibleComponent getAccessibleComponent() {
		// This class implements AccessibleComponent, so this returns this; the other getters below
		// return null unless a subclass adds the matching interface.
		if (this instanceof AccessibleComponent) {
			return this;
		}
		return null;
	}

	public AccessibleText getAccessibleText() {
		if (this instanceof AccessibleText) {
			return (AccessibleText) this;
		}
		return null;
	}

	public AccessibleValue getAccessibleValue() {
		if (this instanceof AccessibleValue) {
			return (AccessibleValue) this;
		}
		return null;
	}

	public AccessibleSelection getAccessibleSelection() {
		if (this instanceof AccessibleSelection) {
			return (AccessibleSelection) this;
		}
		return null;
	}

	public AccessibleAction getAccessibleAction() {
		if (this instanceof AccessibleAction) {
			return (AccessibleAction) this;
		}
		return null;
	}

	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.AWT_COMPONENT;
	}

	public AccessibleStateSet getAccessibleStateSet() {
		AccessibleStateSet states = new AccessibleStateSet();
		// A non-Component source yields an empty state set.
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			Container parent = component.getParent();
			// Walks every ancestor and adds FOCUSED only when an ancestor Window reports the
			// source as its focus owner; the loop stops at the first such Window.
			while (parent != null) {
				if (parent instanceof Window && ((Window) parent).getFocusOwner() == component) {
					states.add(AccessibleState.FOCUSED);
					break;
				}
				parent = parent.getParent();
			}
			if (isEnabled()) {
				states.add(AccessibleState.ENABLED);
			}
			if (isVisible()) {
				states.add(AccessibleState.VISIBLE);
			}
			if (isShowing()) {
				states.add(AccessibleState.SHOWING);
			}
			if (isFocusTraversable()) {
				states.add(AccessibleState.FOCUSABLE);
			} else {
				if (source instanceof MenuItem) {
					states.add(AccessibleState.FOCUSABLE);
				}
			}
		}
		return states;
	}

	public String getAccessibleName() {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			// Uses the AWT component name, which may itself be null.
			return component.getName();
		}
		return null;
	}

	/* AccessibleComponent interface */

	public Locale getLocale() throws IllegalComponentStateException {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			return component.getLocale();
		}
		// The JVM default locale is the fallback for a source that is not a Component.
		return Locale.getDefault();
	}

	public Rectangle getBounds() {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			return component.getBounds();
		}
		return null;
	}

	public Point getLocation() {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			return component.getLocation();
		}
		return null;
	}

	/**
	 * Returns the location of the object on the screen.
	 * 
	 * @return location of object on screen --
	 *         null if this object is not on the screen
	 */
	public Point getLocationOnScreen() {
		Component component = source instanceof Component? (Component)source:null;
		// Component.getLocationOnScreen throws IllegalComponentStateException when the component
		// is not showing, so that case is answered with null here instead.
		if (component != null && component.isShowing()) {
			return component.getLocationOnScreen();
		}
		return null;
	}

	public Dimension getSize() {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			return component.getSize();
		}
		return null;
	}

	public boolean isEnabled() {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			return component.isEnabled();
		}
		return false;
	}

	public boolean isFocusTraversable() {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			// If calling isFocusable raises an Error, such as NoSuchMethodError, the answer comes
			// from isFocusTraversable instead.
			try {
				return component.isFocusable();
			} catch (Error e) {
				return component.isFocusTraversable();
			}
		}
		return false;
	}

	public boolean isShowing() {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			return component.isShowing();
		}
		return false;
	}

	public boolean isVisible() {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			return component.isVisible();
		}
		return false;
	}

	public boolean contains(Point p) {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			return component.contains(p);
		}
		return false;
	}

	public Color getBackground() {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			return component.getBackground();
		}
		// White is the fallback for both background and foreground on a source that is not a
		// Component.
		return Color.WHITE;
	}

	public Cursor getCursor() {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			return component.getCursor();
		}
		return null;
	}

	public Font getFont() {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			return component.getFont();
		}
		return null;
	}

	public FontMetrics getFontMetrics(final Font f) {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			return component.getFontMetrics(f);
		}
		return null;
	}

	public Color getForeground() {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			return component.getForeground();
		}
		return Color.WHITE;
	}

	public void addFocusListener(FocusListener listener) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void removeFocusListener(FocusListener listener) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void requestFocus() {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			component.requestFocus();
		}
	}

	public void setBackground(Color c) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setBounds(Rectangle r) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setCursor(Cursor cursor) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setEnabled(boolean b) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setFont(Font f) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setForeground(Color c) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setLocation(Point p) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setSize(Dimension d) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setVisible(boolean b) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Accessible getAccessibleAt(Point p) {
		Container cont = source instanceof Container? (Container)source:null;
		if (cont != null) {
			// p is in the container's coordinates; when no child holds p but the container does,
			// AWT returns the container itself, so the result wraps the source.
			Component comp = cont.getComponentAt(p);
			if (comp != null) {
				return CustomTranslator.getAccessible(comp);
			}
		}
		return null;
	}

	public Accessible getAccessibleParent() {
		// accessibleParent is the inherited field set by setAccessibleParent, for example by the
		// constructor of an enclosing wrapper; an explicit parent takes precedence over the AWT
		// hierarchy.
		if (accessibleParent != null) {
			return accessibleParent;
		} else {
			Component component = source instanceof Component? (Component)source:null;
			if (component != null) {
				Container parent = component.getParent();
				if (parent != null) {
					return CustomTranslator.getAccessible(parent);
				}
			}
		}
		return null;
	}

	public Accessible getAccessibleChild(int i) {
		Container cont = source instanceof Container? (Container)source:null;
		if (cont != null) {
			// Container.getComponent throws ArrayIndexOutOfBoundsException for an index outside 0
			// to count minus 1, so an out-of-range index does not reach the null check.
			Component comp = cont.getComponent(i);
			if (comp != null) {
				return CustomTranslator.getAccessible(comp);
			}
		}
		return null;
	}

	public int getAccessibleChildrenCount() {
		Container cont = source instanceof Container? (Container)source:null;
		if (cont != null) {
			// Counts every AWT child, accessible or not, matching the indexes getAccessibleChild
			// accepts.
			return cont.getComponentCount();
		}
		return 0;
	}

	public int getAccessibleIndexInParent() {
		Component component = source instanceof Component? (Component)source:null;
		if (component != null) {
			Container parent = component.getParent();
			if (parent != null) {
				Component brothers[] = parent.getComponents();
				for (int i = 0; i < brothers.length; ++i) {
					// The index counts all siblings, accessible or not; a source that is the third
					// child returns 2. The method returns -1 when there is no parent or no match.
					if (brothers[i].equals(source)) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof AccessibleCustomComponent)) {
			return false;
		}
		AccessibleCustomComponent a = (AccessibleCustomComponent)o;
		// A null source never matches, so two wrappers with null sources are equal only when they
		// are the same instance.
		return a.source != null && (a.source == source || a.source.equals(source));
	}

	public int hashCode() {
		// Matches equals: wrappers of the same source share its hash, and a wrapper with a null
		// source falls back to identity.
		return source != null ? source.hashCode() : System.identityHashCode(this);
	}
	
}
