package ZenvaRo.Monitor.NativeEventHandler;

/**
 * The names of the events the native side can monitor, as the handlers report them.
 */
public final class NativeEventNames {

    public static final String TEXT_CHANGED_EVENT_NAME = "TextChanged";
    public static final String MOUSE_CLICKED_EVENT_NAME = "MouseClicked";
    public static final String FOCUS_GAINED_EVENT_NAME = "FocusGained";
    public static final String KEY_PRESSED_EVENT_NAME = "KeyPressed";
    public static final String MOUSE_MOVED_EVENT_NAME = "MouseMoved";
    public static final String ELEMENT_MUTATED_EVENT_NAME = "ElementMutated";

    /**
     * Maps a name sent by the native side to the name of its handler. No other spelling is known,
     * so every name maps to itself, and an unknown name comes back unchanged (never null).
     */
    public static String getVirtualNativeEventName(String eventName) {
        return eventName;
    }
}
