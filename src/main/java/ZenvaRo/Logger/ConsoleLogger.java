/*
 * Prints log lines, prefixed with their numeric level, to standard output when a system property
 * allows it.
 */
package ZenvaRo.Logger;

public class ConsoleLogger extends UiPathLogger {

    private static final String ENABLE_LOGGING = "enable.logging";

    public boolean isTraceEnabled() {
        // Only the exact lowercase string true enables output; a missing property or TRUE disables
        // it.
        if ((System.getProperty(ENABLE_LOGGING) != null) && (System.getProperty(ENABLE_LOGGING).equals("true")))
            return true;
        return false;
    }

    public void traceMessage(String message, int logType) {
        System.out.println(logType + ": " + message);
    }

}
