package ZenvaRo.Monitor.NativeEventHandler;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

/**
 * Reports mouse clicks on the component under the pointer, with the button and click count as
 * data. It listens on the toolkit, so no listener is added to the application's components (one
 * would change which component Swing delivers the application's mouse events to).
 */
public class MouseClickedEventHandler extends AbstractNativeEventHandler implements AWTEventListener {

    public MouseClickedEventHandler() {
        super(NativeEventNames.MOUSE_CLICKED_EVENT_NAME);
    }

    protected void addListener() {
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
    }

    protected void removeListener() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    }

    public void eventDispatched(AWTEvent event) {
        if (event.getID() != MouseEvent.MOUSE_CLICKED) return;
        MouseEvent e = (MouseEvent) event;
        raiseNativeEvent(getComponentUnderMouse(e), "button=" + e.getButton() + ";clicks=" + e.getClickCount());
    }
}
