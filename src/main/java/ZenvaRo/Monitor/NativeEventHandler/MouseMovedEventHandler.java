package ZenvaRo.Monitor.NativeEventHandler;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

/**
 * Reports every mouse move on the component under the pointer, without data. It listens on the
 * toolkit for the same reason as MouseClickedEventHandler.
 */
public class MouseMovedEventHandler extends AbstractNativeEventHandler implements AWTEventListener {

    public MouseMovedEventHandler() {
        super(NativeEventNames.MOUSE_MOVED_EVENT_NAME);
    }

    protected void addListener() {
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    protected void removeListener() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    }

    public void eventDispatched(AWTEvent event) {
        if (event.getID() != MouseEvent.MOUSE_MOVED) return;
        raiseNativeEvent(getComponentUnderMouse((MouseEvent) event), "");
    }
}
