package ZenvaRo;

import java.awt.Rectangle;

/**
 * Text found in an element, with its role and screen bounds. The native side reads these fields
 * directly, so their names and types stay as they are.
 */
public class JavaTextInfo {
	public String text;
	public String role;
	public Rectangle rect;
	// Per-character screen bounds; filled only when character bounds are asked for.
	public Rectangle[] charsRect;
}
