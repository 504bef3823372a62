package ZenvaRo.Monitor.NativeEventHandler;

import ZenvaRo.Monitor.NativeEventsService;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * One kind of application event the native side can ask to monitor: NativeEventsService starts and
 * stops it (on the EDT), and the subclass reports each event through the service.
 */
public abstract class AbstractNativeEventHandler {

    private final String eventName;
    private boolean listening = false;

    protected AbstractNativeEventHandler(String eventName) {
        this.eventName = eventName;
    }

    /** The virtual event name, the one NativeEventsService looks handlers up by. */
    public String getEventName() {
        return eventName;
    }

    /** A second call while listening does nothing, so the listener is never added twice. */
    public void startListening() {
        if (listening) return;
        addListener();
        listening = true;
    }

    public void stopListening() {
        if (!listening) return;
        removeListener();
        listening = false;
    }

    protected abstract void addListener();

    protected abstract void removeListener();

    /**
     * The service is resolved here and not in the constructor: handlers are built while the
     * service itself is being constructed.
     */
    protected NativeEventsService getNativeEventsService() {
        return UiPathBridgeImpl.theAccessBridge.getNativeEventsService();
    }

    protected void raiseNativeEvent(Object eventSource, String eventData) {
        getNativeEventsService().raiseNativeEvent(eventSource, getEventName(), eventData);
    }

    /**
     * Mouse events reach the component that has mouse listeners (often a container), so the
     * component actually under the pointer is looked up; the event's component if none is found.
     */
    protected static Component getComponentUnderMouse(MouseEvent e) {
        Component c = SwingUtilities.getDeepestComponentAt(e.getComponent(), e.getX(), e.getY());
        return c != null ? c : e.getComponent();
    }
}
