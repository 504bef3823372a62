/*
 * Maps an event name to a new handler instance by comparing it against the known name constants in
 * order and returning the first match. Unknown names are logged as errors and yield null, so
 * callers must check the result. The logger is fetched once when the class loads, so a logger kind
 * chosen later with setLogger does not affect this class.
 */
package ZenvaRo.Monitor;

import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.Monitor.NativeEventHandler.AbstractNativeEventHandler;
import ZenvaRo.Monitor.NativeEventHandler.FocusGainedEventHandler;
import ZenvaRo.Monitor.NativeEventHandler.HierarchyChangedEventHandler;
import ZenvaRo.Monitor.NativeEventHandler.KeyPressNativeEventHandler;
import ZenvaRo.Monitor.NativeEventHandler.MouseClickedEventHandler;
import ZenvaRo.Monitor.NativeEventHandler.MouseMovedEventHandler;
import ZenvaRo.Monitor.NativeEventHandler.NativeEventNames;
import ZenvaRo.Monitor.NativeEventHandler.TextChangedEventHandler;

public class NativeEventsFactory {

    private static final UiPathLogger logger = UiPathLoggerManager.getLogger();

    /**
     * A null eventName throws NullPointerException at the first comparison, because equals is
     * called on the argument.
     */
    public static AbstractNativeEventHandler createNativeEventForEventName(String eventName) {
        if (eventName.equals(NativeEventNames.TEXT_CHANGED_EVENT_NAME))
            return new TextChangedEventHandler();
        if (eventName.equals(NativeEventNames.MOUSE_CLICKED_EVENT_NAME))
            return new MouseClickedEventHandler();
        if (eventName.equals(NativeEventNames.FOCUS_GAINED_EVENT_NAME))
            return new FocusGainedEventHandler();
        if (eventName.equals(NativeEventNames.KEY_PRESSED_EVENT_NAME))
            return new KeyPressNativeEventHandler();
        if (eventName.equals(NativeEventNames.MOUSE_MOVED_EVENT_NAME))
            return new MouseMovedEventHandler();
        if(eventName.equals(NativeEventNames.ELEMENT_MUTATED_EVENT_NAME))
            return new HierarchyChangedEventHandler(NativeEventNames.ELEMENT_MUTATED_EVENT_NAME);

        logger.error("Event not registered. " + eventName);
        return null;
    }
}
