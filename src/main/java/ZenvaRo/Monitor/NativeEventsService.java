package ZenvaRo.Monitor;

import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.Monitor.NativeEventHandler.AbstractNativeEventHandler;
import ZenvaRo.Monitor.NativeEventHandler.NativeEventNames;
import ZenvaRo.NativeWindow.NativeWindowHelper;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class NativeEventsService {
    private static final UiPathLogger logger = UiPathLoggerManager.getLogger();

    /**
     * Holds one handler per supported event, filled once at construction; lookups scan it in
     * order.
     */
    private final Vector nativeEventHandlers = new Vector();

    public NativeEventsService() {
        registerNativeEventHandlers();
    }

    /**
     * If the factory ever returned null here, getMonitoredEvent would throw when it reached that
     * entry, so each name must be one the factory knows.
     */
    private void registerNativeEventHandlers() {
        nativeEventHandlers.add(NativeEventsFactory.createNativeEventForEventName(NativeEventNames.TEXT_CHANGED_EVENT_NAME));
        nativeEventHandlers.add(NativeEventsFactory.createNativeEventForEventName(NativeEventNames.MOUSE_CLICKED_EVENT_NAME));
        nativeEventHandlers.add(NativeEventsFactory.createNativeEventForEventName(NativeEventNames.FOCUS_GAINED_EVENT_NAME));
        nativeEventHandlers.add(NativeEventsFactory.createNativeEventForEventName(NativeEventNames.KEY_PRESSED_EVENT_NAME));
        nativeEventHandlers.add(NativeEventsFactory.createNativeEventForEventName(NativeEventNames.MOUSE_MOVED_EVENT_NAME));
        nativeEventHandlers.add(NativeEventsFactory.createNativeEventForEventName(NativeEventNames.ELEMENT_MUTATED_EVENT_NAME));
    }

    private AbstractNativeEventHandler getMonitoredEvent(String eventName) {
        for (int i = 0; i < nativeEventHandlers.size(); i++) {
            AbstractNativeEventHandler handler = (AbstractNativeEventHandler)nativeEventHandlers.get(i);
            // Compares against the virtual event name, which is what handlers report, not the raw
            // name from the caller.
            if (eventName.equals(handler.getEventName())) {
                return handler;
            }
        }
        return null;
    }

    private void removeListenerForEvent(String eventName) {
        if (eventName == null) return;

        String virtualNativeEventName = NativeEventNames.getVirtualNativeEventName(eventName);
        AbstractNativeEventHandler handler = getMonitoredEvent(virtualNativeEventName);
        if (handler == null) {
            logger.trace("Event " + virtualNativeEventName + " is not registered.");
            return;
        }
        handler.stopListening();
    }

    private void addListenerForEvent(String eventName) {
        if (eventName == null) return;

        String virtualNativeEventName = NativeEventNames.getVirtualNativeEventName(eventName);
        AbstractNativeEventHandler handler = getMonitoredEvent(virtualNativeEventName);
        if (handler == null) {
            logger.trace("Event " + virtualNativeEventName + " is not registered.");
            return;
        }
        handler.startListening();
    }

    /**
     * Removals run before additions, so an event present in both arrays ends up listening. Null
     * array entries are skipped.
     */
    public void refreshMonitoredEvents(String[] addedEvents, String[] removedEvents) {
        for (int i = 0; i < removedEvents.length; i++) removeListenerForEvent(removedEvents[i]);
        for (int i = 0; i < addedEvents.length; i++) addListenerForEvent(addedEvents[i]);
    }

    public void refreshAppComponents() {
        try {
            Frame[] frames = Frame.getFrames();
            if (frames == null) return ;
            for (int i = 0; i < frames.length; i++) {
                // Deactivating then reactivating each frame makes listeners that react to
                // activation re-examine the frame's components; failures are logged, not thrown.
                frames[i].dispatchEvent(new WindowEvent(frames[i], WindowEvent.WINDOW_DEACTIVATED));
                frames[i].dispatchEvent(new WindowEvent(frames[i], WindowEvent.WINDOW_ACTIVATED));
            }
        } catch (Exception ex) {
            logger.exception("NativeEventsService::refreshAppComponents exception", ex);
        }
    }

    public void raiseNativeEvent(Object eventSource, String eventName, String eventData) {
        // Any null argument drops the event; the warning text names only eventSource whichever one
        // was null.
        if ((eventName == null) || (eventData == null) || (eventSource == null)) {
            logger.warning("raiseNativeEvent: eventSource is null");
            return;
        }

        try {
            Accessible accessible = CustomTranslator.getAccessible(eventSource);
            if (accessible == null) {
                return;
            }

            AccessibleContext acc = accessible.getAccessibleContext();
            if (acc == null) {
                return;
            }

            // A handle of 0 means no native window was found, and events without a window are not
            // forwarded.
            int window = getTopLevelWindowHandleFromAccessibleContext(acc);
            if (window == 0) {
                logger.warning("Could not extract top level window for event " + eventName);
                return;
            }

            AccessibleRole roleInfo = acc.getAccessibleRole();
            if(roleInfo != null){
                // The role is sent in its US display form so its text does not depend on the
                // default locale.
                UiPathBridgeImpl.theAccessBridge.raiseNativeEvent(acc, window, roleInfo.toDisplayString(Locale.US), eventName, eventData);
            }
            else{
                logger.warning("Could not accessibleRole from accessibleContext");
            }

        } catch (Exception ex) {
            logger.exception("textValueChanged listener exception", ex);
        }
    }

    public void raiseMutationEvent()
    {
        UiPathBridgeImpl.theAccessBridge.raiseMutationEvent();
    }

    /**
     * Returns 0 on any missing step or exception. A handle cached on the context is preferred; the
     * component lookup is used only when that gives 0.
     */
    private int getTopLevelWindowHandleFromAccessibleContext(AccessibleContext acc) {
        int window = 0;
        try {
            if (acc == null) return window;
            AccessibleContext topLevelAcc = UiPathBridgeImpl.theAccessBridge.getAccContextUtils().getTopLevelObject(acc);
            if (topLevelAcc == null) return window;

            Component component = AccessibleComponentUtils.getComponentFromAccessibleContext(topLevelAcc);
            if (component == null) return window;

            window = NativeWindowHelper.getNativeWindowHandleFromContext(component.getAccessibleContext());
            if (window == 0) {
                window = NativeWindowHelper.getNativeWindowHandleFromComponent(component);
                if (window == -1) window = NativeWindowHelper.getNativeWindowHandleFromContext(component.getAccessibleContext());
            }
            else logger.info("Using cached window");
        } catch (Exception ex) {
            logger.exception("getWindowHandleForEventSource exception", ex);
        }
        return window;
    }

}
