/*
 * Keeps a static logger-kind choice, which defaults to the native one, and builds a fresh logger
 * of that kind on every getLogger call.
 */
package ZenvaRo.Logger;

import ZenvaRo.UiPathTrace;

public class UiPathLoggerManager {
    public static final int NATIVE_LOGGER = 0;
    public static final int CONSOLE_LOGGER = 1;

    private static int LOGGER = NATIVE_LOGGER;

    public static void setLogger(int loggerType){
        LOGGER = loggerType;
    }

    public static UiPathLogger getLogger(){
        switch(LOGGER)
        {
            case NATIVE_LOGGER:
                return new UiPathTrace();
            case CONSOLE_LOGGER:
                return new ConsoleLogger();
            default:
                // setLogger accepts any int, so an unknown value fails only here.
                throw new RuntimeException("Logger not recognized");
        }
    }
}
