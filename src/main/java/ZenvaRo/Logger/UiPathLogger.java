/*
 * Gives subclasses a fixed set of logging calls that each check isTraceEnabled first and, only if
 * it holds, forward the text with a numeric level to traceMessage. Subclasses supply just the
 * enable check and the output sink. Trace, info and debug send level 0, warning sends 1, and error
 * and exception send 2.
 */
package ZenvaRo.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class UiPathLogger {

    private static final int LOG_VERBOSE = -1;
    private static final int LOG_INFO = 0;
    private static final int LOG_WARNING = 1;
    private static final int LOG_ERROR = 2;
    private static final int LOG_FATAL = 3;

    public abstract boolean isTraceEnabled();
    public abstract void traceMessage(String message, int logType);

    public void trace(String methodSignature) {
        if (isTraceEnabled()) traceMessage(methodSignature, LOG_INFO);
    }

    public void error(String errorMessage) {
        if (isTraceEnabled()) traceMessage(errorMessage, LOG_ERROR);
    }

    public void exception(String errorMessage, Throwable e) {
        if (isTraceEnabled()) {
            StringWriter stringWriter = new StringWriter();
            // Renders the whole stack trace into memory so it can go out inside the single message
            // string.
            e.printStackTrace(new PrintWriter(stringWriter));
            String stackTrace = stringWriter.toString();

            // Message, the throwable's toString and its trace are joined by newlines.
            traceMessage(errorMessage + "\n" + e + "\n" + stackTrace, LOG_ERROR);
        }
    }

    public void warning(String warningMessage) {
        if (isTraceEnabled()) traceMessage(warningMessage, LOG_WARNING);
    }

    public void info(String message) {
        if (isTraceEnabled()) traceMessage(message, LOG_INFO);
    }

    public void debug(String message) {
        if (isTraceEnabled()) traceMessage(message, LOG_INFO);
    }
}
