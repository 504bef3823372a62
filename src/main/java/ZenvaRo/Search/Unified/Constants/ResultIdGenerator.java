package ZenvaRo.Search.Unified.Constants;

/**
 * Summary:
 * Hands out the ids of search results, counting up from the start given by reset; EMPTY_ID
 * ("no id") is never handed out.
 */
public class ResultIdGenerator {
    public static final long EMPTY_ID = 0;
    private static long next = 1;

    public static synchronized long getNext() {
        // Skips EMPTY_ID if reset to it, or after a long overflow wraps around to zero.
        if (next == EMPTY_ID) {
            next++;
        }
        return next++;
    }

    public static synchronized void reset(long start) {
        next = start;
    }
}
