/*
 * Contract for scrolling a given rectangle into view for the element described by an accessible
 * context.
 */
package ZenvaRo.CustomAccessible;

import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;

public interface CustomScrollable {
	void scrollIntoView(AccessibleContext context, Rectangle rect);
}
