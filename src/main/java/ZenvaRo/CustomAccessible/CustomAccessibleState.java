package ZenvaRo.CustomAccessible;

import javax.accessibility.AccessibleState;

/**
 * States the bridge adds to the standard AccessibleState set.
 */
public class CustomAccessibleState extends AccessibleState {

	/**
	 * Same instance as the standard constant, so either reference compares equal.
	 */
	public static final AccessibleState MANAGES_DESCENDANTS = AccessibleState.MANAGES_DESCENDANTS;

	protected CustomAccessibleState(String key) {
		super(key);
	}
}
