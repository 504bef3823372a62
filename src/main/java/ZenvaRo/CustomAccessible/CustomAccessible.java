package ZenvaRo.CustomAccessible;

/**
 * Implemented by the bridge's own accessible wrappers; the source is the wrapped toolkit object.
 */
public interface CustomAccessible {
	/**
	 * AccessibleCustomComponent returns its source field here, including when that field is null.
	 */
	Object getSource();
}
