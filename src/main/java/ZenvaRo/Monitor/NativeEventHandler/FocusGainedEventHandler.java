package ZenvaRo.Monitor.NativeEventHandler;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.sun.java.accessibility.util.AWTEventMonitor;

/**
 * Reports the component that gained the keyboard focus, without data.
 */
public class FocusGainedEventHandler extends AbstractNativeEventHandler implements FocusListener {

    public FocusGainedEventHandler() {
        super(NativeEventNames.FOCUS_GAINED_EVENT_NAME);
    }

    protected void addListener() {
        AWTEventMonitor.addFocusListener(this);
    }

    protected void removeListener() {
        AWTEventMonitor.removeFocusListener(this);
    }

    public void focusGained(FocusEvent e) {
        raiseNativeEvent(e.getComponent(), "");
    }

    public void focusLost(FocusEvent e) {
    }
}
