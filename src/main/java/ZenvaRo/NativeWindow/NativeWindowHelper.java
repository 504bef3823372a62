/*
 * Maps native window handles to accessibility objects and AWT components, and back.
 * Handle-to-object lookups ask each registered NativeWindowHandler in turn, while object-to-handle
 * lookups scan a shared table keyed by weak references to AccessibleContext objects, dropping
 * entries whose referent has been cleared. initHWNDcalls fills the static toolkit and reflective
 * Method fields that getNativeWindowHandleFromComponent uses on its non-JAWT path; until it has
 * run, that path returns -1.
 */
package ZenvaRo.NativeWindow;

import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Component;
import java.awt.Toolkit;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class NativeWindowHelper {

    /**
     * Keys are WeakReference objects, which compare by identity, so a context cannot be looked up
     * directly; callers scan the entries and compare each live referent with equals. Values are
     * Integer handles.
     */
    private static Hashtable contextToWindowHandleMap = new Hashtable();
    /**
     * Handlers are queried in the order they were added, and the first non-null answer wins.
     */
    private static Vector nativeWindowHandlers = new Vector();

	private static UiPathLogger logger  = UiPathLoggerManager.getLogger();
	
	/**
	 * Set by initHWNDcalls on the non-JAWT path and left null if the toolkit class has no such
	 * public method.
	 */
	public static Method javaGetComponentFromNativeWindowHandleMethod = null;
	public static Method javaGetNativeWindowHandleFromComponentMethod = null;
    public static Toolkit toolkit = null;

	
	/**
	 * Returns true at once when the bridge uses the JAWT library. Otherwise both reflective probes
	 * run in turn, and either one completing without an exception is enough for true. The Method
	 * fields stay assigned even when their probe throws.
	 */
	public static boolean initHWNDcalls() {
		Class intTypes[] = new Class[1];
		intTypes[0] = Integer.TYPE;
		
		Class compTypes[] = new Class[1];
		try {
			compTypes[0] = Class.forName("java.awt.Component");
		} catch (ClassNotFoundException e1) {
			debugString("Exception: " + e1.toString());
		}
		
		Object args[] = new Object[1];
		boolean handleCallsAvailable = false;

        toolkit = Toolkit.getDefaultToolkit();
		
		if (getAccessBridge().useJAWT_DLL()) {
			handleCallsAvailable = true;
		} else {
			try {
	            javaGetComponentFromNativeWindowHandleMethod =
	            	toolkit.getClass().getMethod("getComponentFromNativeWindowHandle", intTypes);
	            if (javaGetComponentFromNativeWindowHandleMethod != null) {
	            		try {
							// The probe's result is discarded; only whether the invocation throws
							// matters.
							args[0] = new Integer(1);
							Component c = (Component) javaGetComponentFromNativeWindowHandleMethod.invoke(toolkit, args);
							handleCallsAvailable = true;
						} catch (InvocationTargetException e) {
							debugString("Exception: " + e.toString());
						} catch (IllegalAccessException e) {
							debugString("Exception: " + e.toString());
						}
	            }
			} catch (NoSuchMethodException e) {
				debugString("Exception: " + e.toString());
			} catch (SecurityException e) {
				debugString("Exception: " + e.toString());
			}
			try {
	            javaGetNativeWindowHandleFromComponentMethod =
	            	toolkit.getClass().getMethod("getNativeWindowHandleFromComponent", compTypes);
	            if (javaGetNativeWindowHandleFromComponentMethod != null) {
	            		try {
							// A throwaway button serves as the probe argument; any exception while
							// probing is logged and leaves handleCallsAvailable unchanged.
							args[0] = new java.awt.Button("OK");
							Integer wnd = (Integer) javaGetNativeWindowHandleFromComponentMethod.invoke(toolkit, args);
							handleCallsAvailable = true;
						} catch (InvocationTargetException e) {
							debugString("Exception: " + e.toString());
						} catch (IllegalAccessException e) {
							debugString("Exception: " + e.toString());
						} catch (Exception e) {
							debugString("Exception: " + e.toString());
						}
	            }
			} catch (NoSuchMethodException e) {
				debugString("Exception: " + e.toString());
			} catch (SecurityException e) {
				debugString("Exception: " + e.toString());
			}
		}
		return handleCallsAvailable;
	}

    /**
     * Duplicates are not checked, so a handler added twice is also consulted twice.
     */
    public static void addNativeWindowHandler(NativeWindowHandler nwh) {
		getAccessBridge().debugString("addNativeWindowHandler = " + nwh.getClass());

    	if (nwh == null) {
    		throw new IllegalArgumentException();
    	}
    	nativeWindowHandlers.addElement(nwh);
    }

    /**
     * Returns whether an entry was removed; Vector.removeElement drops only the first occurrence,
     * so a handler added twice needs two calls.
     */
    public static boolean removeNativeWindowHandler(NativeWindowHandler nwh) {
		getAccessBridge().debugString("removeNativeWindowHandler = " + nwh.getClass());

    	if (nwh == null) {
    		throw new IllegalArgumentException();
    	}
    	return nativeWindowHandlers.removeElement(nwh);
    }

    /**
     * Adds a mapping for a new context or overwrites the handle of an existing one; a null context
     * is ignored. For example, a context stored with handle 100 and saved again with 200 is
     * updated in place, while saving it again with 100 changes nothing. The scan also prunes every
     * cleared reference it meets.
     */
    public static void saveContextToWindowHandleMapping(AccessibleContext ac, int hwnd) {
        logger.trace("saveContextToWindowHandleMapping...");
    	if (ac == null) {
    		return;
    	}

    	boolean found = false;
    	Integer v = null;
    	WeakReference ref = null;

        Iterator context_entries = contextToWindowHandleMap.entrySet().iterator();
        
        while (context_entries.hasNext()) {
            Map.Entry thisEntry = (Map.Entry) context_entries.next();
            WeakReference key = (WeakReference) thisEntry.getKey();
            
            // A cleared reference returns null, which fails the instanceof test and sends the
            // entry to removal.
            Object referent = key.get();
            
            if (referent instanceof AccessibleContext) {
	            if (ac.equals((AccessibleContext)key.get())) {
	            	found = true;
	            	ref = key;
	            	v = (Integer)thisEntry.getValue();
	            }
            } else {
            	// The reference no longer holds an AccessibleContext, so drop the entry.
                logger.info("Removing 1 weak reference from saved context map");
            	// Removing through the iterator avoids the ConcurrentModificationException that
            	// Hashtable's fail-fast iterator would throw if the map were modified directly.
            	context_entries.remove();
            }
        }

    	if (found == false) {
            logger.trace("saveContextToWindowHandleMapping: ac = " + ac + "; handle = " + hwnd);
            contextToWindowHandleMap.put(new WeakReference<AccessibleContext>(ac), new Integer(hwnd));
    	} else if (v != hwnd) {
            debugString("saveContextToWindowHandleMapping: update ac = " + ac + "; new handle = " + hwnd);
            // replace keeps the existing WeakReference key, so no second entry for the same
            // context is created.
            contextToWindowHandleMap.replace(ref, new Integer(hwnd));
    	}
    }

    /**
     * Returns null when no handler recognises the handle or the matching Accessible is found but
     * still yields a null context.
     */
    public static AccessibleContext getContextFromNativeWindowHandle(int hwnd) {
         Accessible acc = getAccessibleFromNativeWindowHandle(hwnd);
         if (acc != null) {
             return acc.getAccessibleContext();
         }
         return null;
    }

    /**
     * The count is read once before the loop; a null result means no registered handler knew the
     * handle.
     */
    public static Accessible getAccessibleFromNativeWindowHandle(int hwnd) {

	         int n = nativeWindowHandlers.size();

	         for (int i = 0; i < n; i++) {
	        	 NativeWindowHandler nwh = (NativeWindowHandler)nativeWindowHandlers.elementAt(i);
	        	 Accessible acc = nwh.getAccessibleFromNativeWindowHandle(hwnd);
	        	 if (acc != null) {
	        		 return acc;
	        	 }
	         }
	         return null;
    }

    public static Component getComponentFromNativeWindowHandle(int hwnd) {
        
	         int n = nativeWindowHandlers.size();

	         for (int i = 0; i < n; i++) {
	     		NativeWindowHandler nwh = (NativeWindowHandler)nativeWindowHandlers.elementAt(i);
	     		Component c = nwh.getComponentFromNativeWindowHandle(hwnd);
	     		if (c != null) {
	     			return c;
	     		}
	         }
	         return null;
   	 }

    /**
     * Returns 0 when no live entry's context equals ac. If several live entries match, the value
     * from the last one visited is returned. The scan calls ac.equals on each live entry, so ac
     * must be non-null whenever the map holds one.
     */
    public static int getNativeWindowHandleFromContext(AccessibleContext ac) {
		int returnval = 0;
		
    	// Trace-logs the referent of every key, including null for cleared references, before any
    	// pruning happens.
    	Enumeration<WeakReference> e = contextToWindowHandleMap.keys();
    	while (e.hasMoreElements()) {
    		logger.trace("next elem = " + e.nextElement().get());
    	}
    	
        Iterator context_entries = contextToWindowHandleMap.entrySet().iterator();
        
        while (context_entries.hasNext()) {
            Map.Entry thisEntry = (Map.Entry) context_entries.next();
            WeakReference key = (WeakReference) thisEntry.getKey();
            Object referent = key.get();
            if (referent instanceof AccessibleContext) {
	            if (ac.equals((AccessibleContext)key.get())) {
	            	Integer wnd = (Integer)thisEntry.getValue();
	            	if (wnd != null) {
	            		returnval = wnd;
	            	}
	            }
            } else {
            	// The reference no longer holds an AccessibleContext, so drop the entry.
                logger.info("Removing 1 weak reference from saved context map");
                context_entries.remove();
            }
        }

        if (returnval != 0) {
            logger.info("getNativeWindowHandleFromContext returning " + returnval);
        	return returnval;
        } else {
            logger.info("getNativeWindowHandleFromContext returning 0. ac = " + ac);
        	return 0;
        }
    }
    
    public static int getNativeWindowHandleFromComponent(Component c) {
   	 	if (getAccessBridge().useJAWT_DLL()) {
            debugString("**** calling jawtGetNativeWindowHandleFromComponent");
   	 		// Only a nonzero handle is stored in the context map.
   	 		int h = getAccessBridge().jawtGetNativeWindowHandleFromComponent(c);
   	 		if (h != 0) {
   	 			saveContextToWindowHandleMapping(c.getAccessibleContext(), h);
   	 		}
   	 		return -1;
    	} else {
         Object args[] = new Object[1];
         debugString("*** calling javaGetNativeWindowHandleFromComponent");
         // Null when initHWNDcalls has not run, took the JAWT branch, or found no such method; the
         // method then returns -1.
         if (javaGetNativeWindowHandleFromComponentMethod != null) {
     		try {
     			args[0] = c;
     			Integer wnd = (Integer) javaGetNativeWindowHandleFromComponentMethod.invoke(toolkit, args);
     			if (wnd == null) {
     				return -1;
     			}
     			// Component.getAccessibleContext may return null, in which case
     			// saveContextToWindowHandleMapping stores nothing but the handle is still
     			// returned.
     			saveContextToWindowHandleMapping(c.getAccessibleContext(), wnd.intValue());
     			return wnd.intValue();
			} catch (InvocationTargetException e) {
	            debugString("Exception: " + e.toString());
	            return -1;
			} catch (IllegalAccessException e) {
	            debugString("Exception: " + e.toString());
	            return -1;
			}
         }
         return -1;
    	}
    }

   	/**
   	 * Sends the message to the shared bridge's own debug output, not to the class's logger.
   	 */
   	public static void debugString(String str) {
   		getAccessBridge().debugString(str);
   	}

    /**
     * Every method here reaches the bridge through this static field, so it must be set before
     * they are called.
     */
    private static UiPathBridgeImpl getAccessBridge() {
        return UiPathBridgeImpl.theAccessBridge;
    }

}
