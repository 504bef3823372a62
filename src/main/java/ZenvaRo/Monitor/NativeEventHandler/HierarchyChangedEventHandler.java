package ZenvaRo.Monitor.NativeEventHandler;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;

/**
 * Reports that the component tree changed (a component added, removed, shown or hidden) through
 * the native mutation event, which carries no source or data.
 */
public class HierarchyChangedEventHandler extends AbstractNativeEventHandler implements AWTEventListener {

    public HierarchyChangedEventHandler(String eventName) {
        super(eventName);
    }

    protected void addListener() {
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.HIERARCHY_EVENT_MASK);
    }

    protected void removeListener() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    }

    public void eventDispatched(AWTEvent event) {
        getNativeEventsService().raiseMutationEvent();
    }
}
