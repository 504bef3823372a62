package ZenvaRo.CustomAccessible;

/**
 * Implemented by contexts with no component of their own (cells, items, nodes): the class of the
 * component that renders them stands for their class name.
 */
public interface CustomRenderedObject {
	/**
	 * Raw class type; items report their renderer's class rather than their own.
	 */
	Class getRendererClass();
}
