package ZenvaRo.Utils;

/**
 * Comparisons of matching scores within a small tolerance, so that equal scores compare as equal.
 */
public final class MathUtils {
	public static final double EPS = 1e-6;

	private MathUtils() {
	}

	/**
	 * Differences of EPS or less count as equal, so this returns false for them.
	 */
	public static boolean isGreater(double a, double b) {
		return a - b > EPS;
	}

	public static boolean isGreaterEqual(double a, double b) {
		return a - b > -EPS;
	}
}
