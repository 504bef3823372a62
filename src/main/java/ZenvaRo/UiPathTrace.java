package ZenvaRo;

import ZenvaRo.Logger.UiPathLogger;

/**
 * Trace output goes to a native method; the availability flag is shared by all instances because
 * it is static.
 */
public class UiPathTrace extends UiPathLogger {

	private static boolean traceAvailable = true;
	private static final int LOG_VERBOSE = -1;
	private static final int LOG_INFO = 0;
	private static final int LOG_WARNING = 1;
	private static final int LOG_ERROR = 2;
	private static final int LOG_FATAL = 3;

	public boolean isTraceEnabled() {
		return traceEnabled();
	}
	
	public void traceMessage( String msg, int level ) {
		trace( msg, level );
	}
	
	/**
	 * Affects only what isTraceEnabled reports; traceMessage still calls the native method.
	 */
	public static void setTraceAvailable( boolean traceAvailable_ ) {
		traceAvailable = traceAvailable_;
	}
	
   private static boolean traceEnabled() {
       return traceAvailable;
   }
   
   private static native void trace(String msg, int level);

}
