package ZenvaRo;

/**
 * Carries the return value of a bridge call from the event dispatch thread back to the thread
 * that waits in InvocationUtils.invokeAndWait; primitive results travel boxed.
 */
public class EDTResult {
	public volatile Object resultValue = null;
}
