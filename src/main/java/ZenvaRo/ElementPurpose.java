package ZenvaRo;

/**
 * Why an element is looked up at a point. For SELECT_ITEM the hit is walked up to the nearest
 * selectable ancestor that still contains the point; any other purpose takes the deepest hit.
 */
public enum ElementPurpose {
	DEFAULT,
	SELECT_ITEM
}
