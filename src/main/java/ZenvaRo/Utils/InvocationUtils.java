/*
 * Runs a Runnable on the AWT event dispatch thread of the UI behind an AccessibleContext and
 * blocks until it has run. invokeAndWait runs the task directly when already on a dispatch thread.
 * Otherwise it looks for a Component, first in the accessible's parent chain and then through the
 * bridge's component utilities, and maps that component to its AppContext. It falls back to the
 * calling thread's AppContext when none is found. The task is then posted as an InvocationEvent to
 * that context's event queue, and the caller waits on a private lock until it has been dispatched.
 */
package ZenvaRo.Utils;

import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.lang.reflect.InvocationTargetException;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

import sun.awt.AppContext;
import sun.awt.SunToolkit;

public class InvocationUtils
{
  private static UiPathLogger logger = UiPathLoggerManager.getLogger();

  /**
   * Returns the calling thread's AppContext, which need not be the one that owns the target UI.
   */
  protected static AppContext getDefaultAppContext() {
    logger.warning("getDefaultAppContext returning the current ThreadGroup's EDT, this may be unsafe for Applets and Oracle Forms in desktop mode");
    
    return AppContext.getAppContext();
  }

  /**
   * Starts at acc's parent, not acc itself, and climbs until a parent is a Component or a
   * CustomAccessible whose source is one. Returns null when the chain ends without one or the walk
   * throws.
   */
  protected static Component getFirstComponentInParents(AccessibleContext acc)
  {
    Component comp = null;
    try {
      Accessible next;
      for (Accessible parent = acc.getAccessibleParent(); (comp == null) && (parent != null); parent = next)
      {
        if ((parent instanceof Component)) {
          comp = (Component)parent;
        }
        else if ((parent instanceof CustomAccessible)) {
          java.lang.Object source = ((CustomAccessible)parent).getSource();
          if ((source instanceof Component)) {
            comp = (Component)source;
          }
        }

        next = parent.getAccessibleContext().getAccessibleParent();
        // stop on a self-referencing parent
        if (next == parent) {
          next = null;
        }
      }
    }
    catch (Exception ex)
    {
      logger.exception("invokeAndWait getFirstComponentInParents exception ", ex);
    }

    return comp;
  }

  /**
   * A RuntimeException or Error thrown by the runnable is rethrown as is, while a checked
   * exception from it is only logged. Interruption while waiting becomes a RuntimeException. An
   * Error caught here is rethrown only on a dispatch thread and is otherwise only logged.
   */
  public static void invokeAndWait(Runnable runnable, AccessibleContext acc)
  {
    try
    {
      if (isDispatchThread())
        runnable.run();
      else
        invokeAndWaitImpl(runnable, acc);
    }
    catch (InvocationTargetException ex) {
      logger.exception("invokeAndWait", ex);
      Throwable t = ex.getTargetException();

      if ((t instanceof RuntimeException)) {
        throw ((RuntimeException)t);
      }
      if ((t instanceof Error))
        throw ((Error)t);
    }
    catch (InterruptedException ex)
    {
      logger.exception("invokeAndWait", ex);
      throw new RuntimeException(ex.toString());
    }
    catch (Error ex) {
      logger.error("invokeAndWait err " + ex);
      if (isDispatchThread())
        throw ex;
    }
  }

  private static void invokeAndWaitImpl(Runnable runnable, AccessibleContext acc) throws InvocationTargetException, InterruptedException
  {
    if (acc != null) {
      // Parents are tried first; the direct lookup through the component utilities is only a
      // fallback.
      Component comp = getFirstComponentInParents(acc);
      if (comp == null) {
        comp = getAccessibleComponentUtils().getComponentFromAccessibleContext(acc);
        if (comp == null) {
          logger.warning("invokeAndWait failed to get component from AccesibleContext; Cells, List items etc. may not be an AWT Component but some internal representation;acc = " + acc.getClass());
        }
      }

      // When no context is found for comp, the calling thread's context is used instead.
      AppContext ctx = SunToolkit.targetToAppContext(comp);

      if (ctx == null) {
        logger.warning("invokeAndWait using the default App Context, this can be different from the UI app context;acc = " + acc.getClass());
        
        ctx = getDefaultAppContext();
      }
      invokeAndWaitImpl(runnable, ctx);
    }
    else {
      logger.warning("invokeAndWait wihout accessibleContext information");
      
      invokeAndWaitImpl(runnable, getDefaultAppContext());
    }
  }

	/**
	 * The InvocationEvent is built with the lock as notifier and with throwable catching on, so
	 * after dispatch it notifies the lock and holds any Throwable instead of letting it escape on
	 * the dispatch thread. Posting inside the synchronized block means the notify cannot arrive
	 * before this thread is waiting. The isDispatched loop also covers spurious wakeups.
	 */
	private static void invokeAndWaitImpl(Runnable runnable, AppContext appContext) throws InvocationTargetException, InterruptedException
	{
		if (appContext == null) {
			logger.error("invokeAndWait appContext is null");
			throw new IllegalArgumentException("appContext is null");
		}

		// Put the Runnable on the event queue of the given app context
		EventQueue eventQueue = (EventQueue) appContext.get(sun.awt.AppContext.EVENT_QUEUE_KEY);

		java.lang.Object lock = new java.lang.Object();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		InvocationEvent event = new InvocationEvent(toolkit, runnable, lock, true);
		synchronized (lock) {
			// Dispatch the runnable
			eventQueue.postEvent(event);
			// Waits with no timeout, until the event is dispatched; if the queue never dispatches
			// the event this thread blocks for good.
			while (!event.isDispatched())
				lock.wait();
		}

		// Throw any exception  thrown during execution
		Throwable eventThrowable = event.getThrowable();
		if (eventThrowable != null) {
			// The runnable's failure is wrapped so invokeAndWait can unwrap and rethrow it on the
			// calling thread.
			throw new InvocationTargetException(eventThrowable);
		}
	}

  /**
   * Any Throwable from the check counts as not being on the dispatch thread.
   */
  public static boolean isDispatchThread()
  {
    try {
      return EventQueue.isDispatchThread();
    }
    catch (Throwable t)
    {
    }
    return false;
  }

  private static AccessibleComponentUtils getAccessibleComponentUtils() {
    return UiPathBridgeImpl.theAccessBridge.getAccComponentUtils();
  }
}
