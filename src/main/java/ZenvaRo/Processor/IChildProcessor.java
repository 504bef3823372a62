package ZenvaRo.Processor;

import javax.accessibility.AccessibleContext;

/**
 * Visits the children of a context; returning STOP ends the iteration.
 */
public interface IChildProcessor {
	/**
	 * process returns one of these two values.
	 */
	int CONTINUE = 0;
	int STOP = 1;

	int process(AccessibleContext child);
}
