package ZenvaRo.Monitor.NativeEventHandler;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

/**
 * Reports each key pressed, on the focused component, with the key code as data. It listens on the
 * toolkit, so no listener is added to the application's components.
 */
public class KeyPressNativeEventHandler extends AbstractNativeEventHandler implements AWTEventListener {

    public KeyPressNativeEventHandler() {
        super(NativeEventNames.KEY_PRESSED_EVENT_NAME);
    }

    protected void addListener() {
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
    }

    protected void removeListener() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    }

    public void eventDispatched(AWTEvent event) {
        if (event.getID() != KeyEvent.KEY_PRESSED) return;
        KeyEvent e = (KeyEvent) event;
        raiseNativeEvent(e.getComponent(), String.valueOf(e.getKeyCode()));
    }
}
