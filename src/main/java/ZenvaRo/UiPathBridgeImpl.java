/*
 * Connects a native host process to the Java accessibility tree of the running Swing or AWT
 * application. A static initializer loads the native bridge library, and the constructor records
 * JDK version flags, builds role tables, starts the native side and creates the helper utility
 * objects that most methods delegate to. Most public methods take an AccessibleContext, a native
 * window handle, or both. When called off the event dispatch thread, such a method re-enters
 * itself through InvocationUtils.invokeAndWait and returns the value the nested call left in an
 * EDTResult holder. Element searches walk the tree depth-first over an explicit Stack with a
 * wall-clock timeout, and coordinates cross between the caller's screen space and the
 * application's space through ScalingService.
 */
package ZenvaRo;

import ZenvaRo.AccessibleUtils.AccessibleActionUtils;
import ZenvaRo.AccessibleUtils.AccessibleChildrenUtils;
import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.AccessibleUtils.AccessibleContextUtils;
import ZenvaRo.AccessibleUtils.AccessibleSelectionUtils;
import ZenvaRo.AccessibleUtils.AccessibleTableUtils;
import ZenvaRo.AccessibleUtils.AccessibleTextUtils;
import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.CustomAccessible.CustomAccessibleState;
import ZenvaRo.CustomAccessible.CustomSelectableCell;
import ZenvaRo.CustomAccessible.CustomSelectableNode;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.Monitor.NativeEventsService;
import ZenvaRo.NativeWindow.DefaultNativeWindowHandler;
import ZenvaRo.NativeWindow.NativeWindowHelper;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.MatchingResult;
import ZenvaRo.Search.ResultsCollection;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.FindScope;
import ZenvaRo.Search.Unified.Constants.ResultIdGenerator;
import ZenvaRo.Search.Unified.DepthFirstSearchAlgorithm;
import ZenvaRo.Search.Unified.FindSelectorsResult;
import ZenvaRo.Search.Unified.Helpers.AttributeAccessPolicy;
import ZenvaRo.Search.Unified.Helpers.TagMatchingPolicy;
import ZenvaRo.Search.Unified.PartialSearchRequest;
import ZenvaRo.Search.Unified.UnifiedSearchResult;
import ZenvaRo.Utils.InvocationUtils;
import ZenvaRo.Utils.ScalingService;
import ZenvaRo.Utils.ScreenData;
import ZenvaRo.Utils.StringUtils;

import com.sun.java.accessibility.util.EventQueueMonitor;

import java.awt.Color;
import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Methods fall into element queries (role, name, state, class names, colors), tree searches (index
 * in parent, nth match, match collections, selector search), value, focus and selection edits,
 * table helpers, and text scraping. When a method takes both a window handle and an optional
 * context, a null context makes it fall back to the context of the native window.
 */
public class UiPathBridgeImpl {
	/**
	 * Written once by the static initializer; it stays false when neither of the two candidate
	 * library paths next to this class's jar could be loaded.
	 */
	private static boolean nativeBridgeDllLoaded = false;
	
	/**
	 * Passed to pushChildrenForElementSearch in place of the row or column whenever the attributes
	 * container carries no tableRow or tableCol value; the column constant below plays the same
	 * role.
	 */
	public static final int DEFAULT_TABLE_ROW_VALUE = -1;
	public static final int DEFAULT_TABLE_COL_VALUE = -1;
	
	/**
	 * One-based match index that getElementInContainer uses when the attributes give no index or
	 * give 0, so by default the first matching element is returned.
	 */
	public static final int DEFAULT_INDEX_VALUE = 1;
	private UiPathLogger logger = UiPathLoggerManager.getLogger();
	/**
	 * 60 000 ms, passed as the search timeout by setSelectedItem and getAllItems when they collect
	 * label descendants, and returned by getDefaultResponseTimeout.
	 */
	private final int DEFAULT_RESPONSE_TIMEOUT = 60 * 1000; // 1 min
	
	static {
		// The library load runs inside doPrivileged, so System.load and the property reads are
		// checked against this class's own permissions rather than those of whatever code first
		// triggers class initialization. Because this is a static block, it runs once, before any
		// constructor.
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				nativeBridgeDllLoaded = loadUiPathBridgeDll();
				return null;
			}
		});
	}
	
	/**
	 * Assigned as the first step of the constructor, so it points at the most recently created
	 * instance even while that constructor is still filling in the flags and utilities below.
	 */
	public static UiPathBridgeImpl theAccessBridge;
	
	//=========================================================================

	private boolean runningOnJDK1_3 = false;
	/**
	 * Each flag is set once in the constructor by comparing the java.version string
	 * lexicographically against a fixed prefix; the constructor has a worked example.
	 */
	private boolean runningOnJDK1_4 = false;
	private boolean runningOnJDK1_5 = false;
	private boolean useJAWT_DLL = false;
	private boolean runningOnJDK1_6 = false;
	private boolean runningOnJDK1_9 = false;
    private boolean runningOnJDK13 = false;
    private boolean runningOnJDK17 = false;
    
	/**
	 * Maps the US-English display string of each AccessibleRole constant to that constant; filled
	 * by initAccessibleRoleMap through reflection.
	 */
	private Hashtable accessibleRoleMap = new Hashtable();
	/**
	 * These four role lists are filled by initAccessibleRoleMap. The first three are handed out
	 * through getters to the search utilities, and accessibleValueSearchRoles is read by
	 * getElementValue to decide when AccessibleValue may supply the value.
	 */
	private ArrayList extendedVirtualNameSearchRoles = new ArrayList();
	private ArrayList noExtendedVirtualNameSearchParentRoles = new ArrayList();
	private ArrayList useComponentChildrenSearchRoles = new ArrayList();
	private ArrayList accessibleValueSearchRoles = new ArrayList();
	
	/**
	 * Helper objects created at the end of the constructor, after the native side has been
	 * started; the methods below delegate tree walking, bounds, text, selection and table work to
	 * them.
	 */
	AccessibleActionUtils accActionUtils;
	AccessibleChildrenUtils accChildrenUtils;
	AccessibleComponentUtils accComponentUtils;
	AccessibleContextUtils accContextUtils;
	AccessibleSelectionUtils accSelectionUtils;
	AccessibleTableUtils accTableUtils;
	AccessibleTextUtils accTextUtils;
	
	/**
	 * Created lazily by getNativeEventsService on first use and reused afterwards.
	 */
	NativeEventsService nativeEventsService;
	
	/**
	 * Runs in a fixed order: publish the instance, compute version flags, patch the accessibility
	 * bundle table, build the role tables, start the native side if window-handle calls can be
	 * initialized, then create the utility objects.
	 */
	public UiPathBridgeImpl()
	{
		theAccessBridge = this;

		String javaVersionProperty = getJavaVersionProperty();
		debugString("JDK version = " + javaVersionProperty);
		// The version string is compared as text, not as numbers. For example, "1.8.0_202" is at
		// least "1.4.1", "1.3", "1.4", "1.5" and "1.6", so those flags become true, while it sorts
		// below "1.9", "13.0" and "17.0", so those stay false.
		useJAWT_DLL = javaVersionProperty.compareTo("1.4.1") >= 0;
		runningOnJDK1_3 = javaVersionProperty.compareTo("1.3") >= 0;
		runningOnJDK1_4 = javaVersionProperty.compareTo("1.4") >= 0;
		runningOnJDK1_5 = javaVersionProperty.compareTo("1.5") >= 0;
		runningOnJDK1_6 = javaVersionProperty.compareTo("1.6") >= 0;
		runningOnJDK1_9 = javaVersionProperty.compareTo("1.9") >= 0;
        runningOnJDK13 = javaVersionProperty.compareTo("13.0") >= 0;
        runningOnJDK17 = javaVersionProperty.compareTo("17.0") >= 0;
		
		// This call must come after the flags above, because initAccessibleBundleMap reads
		// runningOnJDK13 to decide whether to touch the bundle table.
		initAccessibleBundleMap();
		initAccessibleRoleMap();

		// The event queue monitor, the default window handler and the native start only happen
		// when NativeWindowHelper.initHWNDcalls reports success; on failure the utility objects
		// below are still created, but the native side is never started.
		if (NativeWindowHelper.initHWNDcalls()) {
			// Initialize the underlying EventQueueMonitor
			EventQueueMonitor.isGUIInitialized();

			// The handler is registered before startWrapper, so NativeWindowHelper already has it
			// by the time the native side begins running.
			NativeWindowHelper.addNativeWindowHandler(new DefaultNativeWindowHandler());
			
			System.out.println("UiPathBridgeImpl call start native");
			startWrapper();
		}
		else
			debugString("Cannot load the AccessBridge - couldn't init HWND calls");
		
		accActionUtils = new AccessibleActionUtils();
		accChildrenUtils = new AccessibleChildrenUtils();
		accComponentUtils = new AccessibleComponentUtils();
		accContextUtils = new AccessibleContextUtils();
		accSelectionUtils = new AccessibleSelectionUtils();
		accTableUtils = new AccessibleTableUtils();
		accTextUtils = new AccessibleTextUtils();
	}

	/**
	 * Sends the message to the shared logger at debug level; the constructor uses it to record the
	 * detected JDK version.
	 */
	public void debugString(String s) {
		logger.debug(s);
	}
		
	/**
	 * @param hWnd native window handle (HWND on Windows)
	 * @param obj the element whose bounds are requested
	 * @return Rectangle - the element bounds on screen
	 * */
	public Rectangle getElemRectangle(final int hWnd, final AccessibleContext obj,
    		final ScreenData screenData)
	{
    	// Off the dispatch thread, the method calls itself again through
    	// InvocationUtils.invokeAndWait and returns what that nested call stored in the EDTResult
    	// holder. The same opening recurs in most public methods below. The rectangle comes from
    	// obj alone.
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemRectangle(hWnd, obj, screenData);
	    		}
	    	}, obj);
	    	return (Rectangle)result.resultValue;
    	}
    	
		// The bounds come back in application space; translateRectangleOutsideAppSpace then
		// adjusts that same Rectangle object, which is what gets returned, into the caller's
		// screen space.
		final Rectangle rectangle = accComponentUtils.getAccessibleBoundsOnScreenFromContext(obj);
		
		ScalingService scalingService = new ScalingService(screenData);
		scalingService.translateRectangleOutsideAppSpace(rectangle);
		
        return rectangle;
    }
	
	/**
	 * Hit-tests downward from the window's context, repeatedly asking for the child under the
	 * point until no deeper child exists. For example, frame, then root pane, then panel, then
	 * button: when the button yields no child or itself, the loop stops and the button is the
	 * candidate result.
	 */
	public AccessibleContext getElemFromPoint(
			final int hWnd, final int x, final int y,
			final ElementPurpose elementPurpose, final int timeout,
			final ScreenData screenData)
	{
    	// For the dispatch hop, the window's context is looked up on the calling thread and handed
    	// to invokeAndWait, since this method has no element argument.
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemFromPoint(hWnd, x, y, elementPurpose, timeout, screenData);
	    		}
	    	}, NativeWindowHelper.getContextFromNativeWindowHandle(hWnd));
	    	return (AccessibleContext)result.resultValue;
    	}

    	logger.trace("Start getElemFromPoint");
		// Without a context for hWnd there is nothing to hit-test, so null is returned at once.
		AccessibleContext topLevelContext = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
		if (topLevelContext == null) {
			logger.error("Cannot getContextFromNativeWindowHandle in getElemFromPoint");
			return null;
		}
		// The caller's point is in screen space and is converted to app space before hit testing.
		final Point point = new Point(x, y);
		// The point is translated in place, so every getChildFromPoint call below receives
		// application-space coordinates.
		ScalingService scalingService = new ScalingService(screenData);
		scalingService.translatePointToAppSpace(point);
		// resultAC starts as the window itself, so a point that lies over no child returns the
		// window's context.
		AccessibleContext parentElement = topLevelContext;
		AccessibleContext resultAC = parentElement;
		
		try {
			long startFindTime = System.currentTimeMillis();
			while (true) {
				AccessibleContext child = accChildrenUtils.getChildFromPoint(point, parentElement);
				// The loop stops on a null child and also when the child equals its parent;
				// otherwise a component that reports itself as its own child would keep the loop
				// going until the timeout.
				if (child == null || child == parentElement || child.equals(parentElement)) {
					logger.trace("getElemFromPoint exit loop");
					break;
				}
				parentElement = child;
				resultAC = child;
				
				// The timeout is checked after each step down. Once it is exceeded, the method
				// returns null, not the deepest element reached so far.
				if (System.currentTimeMillis() - startFindTime > timeout) {
					logger.error("getElemFromPoint: timeout");
					return null;
				}
			}
			
			//if the resulting element does not fulfill the purpose, look for
			//related element that does
			if (resultAC != null)
			{
				// When the element under the point does not suit the requested purpose,
				// RelatedElement.Find looks for a related element at the same point. A null answer
				// keeps the original element.
				if (!RelatedElement.IsPurposeFulfilled(elementPurpose, resultAC)) {
					AccessibleContext relatedElement = RelatedElement.Find(elementPurpose, resultAC, point);
					if (relatedElement != null) {
						resultAC = relatedElement;
					}
				}
				
				// This block only writes the result's component class and its superclasses to the
				// trace log; it does not change the value returned.
				Component component = accComponentUtils.getComponentFromAccessibleContext(resultAC);
				if (component != null) {
					Class cls = component.getClass();
					logger.trace("getElemFromPoint: found child class=" + cls);
					for (cls = cls.getSuperclass(); cls != null; cls = cls.getSuperclass()) {
						logger.trace("getElemFromPoint: super class=" + cls);
					}
				}
			}

		} catch (Exception e) {
			// Any exception is logged and the method still returns resultAC, which then holds the
			// deepest element reached before the failure.
			logger.exception("getElemFromPoint exception ", e);
		}
		logger.trace("End getElemFromPoint");
		return resultAC;
	}
	
	/**
	 * Returns the role string for accObj, or for the window's own context when accObj is null;
	 * null when neither exists.
	 */
	public String getElemRole(final int hWnd, final AccessibleContext accObj)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemRole(hWnd, accObj);
	    		}
	    	}, accObj);
	    	return (String)result.resultValue;
    	}

    	AccessibleContext ac = accObj;
		if (ac == null) {
			ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
			if (ac == null) {
				logger.error("getContextFromNativeWindowHandle failed");
				return null;
			}
		}
        return accContextUtils.getAccessibleRoleStringFromContext(ac);
    }
	
	/**
	 * Returns the accessible name for accObj, or for the window's context when accObj is null;
	 * null when neither exists.
	 */
	public String getElemName(final int hWnd, final AccessibleContext accObj)
	{
		if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemName(hWnd, accObj);
	    		}
	    	}, accObj);
	    	return (String)result.resultValue;
    	}
    	
    	AccessibleContext ac = accObj;
		if (ac == null) {
			ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
			if (ac == null) {
				logger.error("getContextFromNativeWindowHandle failed");
				return null;
			}
		}
        return accContextUtils.getAccessibleNameFromContext(ac);
    }

    /**
     * Returns the element's state set serialized by getStateSetString; null when neither accObj
     * nor the window yields a context.
     */
    public String getElemState(final int hWnd, final AccessibleContext accObj)
    {
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemState(hWnd, accObj);
	    		}
	    	}, accObj);
	    	return (String)result.resultValue;
    	}
    	
    	AccessibleContext ac = accObj;
		if (ac == null) {
			ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
			if (ac == null) {
				logger.error("getContextFromNativeWindowHandle failed");
				return null;
			}
		}
    	AccessibleStateSet states = accContextUtils.getAccessibleStateSetFromContext(ac);
        AccessibleRole role = ac.getAccessibleRole();
        // Lists, tables and trees are always reported with MANAGES_DESCENDANTS, even when their
        // own state set does not contain it.
        if(role == AccessibleRole.LIST || role == AccessibleRole.TABLE || role == AccessibleRole.TREE)
        	states.add(CustomAccessibleState.MANAGES_DESCENDANTS);
        return accContextUtils.getStateSetString(states);
    }
    
    /**
     * Returns the virtual name computed by getVirtualName. Check boxes and combo boxes whose
     * parent component is a JTable get an empty string instead.
     */
    public String getElemVirtName(final int hWnd, final AccessibleContext accObj)
    {
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemVirtName(hWnd, accObj);
	    		}
	    	}, accObj);
	    	return (String)result.resultValue;
    	}

    	logger.trace("Start getElemVirtName");
        AccessibleContext ac = accObj;
		if (ac == null) {
			ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
			if (ac == null) {
				logger.error("getContextFromNativeWindowHandle failed");
				return null;
			}
		}
        String s = null;
        
        Accessible accParent = ac.getAccessibleParent();
        // The test is on the parent's component, not the element's, so only controls placed
        // directly in a JTable take the empty-name path.
        if (accParent != null && accComponentUtils.getComponentFromAccessible(accParent) instanceof JTable) {
           AccessibleRole role = ac.getAccessibleRole();
           if ((role == AccessibleRole.CHECK_BOX) || (role == AccessibleRole.COMBO_BOX)) {
              s = "";
           } 
        } 
        
        // For every other element, s is still null here, so the virtual name is computed normally.
        if (s == null) {
           s = accContextUtils.getVirtualName(ac);
        }
        logger.trace("End getElemVirtName");
        return s;
    }

    /**
     * Returns Component.getName of the component behind the context; null when the context has no
     * backing component.
     */
    public String getElemComponentName(final int hWnd, final AccessibleContext accObj)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemComponentName(hWnd, accObj);
	    		}
	    	}, accObj);
	    	return (String)result.resultValue;
    	}

    	logger.trace("Start getElemComponentName");
        AccessibleContext ac = accObj;
		if (ac == null) {
			ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
			if (ac == null) {
				logger.error("getContextFromNativeWindowHandle failed");
				return null;
			}
		}
		
        String name = null;
        Component component = accComponentUtils.getComponentFromAccessibleContext(ac);
        if(component != null) {
        	name = component.getName();
        }
        logger.trace("End getElemComponentName");
        return name;
    }

    /**
     * Returns the simple name of the representative component class, for example "JButton".
     */
    public String getElemClassName(final int hWnd, final AccessibleContext accObj)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemClassName(hWnd, accObj);
	    		}
	    	}, accObj);
	    	return (String)result.resultValue;
    	}

    	logger.trace("Start getElemClassName");
        AccessibleContext ac = accObj;
        String className = null;
        // Class.getSimpleName exists only from Java 5 on, so on older runtimes the method returns
        // null before doing any lookup.
        if(!runningOnJDK1_5)
        	return null;

		if (ac == null) {
			ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
			if (ac == null) {
				logger.error("getContextFromNativeWindowHandle failed");
				return null;
			}
		}
    	
		// The class is resolved from ac, which is the window's context when accObj is null.
		Class componentClass = AccessibleComponentUtils.getRepresentativeComponentClass(ac);
        if(componentClass != null)
        	className = componentClass.getSimpleName();
        logger.trace("End getElemClassName");
        return className;
    }
    
    /**
     * Returns the fully qualified name of the first class, starting from the representative class
     * itself, whose name begins with javax.swing or java.awt. For a custom MyButton extending
     * javax.swing.JButton, the loop skips MyButton and returns "javax.swing.JButton". The loop
     * never tests java.lang.Object, and null is returned when no such class is met.
     */
    public String getElemBaseClassName(final int hWnd, final AccessibleContext accObj)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemBaseClassName(hWnd, accObj);
	    		}
	    	}, accObj);
	    	return (String)result.resultValue;
    	}

    	logger.trace("Start getElemBaseClassName");
        AccessibleContext ac = accObj;
        String className = null;
		if (ac == null) {
			ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
			if (ac == null) {
				logger.error("getContextFromNativeWindowHandle failed");
				return null;
			}
		}
    	
		// The class is taken from ac, the same as in getElemClassName.
		Class componentClass = AccessibleComponentUtils.getRepresentativeComponentClass(ac);
        if(componentClass != null) {
			// walk up to the first Swing or AWT class
			Class cls = componentClass;
			while (cls.getSuperclass() != null) {
				if (cls.getName().startsWith("javax.swing")
					|| cls.getName().startsWith("java.awt")) {
					className = cls.getName();
					break;
				}
				cls = cls.getSuperclass();
			}
        }
        logger.trace("End getElemBaseClassName");
        return className;
    }
    
    /**
     * Returns the fully qualified name of the representative component class; null when there is
     * none.
     */
    public String getElemFullClassName(final int hWnd, final AccessibleContext accObj)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemFullClassName(hWnd, accObj);
	    		}
	    	}, accObj);
	    	return (String)result.resultValue;
    	}

		logger.trace("Start getElemFullClassName");
        AccessibleContext ac = accObj;
        String className = null;
		if (ac == null) {
			ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
			if (ac == null) {
				logger.error("getContextFromNativeWindowHandle failed");
				return null;
			}
		}
    	
		// The class is taken from ac, the same as in getElemClassName.
		Class componentClass = AccessibleComponentUtils.getRepresentativeComponentClass(ac);
        if(componentClass != null)
        	className = componentClass.getName();
        logger.trace("End getElemFullClassName");
        return className;
    }
    
    /**
     * Returns the simple name of the AccessibleContext implementation class itself, not of its
     * component, and, like getElemClassName, returns null before Java 5.
     */
    public String getElemAccessibleContextClassName(final int hWnd, final AccessibleContext accObj)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemAccessibleContextClassName(hWnd, accObj);
	    		}
	    	}, accObj);
	    	return (String)result.resultValue;
    	}
    	
    	logger.trace("Start getElemAccessibleContextClassName");
        AccessibleContext ac = accObj;
        String className = null;
        if(!runningOnJDK1_5)
        	return null;

		if (ac == null) {
			ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
			if (ac == null) {
				logger.error("getContextFromNativeWindowHandle failed");
				return null;
			}
		}
        Class contextClass = ac.getClass();
        if(contextClass != null)
        	className = contextClass.getSimpleName(); 
        logger.trace("End getElemAccessibleContextClassName");
        return className;
    }
    
    /**
     * Returns 1 when any ancestor has the TABLE role, otherwise 0. An int is used instead of a
     * boolean, and the value is boxed as an Integer to pass through the holder.
     */
    public int hasTableAncestor(final int hWnd, final AccessibleContext accObj)
    {
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Integer(hasTableAncestor(hWnd, accObj));
	    		}
	    	}, accObj);
	    	return ((Integer)result.resultValue).intValue();
    	}

    	try{
	    	logger.trace("Start hasTableAncestor");
	    	AccessibleContext ac = accObj;
			if (ac == null) {
				ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
				if (ac == null) {
					logger.error("hasTableAncestor failed");
					return 0;
				}
			}
	    	boolean found = false;
	    	AccessibleContext traverse = ac;
	    	// The walk starts at the element's parent, so a table element does not count as its
	    	// own ancestor. The loop ends at the top of the tree or at the first table.
	    	while(traverse != null)
	    	{
	    		AccessibleContext parent = accContextUtils.getAccessibleParentFromContext(traverse);
	    		if (parent == null)
					break;
	    		
	    		AccessibleRole role = parent.getAccessibleRole();
	    		if (role != null && role.equals(AccessibleRole.TABLE))
	    		{
	    			found = true;
	    			break;
	    		}
	    		traverse = parent;
	    	}
	    	logger.trace("End hasTableAncestor");
	    	return found ? 1 : 0;
    	} catch (Exception e) {
            logger.exception("hasTableAncestor exception", e);
        	return 0;  
        }
    }
    
    /**
     * Returns the fully qualified class name of the AccessibleContext implementation; null when no
     * context can be resolved.
     */
    public String getElemAccessibleContextFullClassName(final int hWnd, final AccessibleContext accObj)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemAccessibleContextFullClassName(hWnd, accObj);
	    		}
	    	}, accObj);
	    	return (String)result.resultValue;
    	}
    	
    	logger.trace("Start getElemAccessibleContextFullClassName");
        AccessibleContext ac = accObj;
        String className = null;
		if (ac == null) {
			ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
			if (ac == null) {
				logger.error("getContextFromNativeWindowHandle failed");
				return null;
			}
		}
        Class contextClass = ac.getClass();
        if(contextClass != null)
        	className = contextClass.getName(); 
        logger.trace("End getElemAccessibleContextFullClassName");
        return className;
    }
    
    /**
     * Computes the one-based position of obj among the elements matching attributesContainer in a
     * depth-first walk from the parent. It returns 0 when that position is not needed (a unique
     * match, obj not found, a frame or dialog, or a parent role ignored for indexing), and -1 for
     * invalid arguments, a missing top parent, or a timeout.
     */
    public int getIndexInParent(final int hTopWnd, final AccessibleContext obj, final AccessibleContext parentObj, final AttributesContainer attributesContainer, final boolean ensureUniqueMatchingIndex, final int timeout)
    {
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Integer(getIndexInParent(hTopWnd, obj, parentObj, attributesContainer, ensureUniqueMatchingIndex, timeout));
	    		}
	    	}, obj);
	    	return ((Integer)result.resultValue).intValue();
    	}

	   logger.trace("Start getIndexInParent");
	   // hTopWnd is required even when parentObj is given, so a zero handle always yields -1.
	   if(obj == null || hTopWnd == 0 || attributesContainer == null)
	   {
           logger.error("Invalid parameters");
		   return -1;
	   }
	   
	   AccessibleContext ac = null;
	   AccessibleRole role = obj.getAccessibleRole();
	   // Frames and dialogs skip the whole search and get index 0.
	   if(role != AccessibleRole.FRAME && role != AccessibleRole.DIALOG)
	   {
		   if(parentObj != null)
		   {
			   ac = parentObj;
		   }
		   else
		   {//no parent specified as argument, get the parent object
			   logger.trace("No parent object; get it from hTopWnd");
	           // Without an explicit parent, the search root is the window's top parent.
	           ac = accContextUtils.getTopParentFromWnd(hTopWnd);
	           if(ac == null)
	           {
                   logger.error("Cannot get top parent from nWnd");
	        	   return -1;
	           }
		   }
		   
		   logger.warning("getIndexInParent ctx = " + obj.getClass().toString());
		   
		   //label-like targets are also searched inside tables, trees, lists and labels
		   boolean isLabelLike = false;
		   // Labels, text and unknown-role targets may sit inside tables, trees, lists or labels,
		   // so for them the walk also descends into those containers. Other targets do not look
		   // inside them.
		   if(role == AccessibleRole.LABEL)
		   {
			   isLabelLike = true;
		   }
		   else if(role == AccessibleRole.TEXT)
		   {
			   isLabelLike = true;
		   }
		   else if(role == AccessibleRole.UNKNOWN)
		   {
			   isLabelLike = true;
		   }

	       // When the utilities report that this parent role is ignored for the target, 0 is
	       // returned without walking.
	       if (accContextUtils.isParentRoleIgnoredForIndex(obj, ac))
	       {
	           logger.warning("getIndexInParent: don't compute the index because it takes too long for label in big structure");
	           return 0;
	       }
		   
			// nCount counts matching nodes popped before obj, plus obj itself. found records
			// whether obj was reached, and foundOnlyOne stays true only while no other node has
			// matched.
			int nCount = 0;
			boolean found = false;
			boolean foundOnlyOne = true;
			Stack nodeStack = new Stack();
			// The stack is seeded with the parent's children rather than the parent, so the parent
			// itself can never count as a match. The requested table row and column, or -1, are
			// passed on to the child pusher.
			accChildrenUtils.pushChildrenForElementSearch(ac, nodeStack, attributesContainer.tableRow != null ? attributesContainer.tableRow.value : DEFAULT_TABLE_ROW_VALUE, attributesContainer.tableCol != null ? attributesContainer.tableCol.value : DEFAULT_TABLE_COL_VALUE);
	        int iterationCount = 0;
	        logger.trace("Processing UI tree");
	        // One matching policy is built for the whole walk, while a fresh AttributeAccessPolicy
	        // wraps each node popped.
	        TagMatchingPolicy tagMatchingPolicy = new TagMatchingPolicy(attributesContainer);
			long startFindTime = System.currentTimeMillis();
	        while (!nodeStack.isEmpty()) {
	          iterationCount++;
	          boolean continuare = true;
	          final AccessibleContext currentNode = (AccessibleContext)nodeStack.pop();
	          AttributeAccessPolicy attributeAccessPolicy = new AttributeAccessPolicy(currentNode);
	          if(!found)
	          {
		          // When obj is found after two earlier matches, nCount becomes 3. Without
		          // ensureUniqueMatchingIndex the loop breaks and 3 is returned. With it, a count
		          // above 1 already proves other matches exist, so the loop also breaks.
		          if(isSameObject(currentNode, obj))
		          {
		        	  logger.trace("Object found in getIndexInParent, index=" + nCount);
		        	  nCount ++;
		        	  found = true;
		        	  if(!ensureUniqueMatchingIndex || nCount > 1)
		        	  {
		        		  break;
		        	  }
		        	  else
		        	  {
		        		  // This is the ensureUniqueMatchingIndex case where obj was the first
		        		  // match (nCount is 1). The walk goes on to look for a later match, but
		        		  // obj's own children are not pushed.
		        		  continuare = false;
		        	  }
		          }
		          else
		          {
		        	  MatchingResult matchingResult = tagMatchingPolicy.match(attributeAccessPolicy);
		              if (matchingResult.success)
			          {
		        		 logger.trace("Attributes matching in getIndexInParent");
		 	        	 foundOnlyOne = false;
			        	 nCount++;
			          }			          
		          }
	          }
	          else
	          {
	        	  //we already found the object, try to see if another object with the same attributes exists
	        	  MatchingResult matchingResult = tagMatchingPolicy.match(attributeAccessPolicy);
	              // After obj has been found, any further match makes the index meaningful.
	              // foundOnlyOne becomes false and the loop stops, so the returned index is 1.
	              if (matchingResult.success)
		          {
	            	  logger.trace("Attributes matching in getIndexInParent");
		        	  foundOnlyOne = false;
		        	  break;//no need to continue
		          }	        	  
	          }
              AccessibleRole currentRole = (currentNode).getAccessibleRole();
              // Tables, trees, lists and labels are treated as leaves unless the target is
              // label-like, which keeps large item containers out of the walk.
              if((currentRole == AccessibleRole.TABLE || currentRole == AccessibleRole.TREE || currentRole == AccessibleRole.LIST || currentRole == AccessibleRole.LABEL) && !isLabelLike)
              {
                  continuare = false;
              }
              if(continuare)                
              {
            	  accChildrenUtils.pushChildrenForElementSearch(currentNode, nodeStack, attributesContainer.tableRow != null ? attributesContainer.tableRow.value : DEFAULT_TABLE_ROW_VALUE, attributesContainer.tableCol != null ? attributesContainer.tableCol.value : DEFAULT_TABLE_COL_VALUE);
              }
              else
              {
            	  logger.trace("continue in getIndexInParent without pushing children, object can't be in collection, currentRole = " + currentRole.toString());
              }
              // The timeout is checked after each node, and exceeding it returns -1, never a
              // partial index.
              if(System.currentTimeMillis() - startFindTime > timeout)
              {
                  logger.error("getIndexInParent: timeout");
            	  return -1;
              }
          }
          logger.trace("UI tree processed in " + iterationCount + " iterations; found: " + found + ", index: " + nCount + ", unique: " + foundOnlyOne);
	      if(found)
		  {
	    	 // A unique match yields 0, the case where no index should be set. A count of 1 with
	    	 // another match found later stays 1.
	    	 if(foundOnlyOne && nCount == 1)
	    	 {
	    		 nCount = 0;//case that we should not set index
	    	 }
		  }
	      else
	      {
	    	  //we did not find the object
	    	  logger.error("getIndexInParent: target element not found obj = " + obj.getClass().toString());
	    	  // A target that was never reached also yields 0, so callers cannot tell it apart
	    	  // from the unique case by the value alone.
	    	  nCount = 0;
	      }
		   logger.trace("End getIndexInParent, index=" + nCount);		   
		   return nCount;
	   }
	   else
	   {
           logger.trace("Frame/dialog: don't compute the index because it is zero");
		   return 0;
	   }
    }
    
    /**
     * Returns true only when obj has no table ancestor and a TABLE node is popped before obj in a
     * depth-first walk from parentObj or the window's top parent. It returns false for invalid
     * arguments, a table ancestor, a missing top parent, reaching obj first, no table at all, or a
     * timeout.
     */
    public boolean shouldUseTableAncestorEscapeCase(final int hTopWnd, final AccessibleContext obj, final AccessibleContext parentObj, final int timeout)
    {
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Boolean(shouldUseTableAncestorEscapeCase(hTopWnd, obj, parentObj, timeout));
	    		}
	    	}, obj);
	    	return ((Boolean)result.resultValue).booleanValue();
    	}

		logger.trace("Start shouldAvoidTableSearches");
		if (obj == null || hTopWnd == 0)
		{
			logger.error("Invalid parameters");
			return false;
		}

		// hasTableAncestor is called directly, because this code already runs on the dispatch
		// thread.
		if (0 != hasTableAncestor(hTopWnd, obj))
		{
			logger.info("Element has a table ancestor.");
			return false;
		}

		AccessibleContext ac = null;
		if (parentObj != null)
		{
			ac = parentObj;
		}
		else
		{
			// no parent specified as argument, get the parent object
			logger.trace("No parent object; get it from hTopWnd");

			ac = accContextUtils.getTopParentFromWnd(hTopWnd);
			if (ac == null)
			{
				logger.error("Cannot get top parent from nWnd");
				return false;
			}
		}

		logger.warning("shouldAvoidTableSearches ctx = " + obj.getClass().toString());

		Stack nodeStack = new Stack();
		// Here the walk always uses the default row and column, so no table cell is singled out.
		accChildrenUtils.pushChildrenForElementSearch(ac, nodeStack, DEFAULT_TABLE_ROW_VALUE, DEFAULT_TABLE_COL_VALUE);
		logger.trace("Processing UI tree");
		long startFindTime = System.currentTimeMillis();
		while (!nodeStack.isEmpty())
		{
			final AccessibleContext currentNode = (AccessibleContext)nodeStack.pop();
			// The order of these checks matters: obj is tested before the role, so an obj that is
			// itself a table ends the walk with false.
			if (isSameObject(currentNode, obj))
			{
				logger.trace("Object found. Stopping the search.");
				break;
			}
			if (currentNode.getAccessibleRole() == AccessibleRole.TABLE)
			{
				logger.trace("Table encountered.");
				return true;
			}
			// Children are pushed only for nodes that are neither obj nor a table, so the walk
			// never looks inside a table it has met, since meeting one already returns true.
			accChildrenUtils.pushChildrenForElementSearch(currentNode, nodeStack, DEFAULT_TABLE_ROW_VALUE, DEFAULT_TABLE_COL_VALUE);
			if (System.currentTimeMillis() - startFindTime > timeout)
			{
				logger.error("shouldAvoidTableSearches: timeout");
				return false;
			}
		}

		logger.trace("End shouldAvoidTableSearches. No table encountered");
		return false;
    }
    
	/**
	 * Collects, nearest first, the ancestors that isInterestingForSelector accepts. It stops at
	 * the top of the tree, just below the first frame or dialog, or right after reaching relToCtx.
	 * relToCtx itself is included only if it passes the same test.
	 */
	public AccessibleContext[] getParentHierarchy(final AccessibleContext accCtx, final AccessibleContext relToCtx)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    			result.resultValue = getParentHierarchy(accCtx, relToCtx);
	    		}
	    	}, accCtx);
	    	return (AccessibleContext[])result.resultValue;
    	}

    	logger.trace("Start getParentHierarchy");
		AccessibleContext ctx = accCtx;
		List ctxParentList = new ArrayList();
		
		while (true) {
			AccessibleContext parent = accContextUtils.getAccessibleParentFromContext(ctx);
			if (parent == null) {
				logger.trace("Top parent reached");
				break;
			}
			AccessibleRole role = parent.getAccessibleRole();
			// The frame or dialog is checked before the name test, so it is never added to the
			// result.
			if(role == AccessibleRole.FRAME || role == AccessibleRole.DIALOG)
				break;
		
			String parentName = accContextUtils.getAccessibleNameFromContext(parent);
			if (accContextUtils.isInterestingForSelector(parentName, role)) {
				ctxParentList.add(parent);
			}
			
			// The stop check comes after the add, so the walk goes no higher than relToCtx; a null
			// relToCtx walks up to the frame or the top.
			if ((relToCtx != null) && (parent == relToCtx || parent.equals(relToCtx))) {
				break;
			}
			
			ctx = parent;
		}

		AccessibleContext[] result = (AccessibleContext[])ctxParentList.toArray(new AccessibleContext[ctxParentList.size()]);
		logger.trace("End getParentHierarchy");
		return result;
	}
	
	/*
	 * Returns all ancestors up to the top parent, while storing in outInterestingIndices
	 * the indices of the ancestors relevant for selectors, followed by -1 if room remains.
	 */
	public AccessibleContext[] getAncestryInfo(final AccessibleContext accCtx, final int[] outInterestingIndices)
	{
		// Returns every ancestor, nearest first, with no frame or dialog cut-off, and records in
		// outInterestingIndices the array positions of those that are interesting for selectors.
		// outInterestingIndices must not be null.
		if (!InvocationUtils.isDispatchThread()) {
			final EDTResult result = new EDTResult();
			InvocationUtils.invokeAndWait(new Runnable() {
				public void run() {
					result.resultValue = getAncestryInfo(accCtx, outInterestingIndices);
				}
			}, accCtx);
			return (AccessibleContext[])result.resultValue;
		}
		
		logger.trace("Start getAncestryInfo");
		AccessibleContext ctx = accCtx;
		List ctxParentList = new ArrayList();
		int interestingCount = 0;
		
		// For ancestors A (not interesting), B (interesting) and C (interesting), the result is
		// [A, B, C] and a length-4 index array receives 1, 2, then the -1 terminator.
		while (true) {
			AccessibleContext parent = accContextUtils.getAccessibleParentFromContext(ctx);
			if (parent == null) {
				logger.trace("Top parent reached");
				
				// The -1 terminator is written only when room remains. With exactly as many slots
				// as interesting ancestors, the array is full and has no terminator.
				if (interestingCount < outInterestingIndices.length)
					outInterestingIndices[interestingCount] = -1;
				
				AccessibleContext[] resultCtx = (AccessibleContext[]) ctxParentList.toArray(new AccessibleContext[ctxParentList.size()]);
				logger.trace("End getAncestryInfo");
				return resultCtx;
			}
			
			String parentName = accContextUtils.getAccessibleNameFromContext(parent);
			AccessibleRole role = parent.getAccessibleRole();

			// Both branches add the parent, so the returned array always holds every ancestor.
			// Interesting ones beyond the array's capacity are still returned but get no index
			// entry.
			if (accContextUtils.isInterestingForSelector(parentName, role)) {
				ctxParentList.add(parent);
				if (interestingCount < outInterestingIndices.length)
					outInterestingIndices[interestingCount++] = ctxParentList.size() - 1;
				
			}
			else {
				ctxParentList.add(parent);
			}
			
			ctx = parent;
		}
	}

	/**
	 * Returns the nIndex-th element, counted from one, that matches attributesContainer in a
	 * depth-first walk; null on invalid input, a missing top parent, no match, a timeout, or an
	 * exception.
	 */
	public AccessibleContext getElementInContainer(final int hTopWnd, final AccessibleContext parentObj, final AttributesContainer attributesContainer, final int timeout)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElementInContainer(hTopWnd, parentObj, attributesContainer, timeout);
	    		}
	    	}, parentObj != null ? parentObj : accContextUtils.getTopParentFromWnd(hTopWnd));
	    	return (AccessibleContext)result.resultValue;
    	}

		try {
	    	logger.trace("Start getElementInContainer");
			// A zero window handle is acceptable only when parentObj is supplied, because the
			// handle is needed only to find the root.
			if ((parentObj == null && hTopWnd == 0) || attributesContainer == null) {
				logger.error("Invalid parameters");
				return null;
			}
			
	        int nIndex = (attributesContainer.nIndex != null) ? attributesContainer.nIndex.value : UiPathBridgeImpl.DEFAULT_INDEX_VALUE;			

	        // An explicit index of 0 is treated like a missing index, meaning the first match. A
	        // negative index can never equal nCount, so the walk then runs to the end or the
	        // timeout and returns null.
	        if (nIndex == 0) {
	        	nIndex = UiPathBridgeImpl.DEFAULT_INDEX_VALUE;
	        }
	        
	        int nCount = 0;
			AccessibleContext accResult = null;
			
	        boolean searchInChildren = true;
	        
			AccessibleContext topLevelContext = parentObj;
			// With a given parent, only its descendants are searched. With only a window, the top
			// parent is pushed itself, so it can also be a match.
			if (topLevelContext == null) {
				//parent string can be undefined in case we search in all open windows for a virtual name element
				topLevelContext = accContextUtils.getTopParentFromWnd(hTopWnd);
				searchInChildren = false;
				if (topLevelContext == null) {
					logger.error("getContextFromNativeWindowHandle failed");
					return null;
				}
			}
	
			Stack nodeStack = new Stack();
			if (searchInChildren) {
				accChildrenUtils.pushChildrenForElementSearch(topLevelContext, nodeStack, attributesContainer.tableRow != null ? attributesContainer.tableRow.value : DEFAULT_TABLE_ROW_VALUE, attributesContainer.tableCol != null ? attributesContainer.tableCol.value : DEFAULT_TABLE_COL_VALUE);
			} else {
				nodeStack.push(topLevelContext);
			}
	
			TagMatchingPolicy tagMatchingPolicy = new TagMatchingPolicy(attributesContainer);
			
			long startFindTime = System.currentTimeMillis();
			while (!nodeStack.isEmpty()) {
				final AccessibleContext currentNode = (AccessibleContext) nodeStack.pop();
				AttributeAccessPolicy attributeAccessPolicy = new AttributeAccessPolicy(currentNode);
				if (attributesContainer.role != null) {
					// When the role attribute is "internal frame", table nodes are dropped along
					// with their whole subtree, because continue skips pushing their children.
					if (isSkippableForSearch(currentNode, attributesContainer.role.value)) {
						logger.trace("Skip searching inside current context");
						continue;
					}
				}
				MatchingResult matchingResult = tagMatchingPolicy.match(attributeAccessPolicy);
				if (matchingResult.success) {
					nCount++;
				}
				// For nIndex 2, the first match raises nCount to 1 and its children are still
				// pushed, so a nested second match can be returned as well as a sibling.
				if (nCount == nIndex) {
					// element found
					logger.trace("getElementInContainer breaking the loop");
					accResult = currentNode;
					break;
				} else {
					accChildrenUtils.pushChildrenForElementSearch(currentNode, nodeStack, attributesContainer.tableRow != null ? attributesContainer.tableRow.value : DEFAULT_TABLE_ROW_VALUE, attributesContainer.tableCol != null ? attributesContainer.tableCol.value : DEFAULT_TABLE_COL_VALUE);
				}
				
				// A timeout returns null even if some matches were already counted.
				if (System.currentTimeMillis() - startFindTime > timeout) {
					logger.error("getElementInContainer: timeout");
					return null;
				}
			}
			logger.trace("End getElementInContainer accResult=" + accResult);
			if (accResult == null) {
		    	logger.error("End getElementInContainer NOT FOUND hTopWnd=" + hTopWnd);
		    }
			return accResult;
		} catch (Exception e) {
            logger.exception("getElementInContainer exception ", e);
            return null;
        }
	}
	
	/**
	 * Collects up to nMaxCount matching elements, each with its matching score, and returns them
	 * as an array. Unlike getElementInContainer, a timeout ends the walk but still returns what
	 * was collected.
	 */
	public SearchResult[] getElemCollectionInContainer(final int scope, final int hTopWnd, final AccessibleContext parentObj, final AttributesContainer attributesContainer, final int nMaxCount, final int timeout)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemCollectionInContainer(scope, hTopWnd, parentObj, attributesContainer, nMaxCount, timeout );
	    		}
	    	}, parentObj != null ? parentObj : accContextUtils.getTopParentFromWnd(hTopWnd));
	    	return (SearchResult[])result.resultValue;
    	}
    	
	    logger.trace("Start getElemCollectionInContainer");
		if((parentObj == null && hTopWnd == 0) || attributesContainer == null)
		{
            logger.error("Invalid parameters");
			return null;
		}
        boolean searchInChildren = true;
        
		AccessibleContext topLevelContext = parentObj;
		if (topLevelContext == null)
		{
			topLevelContext = accContextUtils.getTopParentFromWnd(hTopWnd);
			searchInChildren = false;
			if (topLevelContext == null) {
				logger.error("getContextFromNativeWindowHandle failed");
				return null;
			}
		}

		Stack nodeStack = new Stack();
		if (searchInChildren) {
			// The plain pushChildren is used here, so no table row or column filter applies to
			// this walk.
			accChildrenUtils.pushChildren(topLevelContext, nodeStack);
		} else {
			nodeStack.push(topLevelContext);
		}
		
		// The ResultsCollection enforces the cap; its isFull check after each node ends the walk
		// as soon as nMaxCount results are held.
		ResultsCollection results = new ResultsCollection(nMaxCount);
		TagMatchingPolicy tagPolicy = new TagMatchingPolicy(attributesContainer);
		long startFindTime = System.currentTimeMillis();
		while (!nodeStack.isEmpty()) {
			AccessibleContext currentNode = (AccessibleContext)nodeStack.pop();
			AttributeAccessPolicy attrPolicy = new AttributeAccessPolicy(currentNode);
			
			if (attributesContainer.role != null) {
				if (isSkippableForSearch(currentNode, attributesContainer.role.value)) {
					logger.trace("Skip searching inside current context");
					continue;
				}
			}
			MatchingResult matchingResult = tagPolicy.match(attrPolicy);
			if (matchingResult.success) {
				// Each accepted result records the node and its matching score; the third
				// constructor argument is always 0 here.
				results.accept(new SearchResult(currentNode, matchingResult.matchingScore, 0));
			}
			if (results.isFull()) {
				logger.trace("getElemCollectionInContainer breaking the loop");
				break;
			}
			else if (FindScope.FIND_DESCENDANTS == scope) {
				// Only FIND_DESCENDANTS descends past the initial nodes. Any other scope examines
				// just the parent's direct children, or the window's top parent alone.
				accChildrenUtils.pushChildren(currentNode, nodeStack);
			}

			if (System.currentTimeMillis() - startFindTime > timeout) {
				logger.error("getElementCollectionInContainer: timeout");
				break;
			}
		}

		logger.trace("End getElemCollectionInContainer. Found " + results.getResults().size() + " elements");
		return results.toArray();
	}
	
	public SearchResult[] getElemCollectionInContainerEx(final int scope, final int hTopWnd, final AccessibleContext parentObj, final AttributesContainer attributesContainer, final int nMaxCount, final int timeout, final ScreenData screenData)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemCollectionInContainerEx(scope, hTopWnd, parentObj, attributesContainer, nMaxCount, timeout, screenData );
	    		}
	    	}, parentObj != null ? parentObj : accContextUtils.getTopParentFromWnd(hTopWnd));
	    	return (SearchResult[])result.resultValue;
    	}
		
	    logger.trace("Start getElemCollectionInContainerEx");
	    // The nested call is made on the dispatch thread, since this method has already switched
	    // there, so it returns directly without another hop.
	    SearchResult[] searchResults = getElemCollectionInContainer(scope, hTopWnd, parentObj, attributesContainer, nMaxCount, timeout);
	    ScalingService scalingService = new ScalingService(screenData);
	    //translate rectangles
	    for(int i = 0; i < searchResults.length; i++)
	    {
	    	// Bounds are computed for each result in application space and then translated in
	    	// place into the caller's screen space.
	    	searchResults[i].position = accComponentUtils.getAccessibleBoundsOnScreenFromContext(searchResults[i].element);
	    	scalingService.translateRectangleOutsideAppSpace(searchResults[i].position);
	    }
	    
	    logger.trace("End getElemCollectionInContainerEx");
	    return searchResults;
	}
	
	//called from the client side to determine whether an element is
	//active/focused/selectable etc. depending on the needed state
	public boolean checkJState(String sJStateConcat, Set neededJState)
	{
		// Runs on the calling thread, since it only compares strings and sets. A null state string
		// is an error and yields false, while a null or empty requirement set passes at once.
		if(sJStateConcat == null)
		{
            logger.error("checkJState: invalid argument");
			return false;
		}
		if(neededJState == null || neededJState.isEmpty())
		{
			return true;
		}
        // The parsed set must contain every needed state; for example, needed {A, B} against
        // parsed {A} fails on B. A parse that yields no states is treated as false.
        Set ctxSet = StringUtils.parseJState(sJStateConcat);
        if(ctxSet ==  null || ctxSet.isEmpty())
        {
            logger.info("checkJState: ctxSet is null or empty; return false");
            return false;
        }
        
        boolean result = true;
        Iterator it = neededJState.iterator();
        while(it.hasNext())
        {
        	if(!ctxSet.contains(it.next()))
        	{
        		result = false;
        		break;
        	}
        }
        return result;
	}
		
	/**
	 * Returns the element's accessible parent context as resolved by the context utilities; null
	 * for a null element.
	 */
	public AccessibleContext getParentElement(final AccessibleContext obj )
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getParentElement(obj);
	    		}
	    	}, obj);
	    	return (AccessibleContext)result.resultValue;
    	}

    	if(obj == null)
        {
            return null;
        }
        return accContextUtils.getAccessibleParentFromContext(obj);
    }
	
	/**
	 * Collects the text items under the window and keeps those that intersect the given rectangle.
	 * Each returned item's rectangle is converted back to the caller's screen space.
	 */
	public JavaTextInfo[] getTextFromRectInfo(final boolean skipRoot, final int nWnd, final int left, final int top, final int right, final int bottom, final ScreenData screenData)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getTextFromRectInfo(skipRoot, nWnd, left, top, right, bottom,screenData);
	    		}
	    	}, NativeWindowHelper.getContextFromNativeWindowHandle(nWnd));
	    	return (JavaTextInfo[])result.resultValue;
    	}

		logger.trace("Start getTextFromRectInfo");
		
		// Converts edge coordinates into x, y, width and height: left 100, top 50, right 300,
		// bottom 150 becomes Rectangle(100, 50, 200, 100).
		Rectangle rect = new Rectangle(left, top, right - left, bottom - top);
		ScalingService scalingService = new ScalingService(screenData);
		// The filter rectangle is converted into application space because the text items'
		// rectangles are compared in that space.
		scalingService.translateRectangleToAppSpace(rect);
		
		AccessibleContext topParent = accContextUtils.getTopParentFromWnd(nWnd);
		if (topParent == null) {
            logger.error("Cannot get top parent from nWnd");
			return null;
		}
		
		List textList = new ArrayList();
		accTextUtils.parseObject(topParent, skipRoot, false, null, textList);
		//if rectangle given, search for all JavaTextInfos in that rectangle
		if(!rect.isEmpty())
		{
			// Only a rectangle with positive width and height filters. An empty one, where right
			// is not past left or bottom is not below top, returns every text item under the
			// window.
			List itemsInRectangle = new ArrayList();
			for(int i = 0; i < textList.size(); i++)
			{
				JavaTextInfo inf = (JavaTextInfo) textList.get(i);
				// Intersection, not containment, is the test, so an item only partly inside the
				// rectangle is kept.
				if(rect.intersects(inf.rect))
				{
					itemsInRectangle.add(inf);
				}
			}
			textList = itemsInRectangle;
		}
		
		JavaTextInfo[] result = (JavaTextInfo[])textList.toArray(new JavaTextInfo[textList.size()]);

		// return the rectangle in UiPath coordinate system
		for (int i = 0; i < result.length; i++)
			scalingService.translateOutsideAppSpace(result[i]);

		logger.trace("End getTextFromRectInfo");		
		return result;
	}
	
    /**
     * Tries three ways to set the value in order: write the text contents, select an item with
     * that text, then set a JTable cell label. It returns whether any of them succeeded.
     */
    public boolean setElementValue(final AccessibleContext obj, final String sValue)
    {
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Boolean(setElementValue(obj, sValue));
	    		}
	    	}, obj);
	    	return ((Boolean)result.resultValue).booleanValue();
    	}

    	logger.trace("Start setElementValue");
    	
    	// A null element or value throws instead of returning false.
    	if((obj == null) || (sValue == null))
    	{
            logger.error("setElementValue: invalid arguments");
    		throw new IllegalArgumentException();
    	}	

    	// works for JTextField
    	boolean result = accTextUtils.setTextContents(obj, sValue);
    	// setSelectedItem throws IllegalArgumentException for empty text, so an empty sValue whose
    	// text write failed ends with that exception instead of false.
    	if (!result) {
    		// works for JComboBox and JList 
    		int listResult = setSelectedItem(obj, sValue);
    		result = (listResult == AccessibleSelectionUtils.SELECT_SUCCESS ? true : false);
    	}

    	if (!result) {
    		logger.trace("setElementValue: try setLabelInJTable");
    		// works for cell in JTable 
    		result = accTableUtils.setLabelInJTable(obj, sValue);
    	}
    	else {
        	logger.trace("End setElementValue");
    	}
		return result;
    }

    /**
     * Reads an element's value in a fixed order of preference: the combo's selected item, then the
     * selected child for combo boxes, "checked" or "unchecked" for radio buttons and check boxes,
     * then text, then an AccessibleValue for value roles, then the accessible name.
     */
    public String getElementValue(final AccessibleContext obj)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElementValue(obj);
	    		}
	    	}, obj);
	    	return (String)result.resultValue;
    	}

    	logger.trace("Start getElementValue");
        String sText = null;
    	if(obj == null)
    	{
            logger.error("getElementValue: invalid obj");
    		throw new IllegalArgumentException();
    	}
    	
    	//try first to get the selected item with JCombo method, in case it is a combo to bypass the case of the 
    	//'editable' combos, when the editor is different from the list item itself
    	logger.trace("getElementValue: try to get the selected item using JCombo first");
    	// A non-null result here is returned before any role checks.
    	String selectedItemCombo = accSelectionUtils.getSelectedItemCombo(obj);
    	if(selectedItemCombo != null)
    	{
    		logger.trace("End getElementValue JCombo res='" + selectedItemCombo + "'");
    		return selectedItemCombo;
    	}
    	
    	// obtain the context & role of the target
    	AccessibleRole objRole = obj.getAccessibleRole();
    	AccessibleContext currentChild = obj;
    	if (objRole == AccessibleRole.COMBO_BOX)
    	{
        	logger.trace("getElementValue: COMBO_BOX case");
        	// get the selected item into the combo
    		int selCount = accSelectionUtils.getAccessibleSelectionCountFromContext(obj);
    		// A combo box with no selection yields an empty string, not null.
    		if(selCount <= 0)
    		{
    			sText = "";
        		logger.trace("getElementValue: selCount is zero");
    			return sText; //nothing is selected
    		}
    		
    		logger.trace("getElementValue: selCount=" + selCount);

    		// Get the ID of the selected item
			AccessibleContext selectedCtx = accSelectionUtils.getAccessibleSelectionFromContext(obj, selCount - 1);
    		// The last selected index is read. When exactly one item is reported selected but its
    		// context is null, index 0 is selected again and the read is repeated once.
    		if(selectedCtx == null && selCount == 1)
    		{
            	logger.trace("getElementValue: selectedCtx is null");
    			//try to add the selection again
				accSelectionUtils.addAccessibleSelectionFromContext(obj, selCount - 1);
				selectedCtx = accSelectionUtils.getAccessibleSelectionFromContext(obj, selCount - 1);
    		}
    		// This is the only path that returns null for a non-null element: a combo whose
    		// selected child still cannot be resolved.
    		if(selectedCtx != null)
    			currentChild = selectedCtx;
    		else
    		{
                logger.error("getElementValue: selectedCtx is null");
    			return null;
    		}
    	}
    	else if(objRole == AccessibleRole.RADIO_BUTTON || objRole == AccessibleRole.CHECK_BOX)
    	{
        	logger.trace("getElementValue: RADIO_BUTTON or CHECK_BOX case");
    		// Only the CHECKED state decides the text; every other state set reads as "unchecked".
    		AccessibleStateSet states = accContextUtils.getAccessibleStateSetFromContext(obj);
    		if(states.contains(AccessibleState.CHECKED))
    		{
    			sText = "checked";
    		}
    		else
    			sText = "unchecked";
        	logger.trace("End getElementValue, radio/checkbox case; res='" + sText + "'");
    		return sText;
    	}
    	
    	logger.trace("getElementValue get text from context");
        // For a combo box, currentChild is now the selected item, but the value-role test below
        // still uses the combo's own role.
        AccessibleText accText = currentChild.getAccessibleText();
        AccessibleValue accValue = null;
		// AccessibleValue is consulted only when there is no text interface and the role is a
		// progress bar, slider or scroll bar.
		if(accText == null && accessibleValueSearchRoles.contains(objRole)) {
			accValue = currentChild.getAccessibleValue();
		}

        if(accText != null)
        {
        	int charCount = accText.getCharCount();
        	logger.trace("getElementValue charCount=" + charCount);
			// The range from 0 to charCount - 1 covers the whole text. A zero character count
			// yields an empty string without calling the range helper.
			if (charCount > 0)
				sText = accTextUtils.getAccessibleTextRangeFromContext(currentChild, 0, charCount - 1);
			else
				sText = "";
        }
		else if(accValue != null) {
			sText = "" + accValue.getCurrentAccessibleValue();
        }
        else
        {
        	logger.trace("getElementValue null accText case");
        	sText = accContextUtils.getAccessibleNameFromContext(currentChild);
        }

        // Any null left by the helpers is turned into an empty string before returning.
        if(sText == null)
        {
        	sText = "";
        }
        logger.trace("End getElementValue res='" + sText + "'");
        return sText;        
    }

    /**
     * Returns every text item found under obj by the text utilities, in the order they were
     * gathered; throws for a null element.
     */
    public JavaTextInfo[] scrapeText(final AccessibleContext obj)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = scrapeText(obj);
	    		}
	    	}, obj);
	    	return (JavaTextInfo[])result.resultValue;
    	}
    	
    	logger.trace("Start scrapeText");
    	if(obj == null)
    	{
            logger.error("scrapeText: invalid obj");
    		throw new IllegalArgumentException();
    	}
 
		List res = new ArrayList();
		accTextUtils.parseObject(obj, false, false, null, res);

		JavaTextInfo[] result = (JavaTextInfo[])res.toArray(new JavaTextInfo[res.size()]);
    	int count = result != null ? result.length : 0;
    	logger.trace("End scrapeText result.length=" + count);
		return result;
	}
    
    /**
     * Runs the "click" accessible action. Synchronously, the result is whatever
     * doAccessibleActions returns. Asynchronously, the result is 1, or 3 when the action is
     * unsupported.
     */
    public int clickElement(final AccessibleContext obj, final int x, final int y, final boolean async)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Integer(clickElement(obj, x, y, async));
	    		}
	    	}, obj);
	    	return ((Integer)result.resultValue).intValue();
    	}
    	
	    logger.trace("Start clickElement");
	   	if(obj == null)
		{
            logger.error("clickElement: invalid obj");
			throw new IllegalArgumentException();
		}

	    //x and y are not used
	    String actionValue = "click";
	    int res = 1;
	    
	    // The synchronous path blocks the dispatch thread for as long as the action takes.
	    if (!async)
	    {
	    	res = accActionUtils.doAccessibleActions(obj, actionValue);
	    }
		else
		{
			logger.trace("Async click");
	    	final UiPathBridgeImpl impl = this;
	    	final AccessibleContext accObj = obj;
	    	final String actionVal = actionValue;
	    	// Support is checked up front because the asynchronous result has to be decided before
	    	// the action runs. The thread below is started whether or not the check passed.
	    	final boolean isSupported = accActionUtils.checkActionIsSupported(accObj, actionVal);
	    	if(!isSupported)
	    	{
	    		res = 3;//invalid action
	    	}

	    	// The new thread hands the action back to the dispatch thread through invokeAndWait.
	    	// Since this call currently occupies that thread, the click can only run after this
	    	// method has returned.
	    	new Thread(new Runnable()
	    	{
	    		public void run()
	    		{
	    			InvocationUtils.invokeAndWait(new Runnable() {
	    				public void run() {	
				    		accActionUtils.doAccessibleActions(accObj, actionVal);
	    				}
	    			}, accObj);
	    		}
	    	}).start();
		}

	    logger.trace("End clickElement. Result: " + res);
	    return res;
	}
    
    /**
     * Sets a check box's value to 1 or 0 through AccessibleValue and reads it back to confirm.
     * Returns false for other roles or a mismatched read-back, and true when the value stuck or no
     * AccessibleValue exists.
     */
    public boolean setCheckedState(final AccessibleContext obj, final boolean checkedState, final boolean async)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Boolean(setCheckedState(obj, checkedState, async));
	    		}
	    	}, obj);
	    	return ((Boolean)result.resultValue).booleanValue();
    	}

    	logger.trace("Start setCheckedState");
	   	if(obj == null)
		{
            logger.error("setCheckedState: invalid obj");
			throw new IllegalArgumentException();
		}
	   	
	   	AccessibleRole role = obj.getAccessibleRole();
	   	// Only the exact CHECK_BOX role qualifies; radio buttons and toggle buttons are rejected
	   	// with false.
	   	if(role != AccessibleRole.CHECK_BOX)
	   	{
            logger.error("setCheckedState: not a CHECK_BOX");
	   		return false;
	   	}
	   	
	   	//set the checked state and verify it was applied
        AccessibleValue accValue = obj.getAccessibleValue();
        if(accValue != null)
        {
        	Integer intValue = null;
        	if(checkedState)
        		intValue = new Integer(1);
        	else
        		intValue = new Integer(0);
        	
        	accValue.setCurrentAccessibleValue(intValue);
        	
        	// The read-back is cast to Integer and compared with the value written, so a change
        	// the component refuses or alters is reported as false.
        	Integer readBackValue = (Integer) accValue.getCurrentAccessibleValue();
        	if(readBackValue != null && readBackValue.equals(intValue))
        	{
	        	
        	}
        	else
        	{
                logger.error("setCheckedState: setCurrentAccessibleValue failed");
	        	return false;
        	}
        }
	    
	    logger.trace("End setCheckedState");
	    return true;
	}
    
    public boolean setFocus(final AccessibleContext obj)
	{
		// The thread name is logged before the dispatch hop, so the trace shows which thread
		// called it.
		logger.trace("setFocus " + Thread.currentThread().getName());

    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Boolean(setFocus(obj));
	    		}
	    	}, obj);
	    	return ((Boolean)result.resultValue).booleanValue();
    	}

    	logger.trace("Start setFocus");
	   	if(obj == null)
		{
            logger.error("setFocus: invalid obj");
			throw new IllegalArgumentException();
		}

	   	// Focus is only requested, never verified, so any non-null element reports true.
	   	accComponentUtils.requestFocus(obj);
	   	
	    logger.trace("End setFocus");
	    return true;
	}
    
    /**
     * Returns the focused element, but only when it belongs to the same top-level object as the
     * given window; null otherwise or when nothing has focus.
     */
    public AccessibleContext getFocus(final int hWnd)
	{
    	if (!InvocationUtils.isDispatchThread()) {
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    			result.resultValue = getFocus(hWnd);
	    		}
    		}, NativeWindowHelper.getContextFromNativeWindowHandle(hWnd));
    		return (AccessibleContext)result.resultValue;
    	}

    	logger.trace("Start getFocus");
	   	//we should match context-to-hWnd
    	//so we should know (obtain) the hWnd corresponding to a given context
       	Component component = null;

    	//get the component for hWnd
       	// On windows, hWnd is a handle of window component
	    Component windowComponent = NativeWindowHelper.getComponentFromNativeWindowHandle(hWnd);
        // The window's focus owner is used when the handle resolves to a Window. Any other
        // component falls through to the global focus lookup below.
        if (windowComponent instanceof Window)
        	component = ((Window)windowComponent).getFocusOwner();

        AccessibleContext accResult = null;
        if (component != null) {
        	logger.trace("found focused context from window component");
        	// The translator supplies an Accessible for the focus owner. When it has none, the
        	// window component's own context stands in, not the owner's.
        	Accessible _accessible = CustomTranslator.getAccessible(component);

        	if(_accessible != null)
        		accResult = _accessible.getAccessibleContext();
        	else
        		accResult = windowComponent.getAccessibleContext();
        }
        else { 
       		accResult = accComponentUtils.getAccessibleContextWithFocus();
        }
        
        // The final check compares top-level objects, so a focus owner that lives in another
        // window gives null.
        if(accResult != null)
        {
        	//verify that the top parent of accResult is the same
        	//as the top parent of the window obtained from hWnd
        	AccessibleContext topLevelObject = accContextUtils.getTopLevelObject(accResult);
        	
        	AccessibleContext topParent = accContextUtils.getTopParentFromWnd(hWnd);
        	if(topLevelObject == null || topParent == null)
        	{
                logger.error("getFocus: cannot get top objects");
        		return null;
        	}
        	//compare them
        	if(topLevelObject == topParent || topLevelObject.equals(topParent))
        	{
        		//OK
        	}
        	else
        	{
                logger.trace("getFocus: top objects are different");
        		accResult = null;
        	}        	
        }
        else
        {
            logger.trace("getFocus: no focus");
        }
	    logger.trace("End getFocus");
	    return accResult;
	}    
    
    /**
     * Returns the text of the selected item. It never returns null: a missing selection or an
     * unselectable element gives an empty string, while a null element throws.
     */
    public String getSelectedItem(final AccessibleContext obj)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getSelectedItem(obj);
	    		}
	    	}, obj);
	    	return (String)result.resultValue;
    	}

    	logger.trace("Start getSelectedItem");
    	String sSelectedItem = null;
    	if(obj == null)
    	{
            logger.error("getSelectedItem: invalid obj");
    		throw new IllegalArgumentException();
    	}

    	//try first to get the selected item with JCombo method, in case it is a combo to bypass the case of the 
    	//'editable' combos, when the editor is different from the list item itself
    	logger.trace("getSelectedItem: try to get the selected item using JCombo first");
    	String selectedItemCombo = accSelectionUtils.getSelectedItemCombo(obj);
    	if(selectedItemCombo != null)
    	{
    		logger.trace("End getSelectedItem JCombo res='" + selectedItemCombo + "'");
    		return selectedItemCombo;
    	}
    	
        // Tree selection goes through getSelectedTreeItem, while other selectable elements use the
        // last entry of the accessible selection.
        if(obj.getAccessibleSelection() != null)
        {
            AccessibleRole role = obj.getAccessibleRole();
            boolean isTree = role == AccessibleRole.TREE ? true : false;
          
            if(isTree) {
            	logger.trace("getSelectedItem tree case");
            	sSelectedItem = accSelectionUtils.getSelectedTreeItem(obj);
            }
            else{
	        	// get the selected item
				int selCount = accSelectionUtils.getAccessibleSelectionCountFromContext(obj);
	            logger.trace("getSelectedItem selCount=" + selCount);
	           if(selCount > 0)
	           {                           
	        	   boolean isCombo = false;
	        	   // Custom selectable cells are handled like combo boxes, so they get the same
	        	   // one-time reselect retry when the selected context comes back null.
	        	   if((role == AccessibleRole.COMBO_BOX) || (obj instanceof CustomSelectableCell)) {
	        		   isCombo = true;
	        	   }
	        	   	
	        		// Get the ID of the selected item
				AccessibleContext selectedCtx = accSelectionUtils.getAccessibleSelectionFromContext(obj, selCount - 1);
	        		logger.trace("getSelectedItem isCombo=" + isCombo);
	        		if(isCombo && selCount == 1 && selectedCtx == null)
	        		{
	                	logger.trace("getSelectedItem selectedCtx is null");
	        			//try to add the selection again
						accSelectionUtils.addAccessibleSelectionFromContext(obj, selCount - 1);
	        			selectedCtx = accSelectionUtils.getAccessibleSelectionFromContext(obj, selCount - 1);
	        		}
	        		
	        		if(selectedCtx != null)
	        		{
		        		// Text is preferred over the accessible name, and an empty text returns an
		        		// empty string instead of falling back to the name.
		        		AccessibleText accText = selectedCtx.getAccessibleText();
		        		if (accText!=null) {
			            	logger.trace("getSelectedItem accText not null");
			            	int charCount = accText.getCharCount();
			            	logger.trace("getSelectedItem charCount=" + charCount);
			            	if(charCount > 0)
							sSelectedItem = accTextUtils.getAccessibleTextRangeFromContext(selectedCtx, 0, charCount - 1);		            		
			            	else
			            		sSelectedItem = "";
		        		} else {
							sSelectedItem = accContextUtils.getAccessibleNameFromContext(selectedCtx);
		        		}
	        		}	        			        		
	        }
	           else
	           {
	               logger.trace("getSelectedItem: no selection");
	               sSelectedItem = "";//no selection
	           }
            }
        }
        else
        {
            logger.trace("getSelectedItem: obj.getAccessibleSelection is null for " + obj.getClass());
        }
        if(sSelectedItem == null) sSelectedItem = "";

        logger.trace("End getSelectedItem res='" + sSelectedItem + "'");
        return sSelectedItem;
	}
    
    /* this works only for JList*/
    public String[] getSelectedItems(final AccessibleContext obj)
	{
    	// Returns the names of all selected items of a LIST element in selection order. Other
    	// roles throw IllegalArgumentException, a missing selection interface throws
    	// IllegalStateException, and a selected item without a name throws
    	// IllegalComponentStateException.
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getSelectedItems(obj);
	    		}
	    	}, obj);
	    	return (String[])result.resultValue;
    	}

    	logger.trace("Start getSelectedItems");
    	String[] sSelectedItem = null;
    	if(obj == null)
    	{
            logger.error("getSelectedItems: invalid obj");
    		throw new IllegalArgumentException();
    	}

    	AccessibleRole role = obj.getAccessibleRole();
    	boolean supportedAccess = false;
    	if(role == AccessibleRole.LIST) { 
    		supportedAccess = true;
    	}
        
        if(!supportedAccess)
        {
            logger.error("getSelectedItems: Object not selectable.");
            throw new IllegalArgumentException();
        }
        
        AccessibleSelection accselect = obj.getAccessibleSelection();
        if(accselect == null)
        {
            logger.error("getSelectedItems: Object not selectable");
            throw new IllegalStateException();
        }
        
        int i;
    	// get the selected item
		int iCount = accselect.getAccessibleSelectionCount();
		// No selection yields an empty array, never null.
		if (iCount == 0)
		{
			sSelectedItem = new String[0];
		}
        else
		{
			sSelectedItem = new String[iCount];
			
			// Get the IDs of the selected items
			for (i=0; i < iCount; i++)
			{
				Accessible accessible = accselect.getAccessibleSelection(i);
				String result = accessible.getAccessibleContext().getAccessibleName();
				if(result == null)
				{
                    logger.error("getSelectedItems: List item in illegal state");
					throw new IllegalComponentStateException();
				}
				sSelectedItem[i] = result;
			}
		}
		
        return sSelectedItem;
	}

    /**
     * Selects the item whose label text equals or matches itemText, and returns an
     * AccessibleSelectionUtils status code. Tab lists are delegated directly. Elements without a
     * selection interface get SELECT_NOT_SUPPORTED, and any throwable during the search or
     * selection becomes SELECT_FAILURE.
     */
    public int setSelectedItem(final AccessibleContext obj, final String itemText)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Integer(setSelectedItem(obj, itemText));
	    		}
	    	}, obj);
	    	return ((Integer)result.resultValue).intValue();
    	}

    	logger.trace("Start setSelectedItem");
	   	int result = AccessibleSelectionUtils.SELECT_FAILURE;
    	// Null or empty text and a null element throw before any role check.
    	if((obj == null) || (itemText == null) || (itemText.length() == 0))
		{
            logger.error("Invalid arguments in setSelectedItem");
			throw new IllegalArgumentException();
		}

    	AccessibleRole role = obj.getAccessibleRole();
    	if(role == AccessibleRole.PAGE_TAB_LIST)
    	{
            logger.trace("setSelectedItem page tab list case");
            result = accSelectionUtils.setSelectedTabPage(obj, itemText);
            return result;
    	}
    	else
    	{
	        if(obj.getAccessibleSelection() == null)
	        {
                logger.error("setSelectedItem: object does not support selection");
                result = AccessibleSelectionUtils.SELECT_NOT_SUPPORTED;
            	return result;
	        }
    	}        
        
    	//get all the children of the obj
        try{
  		SearchResult[] items = null;
		
		// The candidates are the element's descendants found by an attributes container built from
		// the role value "label"; their position in that result is the index used for combos and
		// lists.
		AttributesContainer attrCont = AttributesContainer.buildFromRole(new StringAttributeValue(false, 1, "label", 1.0));
		// A window handle of 0 is accepted because obj is always passed as the parent, so the
		// handle is never needed to find the root.
		items = getElemCollectionInContainer(FindScope.FIND_DESCENDANTS, 0 /* not needed */, obj, attrCont, Integer.MAX_VALUE/* not important */, DEFAULT_RESPONSE_TIMEOUT);
		
		if(items == null || items.length == 0)
		{
            logger.trace("setSelectedItem: getElemCollectionInContainer returns null or emtpy array");
			result = AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND;
		}
		else{
	        AccessibleContext itemFound = null;
			boolean isTree = role == AccessibleRole.TREE ? true : false;
	        boolean isCombo = false;
	        if((role == AccessibleRole.COMBO_BOX) || (obj instanceof CustomSelectableCell)) {
	     	   isCombo = true;
	        }
	        int index = -1;
            logger.trace("setSelectedItem isTree=" + isTree + " isCombo=" + isCombo);
            logger.trace("setSelectedItem items.length=" + items.length);
			for(int i = 0; i < items.length; i++)
			{
				if (items[i] == null) {
					logger.warning("Null search result at index: " + i);
					continue;
				}
				
				AccessibleContext curAccCtx = items[i].element;
				if (curAccCtx == null ) {
					logger.warning("Null item at index: " + i);
					continue;
				}
				
				// index counts only non-null entries, so it matches the position among the labels
				// actually seen, and it stops at the match for non-tree elements.
				index++;
				boolean continuare = true;
				String name = curAccCtx.getAccessibleName();
				if(name != null)
				{
					if(Wildcard.equalsOrMatch(name, itemText))
			        {
                        logger.trace("setSelectedItem item found");
				           itemFound = curAccCtx;
				           result = AccessibleSelectionUtils.SELECT_SUCCESS;
				           continuare = false;
			        }
				}
			   // For trees, the scan never breaks. Every non-matching label has its parent's
			   // selection cleared, and a later match replaces itemFound, so the last matching
			   // label wins.
			   if(isTree && continuare)
			   {
                   logger.trace("setSelectedItem isTree and removeSelection");
				   AccessibleContext iaccParent = accContextUtils.getAccessibleParentFromContext(curAccCtx);
				   if(iaccParent != null)
				   {
	                   logger.trace("setSelectedItem iaccParent is not null");
					   accSelectionUtils.clearAccessibleSelectionFromContext(iaccParent);		   					   
				   }
			   }
			   if(continuare == false && !isTree)
			   {
                   logger.trace("setSelectedItem not isTree; break");
				   break;
			   }
			}
			if(itemFound == null)
			{
                logger.trace("setSelectedItem: Item not found");
				result = AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND;
			}
			else
			{
                logger.trace("setSelectedItem: Item found at index=" + index);		
				boolean isAlreadySelected = false;

				AccessibleStateSet states = accContextUtils.getAccessibleStateSetFromContext(itemFound);						
		        // The SELECTED state decides whether lists and trees need any change; combos are
		        // selected again regardless.
		        if(states.contains(AccessibleState.SELECTED))
		        {
		        	isAlreadySelected = true;
		        }
				
                logger.trace("setSelectedItem: isAlreadySelected=" + isAlreadySelected);
                // Tree items are selected through their own parent, at their own index in that
                // parent, not at the label-list index.
                if(isTree)
                { 
					if(!isAlreadySelected) {
						AccessibleContext accessibleParent = accContextUtils.getAccessibleParentFromContext(itemFound);
						if (accessibleParent != null) {							
							accSelectionUtils.addAccessibleSelectionFromContext(accessibleParent, itemFound.getAccessibleIndexInParent());
						} else {
							throw new RuntimeException("Canot get parent of itemFound");
						}
					}
                }
                else if(isCombo && obj instanceof CustomAccessible)
                {
                    logger.trace("setSelectedItem: combo selection with accessibility for custom component");
					accSelectionUtils.addAccessibleSelectionFromContext(obj, index);
                }
                else if(isCombo && !(obj instanceof CustomAccessible))
                { 
                    logger.trace("setSelectedItem: combo selection");
					Component component = accComponentUtils.getComponentFromAccessibleContext(obj);					
					// A real JComboBox is driven with setSelectedIndex, so the label index must
					// line up with the combo's item order; an exception there becomes
					// SELECT_FAILURE.
					if(component instanceof javax.swing.JComboBox)
					{
						JComboBox comboBox =(JComboBox)component;
						try
						{
	      		          	logger.trace("setSelectedItem: jcombo select index=" + index);
							comboBox.setSelectedIndex(index);
							comboBox.repaint();
							result = AccessibleSelectionUtils.SELECT_SUCCESS;
						}
						catch(Exception ex)
						{
                            logger.error("setSelectedItem: " + ex);
							result = AccessibleSelectionUtils.SELECT_FAILURE;
						}
					}
					else
					{
						accSelectionUtils.addAccessibleSelectionFromContext(obj, index);
						result = AccessibleSelectionUtils.SELECT_SUCCESS;
					}
                }
				else
				{
					// Lists clear the whole selection before adding the one item, so the result is
					// a single selection. An already selected item is left untouched.
					if(!isAlreadySelected)
					{
                        logger.trace("setSelectedItem: accessibility selection");
						accSelectionUtils.clearAccessibleSelectionFromContext(obj);
						accSelectionUtils.addAccessibleSelectionFromContext(obj, index);
					}
				}
			}					
		}
        }
        catch(Throwable t)
        {
            // Catching Throwable means even the missing-parent RuntimeException from the tree
            // branch ends as SELECT_FAILURE instead of propagating.
            logger.exception("setSelectedItem exception", t);
        	result = AccessibleSelectionUtils.SELECT_FAILURE;
        }
	    logger.trace("End setSelectedItem res=" + result);
	    return result;
	}

    /**
     * Selects several LIST items by exact name or wildcard pattern. Either every requested entry
     * is resolved and all are selected, returning SELECT_SUCCESS, or the first unresolved entry
     * returns SELECT_ITEMS_NOT_FOUND with the selection unchanged.
     */
    public int setSelectedItems(final AccessibleContext obj, final String[] items, final boolean clearExistingSelection)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Integer(setSelectedItems(obj, items, clearExistingSelection));
	    		}
	    	}, obj);
	    	return ((Integer)result.resultValue).intValue();
    	}

    	logger.trace("Start setSelectedItems");
	   	int result = AccessibleSelectionUtils.SELECT_FAILURE;
    	if(obj == null)
		{
            logger.error("setSelectedItems: invalid obj");
			throw new IllegalArgumentException();
		}
    	AccessibleRole role = obj.getAccessibleRole();
    	if(role != AccessibleRole.LIST) { 
    		logger.error("setSelectedItems: Selection not supported for control.");
    		throw new IllegalArgumentException();
    	}
        AccessibleSelection accselect = obj.getAccessibleSelection();
        if(accselect == null)
        {
            logger.error("setSelectedItems: Control not in a selectable state");
            throw new IllegalStateException();
        }

        int childIndex = 0;
		// Get the child ID's for the list
        Map itemsMap = new HashMap();
        // Maps each child's accessible name to its child index. With duplicate names, HashMap
        // keeps only the last child carrying that name.
        for (childIndex = 0; childIndex < obj.getAccessibleChildrenCount(); childIndex++){        	
        	itemsMap.put(obj.getAccessibleChild(childIndex).getAccessibleContext().getAccessibleName(), new Integer(childIndex));        	
        }
        
        boolean errorAtLeastOne = false;
        Map mapSelect = new HashMap();
        for (int i = 0; i < items.length; i++)
        {
            // An exact name match moves the entry from itemsMap to mapSelect, so a later pattern
            // cannot pick it twice.
            Integer exactMatchIndex = (Integer) itemsMap.get(items[i]);
            if(exactMatchIndex == null)
            {
            	boolean needBreak = true;
            	
	           	// Only entries containing '?' or '*' are treated as patterns. Every remaining
	           	// child that Wildcard.equalsOrMatch accepts is moved to mapSelect.
	           	if((items[i].indexOf('?') != -1) || (items[i].indexOf('*') != -1))
	           	{
	           		boolean anyMatched = false;
	           		
		           	// check if we have a wildcard at the moment;
		           	// if so, remove all possibilities in a map to select them all
		           	for (Iterator mapIt = itemsMap.entrySet().iterator(); mapIt.hasNext(); ) { 
	           	 		Map.Entry mapItem = (Map.Entry)mapIt.next();
	           	 		String label = (String)mapItem.getKey();
	           	 		if(Wildcard.equalsOrMatch(label, items[i]))
	           	 		{
	           	 			mapSelect.put(label, (Integer)mapItem.getValue());
	           	 			mapIt.remove();
	           	 			anyMatched = true;
	           	 		}
	                }		           	
		           	
		           	if(anyMatched == true)
		           	{
		           		needBreak = false;
		           	}
	           	}	   		
	           	
           	 	// search already processed (with wildcards)
	           	if(needBreak)
	           	{
			        // An entry already covered by an earlier selection is not an error. For list
			        // [Apple, Apricot, Banana] and items ["Ap*", "Apple"], if the pattern takes
			        // Apple and Apricot, "Apple" then matches the Apple already in mapSelect and
			        // passes.
			        Set wildSet = mapSelect.entrySet();
			        for (Iterator mapIt = wildSet.iterator(); mapIt.hasNext(); ) { 
		           	 	Map.Entry mapItem = (Map.Entry)mapIt.next();
		           	 	String label = (String)mapItem.getKey();
		           	 	if(Wildcard.equalsOrMatch(label, items[i]))
		           	 	{
	                        needBreak = false;
	                        break;
		           	 	}
	                }
	           	}
	           	
	           	// One unresolved entry stops the loop before anything is cleared or selected.
	           	if(needBreak)
	           	{
		           	errorAtLeastOne = true;
                    result = AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND;
                    break;
	           	}
            }
            else
            {
	            mapSelect.put(items[i], exactMatchIndex);
	            itemsMap.remove(items[i]);
            }
        }
        
        if(!errorAtLeastOne)
        {
        	// clear existing selection
        	if(clearExistingSelection)
        	{
        		accSelectionUtils.clearAccessibleSelectionFromContext(obj);
        	}
	        // select matching found items
			Set mapSet = mapSelect.entrySet();
			// Indices are added in HashMap iteration order, not request order; with
			// clearExistingSelection false, they are added to the current selection.
			for (Iterator mapIt = mapSet.iterator(); mapIt.hasNext(); ) { 
		        Map.Entry mapItem = (Map.Entry)mapIt.next();
				accselect.addAccessibleSelection((Integer)mapItem.getValue());        	 				        
			}
			result = AccessibleSelectionUtils.SELECT_SUCCESS;
        }
	    logger.trace("End setSelectedItems");
	    return result;
	}    

    /**
     * Finds the text items under the window for the given text and returns them with rectangles in
     * the caller's screen space; throws for null text or a zero handle, and returns null when the
     * window has no top parent.
     */
    public JavaTextInfo[] getRectFromTextInfo(final boolean skipRoot, final int nativeHandle, final String text, final ScreenData screenData)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getRectFromTextInfo(skipRoot, nativeHandle, text, screenData);
	    		}
	    	}, NativeWindowHelper.getContextFromNativeWindowHandle(nativeHandle));
	    	return (JavaTextInfo[])result.resultValue;
    	}

    	logger.trace("Start getRectFromTextInfo");
		if(text == null || nativeHandle == 0)
		{
            logger.error("getRectFromTextInfo: invalid arguments");
			throw new IllegalArgumentException();
		}
		
		AccessibleContext topParent = accContextUtils.getTopParentFromWnd(nativeHandle);
		if(topParent == null)
		{
            logger.error("getRectFromTextInfo: cannot get top parent from nWnd");
			return null;
		}
		
		List textList = new ArrayList();
		// Unlike getTextFromRectInfo, this pass gives the parser the search text, and no rectangle
		// filtering follows.
		accTextUtils.parseObject(topParent, skipRoot, true, text, textList);
		
		ScalingService scalingService = new ScalingService(screenData);
		
		// return the rectangles in UiPath coordinate system
		JavaTextInfo[] result = (JavaTextInfo[])textList.toArray(new JavaTextInfo[textList.size()]);
		// The rectangles are translated out of application space in place, one item at a time.
		for (int i = 0; i < result.length; i++)
			scalingService.translateOutsideAppSpace(result[i]);
		
		logger.trace("End getRectFromTextInfo");
		return result;
	}
    
	/**
	 * Lists the item texts of a selectable element: tab titles for tab lists, and label names for
	 * combo boxes, trees, lists and custom selectable cells and nodes. Returns null for other
	 * roles, when no labels are found, or when tab items cannot be read; throws for a null
	 * element.
	 */
	public String[] getAllItems(final AccessibleContext obj)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getAllItems(obj);
	    		}
	    	}, obj);
	    	return (String[])result.resultValue;
    	}

    	logger.trace("Start getAllItems");

    	if(obj == null)
		{
            logger.error("getAllItems: invalid obj");
			throw new IllegalArgumentException();
		}
    	
    	String[] itsText = null;
    	List list = null;
        AccessibleRole role = obj.getAccessibleRole();
        if(role == AccessibleRole.PAGE_TAB_LIST)
        {
            logger.trace("getAllItems PAGE_TAB_LIST case");    
            List tabsList = accContextUtils.getAllTabItems(obj);
            if(tabsList == null)
            {
                logger.error("getAllItems: cannot get tab items");
                return null;
            }
            list = tabsList;
        }
        else if (role != AccessibleRole.COMBO_BOX && role != AccessibleRole.TREE
        		&& role != AccessibleRole.LIST && !(obj instanceof CustomSelectableCell) && !(obj instanceof CustomSelectableNode))
		{
            // itsText is still null here, so unsupported roles get null, not an empty array.
            logger.trace("getAllItems: object not selectable");
            return itsText;
        }
        else
        {
        	list = new ArrayList();

            AttributesContainer attrCont = AttributesContainer.buildFromRole(new StringAttributeValue(false, 1, "label", 1.0));
            SearchResult[] children = getElemCollectionInContainer(FindScope.FIND_DESCENDANTS, 0 /* not needed */, obj, attrCont, Integer.MAX_VALUE /* not important */, DEFAULT_RESPONSE_TIMEOUT);
            if(children == null || children.length == 0)
            {
                logger.trace("getAllItems: getElemCollectionInContainer returns null or emtpy array");
                return itsText;
            }
			
            logger.trace("getAllItems items.length=" + children.length);
            // Labels with a null accessible name are skipped, so the array can be shorter than the
            // search result.
            for(int i = 0; i < children.length; i++)
            {
                AccessibleContext cur = children[i].element;
                String selectableItem = accContextUtils.getAccessibleNameFromContext(cur);
                if(selectableItem != null)
                {
                    logger.trace("getAllItems: item[" + i + "]=" + selectableItem);
                    list.add(selectableItem);
                }
            }
        }
    	itsText = (String[]) list.toArray(new String[list.size()]);
        int count = itsText != null ? itsText.length : 0;
    	logger.trace("End getAllItems result.length=" + count);
        return itsText;
	}    
	
	/**
	 * Decides whether two contexts denote the same element: by identity, by equals, by the same
	 * index under the same container parent, or by equal TreePath values held in a field named
	 * path. Any exception means false.
	 */
	public boolean isSameObject(AccessibleContext accOne, AccessibleContext accTwo)
	{
		// The identity check comes before the dispatch hop, so this cheap case returns on the
		// calling thread.
		if (accOne == accTwo) {
			logger.trace("isSameObject: equal references");
			return true;
		}
		
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Boolean(isSameObject(accOne, accTwo));
	    		}
	    	}, accOne);
	    	return ((Boolean)result.resultValue).booleanValue();
    	}

		try {
			if (accOne == null || accTwo == null) {
				logger.trace("isSameObject: accOne is null");
				return false;
			}
			if (accOne.equals(accTwo)) {
				logger.trace("isSameObject: equals");
				return true;
			}
	
			Accessible accOneParent = accOne.getAccessibleParent();
			AccessibleRole role = AccessibleRole.UNKNOWN;
			if (accOneParent != null) {
				role = accOneParent.getAccessibleContext().getAccessibleRole();
	
				// Items of tables, lists, trees, combo boxes, labels and tab lists may be
				// recreated as new context objects, so there the parent and index in parent are
				// compared instead of the objects.
				if (role == AccessibleRole.TABLE ||
						role == AccessibleRole.LIST ||
						role == AccessibleRole.TREE ||
						role == AccessibleRole.COMBO_BOX ||
						role == AccessibleRole.LABEL ||
						role == AccessibleRole.PAGE_TAB_LIST) {
					AccessibleContext parentOne = accContextUtils.getAccessibleParentFromContext(accOne);
					AccessibleContext parentTwo = accContextUtils.getAccessibleParentFromContext(accTwo);
					// Both parents must be the same object or equal, and a shared index then means
					// the same slot; for example, the two contexts for the row at index 4 of one
					// list match.
					if(parentOne != null && (parentOne == parentTwo || parentOne.equals(parentTwo))) {
						int indexOne = accOne.getAccessibleIndexInParent();
						int indexTwo = accTwo.getAccessibleIndexInParent();
						if(indexOne == indexTwo) {
		                    logger.trace("isSameObject: same index in parent");
							return true;
						}
					}
				}
			}
			// last resort
			if (role == AccessibleRole.LABEL || role == AccessibleRole.UNKNOWN) {
				// role is still UNKNOWN when accOne has no parent, so an orphan context also
				// reaches this reflective path comparison. A missing field or null path means no
				// match.
				TreePath oneTreePath = (TreePath) ReflectionHelpers.getDeclaredField(accOne, "path", true);
				TreePath twoTreePath = (TreePath) ReflectionHelpers.getDeclaredField(accTwo, "path", true);
				if(oneTreePath != null && (oneTreePath == twoTreePath || oneTreePath.equals(twoTreePath))) {
					return true;
				}
			}
		} catch (Exception e) {
            logger.exception("isSameObject: possibly client code null exception", e);
		}
		return false;
	}	
	

	////////////////////////tables/////////////////////

    /**
     * Get the table row count for an object in an Accessibility table. 
     * <p>
     * @param  obj the AccessibleContext of the object for which the table row count will be obtained.
     */
	public int getTableRowCount(final AccessibleContext obj )
	{
    	// Delegates to the table utilities and returns their row count; throws for a null element.
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Integer(getTableRowCount(obj));
	    		}
	    	}, obj);
	    	return ((Integer)result.resultValue).intValue();
    	}
    	
    	if(obj == null)
		{
            logger.error("getTableRowCount: invalid obj");
			throw new IllegalArgumentException();
		}
		return accTableUtils.getAccessibleTableRowCount(obj);
	}

    
    /**
     * Get the table column count for an object in an Accessibility table. 
     * <p>
     * @param  obj the AccessibleContext of the object for which the table column count will be obtained.
     */
	public int getTableColCount(final AccessibleContext obj )
	{
    	// Delegates to the table utilities and returns their column count; throws for a null
    	// element.
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Integer(getTableColCount(obj));
	    		}
	    	}, obj);
	    	return ((Integer)result.resultValue).intValue();
    	}
    	
    	if(obj == null)
		{
            logger.error("getTableColCount: invalid obj");
			throw new IllegalArgumentException();
		}
		return accTableUtils.getAccessibleTableColumnCount(obj);
	}

    
    /**
     * Obtain the row of an object in an Accessibility table. 
     * <p>
     * @param  obj the AccessibleContext of the object for which the table row will be obtained.
     */
	public int getElemTableRow(final AccessibleContext obj )
	{
    	// Maps the element's index in its parent to a row of the parent's AccessibleTable; -1 when
    	// the parent has no table interface.
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Integer(getElemTableRow(obj));
	    		}
	    	}, obj);
	    	return ((Integer)result.resultValue).intValue();
    	}
    	
    	if(obj == null)
		{
            logger.error("getElemTableRow: invalid obj");
			throw new IllegalArgumentException();
		}
	 	AccessibleTable acTab = null;
	 	AccessibleContext acView = null;
	 	int row = -1;
			
		Accessible parent = obj.getAccessibleParent();
		if (parent != null) {
			acView = parent.getAccessibleContext();
            acTab = acView.getAccessibleTable();
		}	
	    if (acTab != null) {
	    	int inIndx = obj.getAccessibleIndexInParent();
            row = accTableUtils.getAccessibleTableRow(acTab, inIndx);        
        }
        
		return row;
	}
    
	
    /**
     * Obtain the column of an object in an Accessibility table. 
     * <p>
     * @param  obj the AccessibleContext of the object for which the table column will be obtained.
     */
	public int getElemTableCol(final AccessibleContext obj)
	{
    	// Maps the element's index in its parent to a column of the parent's AccessibleTable; -1
    	// when the parent has no table interface.
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Integer(getElemTableCol(obj));
	    		}
	    	}, obj);
	    	return ((Integer)result.resultValue).intValue();
    	}
    	
    	if(obj == null)
		{
            logger.error("getElemTableCol: invalid obj");
			throw new IllegalArgumentException();
		}
	 	AccessibleTable acTab = null;
	 	AccessibleContext acView = null;
	 	int col = -1;
			
		Accessible parent = obj.getAccessibleParent();
		if (parent != null) {
			acView = parent.getAccessibleContext();
            acTab = acView.getAccessibleTable();
		}	
	    if (acTab != null) {
	    	int inIndx = obj.getAccessibleIndexInParent();
            col = accTableUtils.getAccessibleTableColumn(acTab, inIndx);        
        }
        
		return col;
	}
	
	
    /**
     * Returns the value of the first cell in the element's row, which acts as the row header; null
     * when the element is not directly in a table or anything fails.
     */
    public String getElemHeaderRow(final int hWnd, final AccessibleContext accObj)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemHeaderRow(hWnd, accObj);
	    		}
	    	}, accObj);
	    	return (String)result.resultValue;
    	}

    	logger.trace("Start getElemHeaderRow");
	 	AccessibleTable acTab = null;
	 	String text = null;
	 	try{
	        AccessibleContext ac = accObj;
			if (ac == null) {
				ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
				if (ac == null) {
					logger.error("getContextFromNativeWindowHandle failed");
					return null;
				}
			}
	
	        Accessible parent = ac.getAccessibleParent();
	        AccessibleContext acView = null;
		        if (parent != null) {
					acView = parent.getAccessibleContext();
		        }
			
	        if (acView != null && acView.getAccessibleRole() == AccessibleRole.TABLE)
	        {
	        	int inIndx = ac.getAccessibleIndexInParent();
	            acTab = acView.getAccessibleTable();
	            // Subtracting the column from the child index gives the index of the row's first
	            // cell. With 4 columns, index 10 in column 2 gives 8, assuming children are
	            // numbered row by row.
	            int rowFirstCellIndex = inIndx - accTableUtils.getAccessibleTableColumn(acTab, inIndx);
	            
	            AccessibleContext acHead = accContextUtils.getChildFromContextSafe(acView, rowFirstCellIndex);
	            // getElementValue throws for a null cell; the surrounding catch turns that into a
	            // null result.
	            text = getElementValue(acHead);
	        }
	        else
	        {
                logger.trace("getElemHeaderRow: element not inside a table");
	        }
	 	}
	 	catch (Exception e)
	 	{
            logger.exception("Exception caught in getElemHeaderRow:", e);
	 	}
        logger.trace("End getElemHeaderRow");
	 	return text;
	}
	
    /**
     * Returns the header text of the element's column: from the JTable header's column model for
     * JTable components, otherwise from the accessible column header table. Null when the element
     * is not directly in a table or no header exists.
     */
    public String getElemHeaderCol(final int hWnd, final AccessibleContext accObj)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = getElemHeaderCol(hWnd, accObj);
	    		}
	    	}, accObj);
	    	return (String)result.resultValue;
    	}

	 	logger.trace("Start getElemHeaderCol");
	 	AccessibleTable acTab = null;
	 	String text = null;
		AccessibleContext ac = accObj;
		if (ac == null) {
			ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
			if (ac == null) {
				logger.error("getContextFromNativeWindowHandle failed");
				return null;
			}
		}

	    Accessible parent = ac.getAccessibleParent();
	    AccessibleContext acView = null;
        if (parent != null) {
			acView = parent.getAccessibleContext();
        }
		
        if (acView != null && acView.getAccessibleRole() == AccessibleRole.TABLE)
        {
        	int inIndx = ac.getAccessibleIndexInParent();
            acTab = acView.getAccessibleTable();
            // The column index comes from the parent's accessible table and is then used on the
            // Swing column model or on the accessible header.
            int col = accTableUtils.getAccessibleTableColumn(acTab, inIndx);
        	
        	Component component = accComponentUtils.getComponentFromAccessibleContext(acView);
        	if(component instanceof JTable)
        	{
	          	JTable jtable = (JTable) component;
	          	
	          	JTableHeader header = jtable.getTableHeader();
	          	if(header != null)
	          	{
		          	TableColumnModel model = header.getColumnModel();
		          	if(model != null)
		          	{
			          	TableColumn tableCol = model.getColumn(col);
			            if(tableCol != null)
			            {
				            // The header value is converted with toString, so non-string header
				            // objects give their string form.
				            text = tableCol.getHeaderValue().toString();
			            }
			            else
			            {
			                logger.error("getElemHeaderCol: TableColumn is null");
			            }
		          	}
		          	else
		          	{
		          		logger.warning("getElemHeaderCol: TableColumnModel is null");
		          	}
	          	}
	          	else
	          	{
	          		logger.trace("getElemHeaderCol: JTableHeader is null");
	          	}
        	}
        	else
        	{//not a JTable
        		AccessibleTable tab = acTab.getAccessibleColumnHeader();
        		if(tab != null)
        		{
	        		// The last header row is read. A header with 2 rows reads row 1, and Math.max
	        		// keeps a 0-row header at row 0.
	        		Accessible headerAT = tab.getAccessibleAt(Math.max(0, tab.getAccessibleRowCount() - 1), col);
	        		if(headerAT != null)
	        		{
	        			text = headerAT.getAccessibleContext().getAccessibleName();
	        		}
	        		else
	        		{
		        		logger.error("getElemHeaderCol: headerAT.getAccessibleAt is null");
	        		}
        		}
        		else
        		{
	        		logger.warning("getElemHeaderCol: getAccessibleColumnHeader is null");
        		}
        	}
        }
        logger.trace("End getElemHeaderCol");
	 	return text;
	}

	/**
	 * This method returns the table rows and columns of the passed in accessible context
	 * in an XML format. 
	 * Setting the maxResults argument to a value less than the number of rows that the table
	 * has will result in an xml that only has details of the number of rows passed into
	 * maxResults
	 * 
	 */
    public String extractData(final AccessibleContext ac, final boolean getColNames, final int maxResults)
    {
    	// Builds an XML string with one row element per table row and one column element per cell,
    	// each carrying a name attribute. Returns null when the element is not a table or the XML
    	// cannot be produced.
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = extractData(ac, getColNames, maxResults);
	    		}
	    	}, ac);
	    	return (String)result.resultValue;
    	}

	    if(ac == null)
	    {
            logger.error("extractData: null argument");
            return null;
	    }
    	logger.trace("Start extractData ac = " + ac.getClass().toString());
	    
	    AccessibleTable acTab = ac.getAccessibleTable();
	    if(acTab == null)
	    {
            logger.error("extractData: not a table");
	    	return null;
	    }
	    
	    // maxResults caps the rows: 10 with a 250-row table gives 10 rows, and 0 or a negative
	    // value gives a root with no rows.
	    int rowCount = Math.min(maxResults, acTab.getAccessibleRowCount());
	    int colCount = acTab.getAccessibleColumnCount();
        // The utilities prepare a cache before the cell loop and reset it after the rows are
        // built.
        accContextUtils.calculateCacheIfNecessary(ac);
	    // One name per column, used as each cell's name attribute.
	    String[] colNames = accTableUtils.GetColumnNames(ac, colCount, getColNames);
	    try {	    
		    // Initialize XML document to store table data in Extract format
		    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		    
		    // First, add Root to Document
		    Element rootElement = doc.createElement("extract");
		    
		    // Then, add Data to Root.
		    for (int i = 0; i < rowCount; i++) {		    		    
		    	
	            Element rowElement = doc.createElement("row");
		    	for (int j = 0; j < colCount; j++) {
		    		AccessibleContext cell = accTableUtils.getAccessibleTableCellAccessibleContext(acTab, i, j);
		    		String cellValue = "";
		    		if (cell != null) {
                        try {
                            cellValue = getElementValue(cell);
                            // A cell with no value but with children takes the combined values of
                            // its descendants instead, and a failure reading a cell leaves it
                            // empty.
                            if ((cellValue == null || "".equals(cellValue)) && cell.getAccessibleChildrenCount() > 0) {
                                cellValue = accChildrenUtils.getValueOfElementDescendents(cell);
                            }
                        } catch (Exception e) {
                            logger.error("extractData: " + e);
                            cellValue = "";
                        }
		    		}
	    	    		
		    		Element colElement = doc.createElement("column");
		    		colElement.appendChild(doc.createTextNode(cellValue));
		    		colElement.setAttribute("name", colNames[j]);
		            rowElement.appendChild(colElement);
		    	}	    
	            rootElement.appendChild(rowElement);
		    }
            accContextUtils.resetCacheIfNecessary(ac);
		    
		    doc.appendChild(rootElement);
	
		    // Create a transformer that will display the output as xml
            TransformerFactory factory = TransformerFactory.newInstance();
            
            // Disable external access to XML for security
            try{
            	// Failure to set these features is logged and tolerated, so the transform still
            	// runs without them.
            	factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            	factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            	factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            }
            catch(Exception ex){
            	logger.error("extractData: Can't set property: "+ex);
            }
            catch(Error ex){
            	logger.error("extractData: Can't set property: "+ex);
            }
            
            Transformer transformer = factory.newTransformer();

		    transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		    
		    StringWriter sw = new StringWriter();
		    StreamResult result = new StreamResult(sw);
		    DOMSource source = new DOMSource(doc.getDocumentElement());
		    transformer.transform(source, result);
		    String xmlResult = sw.toString();

            // On runtimes from 1.4, characters outside the pattern's allowed ranges are removed
            // from the finished string.
            if (runningOnJDK1_4) { // strip characters that are not valid in XML
                String invalidChars = "[^(\\x09\\x0A\\x0D\\x20-\\x7E\\x85\\xA0-\\uD7FF\\uE000-\\uFDCF\\uFDF0-\\uFFFD)]";
                xmlResult = xmlResult.replaceAll(invalidChars, "");
            }
            logger.trace("End extractData");
		    return xmlResult;
	    } catch (Exception e) {
            logger.error("extractData: " + e);
	    } catch (Error e) {
            // An Error from the XML stack is logged with install advice and turns into a null
            // result, like an exception.
            logger.error("extractData: Missing functionality to extract data." +
            		" Installing Apache Xalan-J will allow extract data to work. " + e);
		}
	    return null;
	}


    /**
     * Clears the element's accessible selection; returns 0 for a null element and 1 otherwise.
     */
    public int clearSelectedItems(final AccessibleContext ac)
	{
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Integer(clearSelectedItems(ac));
	    		}
	    	}, ac);
	    	return ((Integer)result.resultValue).intValue();
    	}
    	
    	if(ac == null)
	    {
	        return 0;
	    }
	    accSelectionUtils.clearAccessibleSelectionFromContext(ac);
	    return 1;
	}        


   /********************************/
    /* Collection scraping methods  */
    /*                              */
    /********************************/
    
    public JavaTextInfo[][] scrapeMultipleText(final AccessibleContext[] objects)
	{
        // Validation comes before the dispatch hop because objects[0] serves as the context for
        // that hop.
        if(objects == null || objects.length == 0)
		{
            logger.error("scrapeMultipleText: invalid objects");
			throw new IllegalArgumentException();
		}
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = scrapeMultipleText(objects);
	    		}
	    	}, objects[0]);
	    	return (JavaTextInfo[][])result.resultValue;
    	}

    	logger.trace("Start scrapeMultipleText");

    	List resultList = new ArrayList();

    	// maxResultCount only sizes the array passed to toArray. Because the list holds exactly
    	// objects.length entries, each row of the result is the per-object array itself, and the
    	// rows keep their own lengths.
    	int maxResultCount = 1;
    	for(int i = 0; i < objects.length; i++)
    	{
    		List res = new ArrayList();
            AccessibleContext obj = objects[i];
    		accTextUtils.parseObject(obj, false, false, null, res);
    		
    		JavaTextInfo[] singleResult = (JavaTextInfo[])res.toArray(new JavaTextInfo[res.size()]);
        	int count = singleResult != null ? singleResult.length : 0;
        	logger.trace("End scrapeMultipleText object " + i + ": result.length=" + count);
    		if(count > maxResultCount)
    		{
    			maxResultCount = count;
    		}
    		resultList.add(singleResult);
    	}
    	
		return (JavaTextInfo[][])resultList.toArray(new JavaTextInfo[objects.length][maxResultCount]);
	}

    public UnifiedSearchResult findSelectors(final int hTopWnd, final AccessibleContext context, final PartialSearchRequest[] partialSearchRequests, final long resultIdStart, final int timeout, final boolean isForMonitoring, final ScreenData screenData)
	{
        // Runs a depth-first selector search for several partial requests. It returns the results
        // with the next unused result ID, or null when no root can be found or the algorithm
        // cannot be built.
        if ((null == context && hTopWnd == 0) || partialSearchRequests == null) {
            logger.error("Invalid parameters");
            return null;
        }

        logger.trace("Start FindSelectors. requests count = "+partialSearchRequests.length);
        boolean searchInChildren = true; // should be true if parent non-null
        AccessibleContext parent = context;

		if (parent == null)
		{
            logger.trace("FindSelectors: parent is null, start from native window");
			// Off the dispatch thread, the top parent is first resolved on that thread; if this
			// throws or yields null, the lookup is tried once more on the calling thread.
			if (!InvocationUtils.isDispatchThread()) {
				try {
					final EDTResult edtResult = new EDTResult();
					InvocationUtils.invokeAndWait(new Runnable()
					{
						public void run()
						{
							edtResult.resultValue = accContextUtils.getTopParentFromWnd(hTopWnd);
						}
					}, null);
					parent = (AccessibleContext) edtResult.resultValue;
				} catch (Exception e) {
					logger.exception("Exception thrown when trying to find the top parent from window handle", e);
				}
			}

			if (parent == null)
			{
				parent = accContextUtils.getTopParentFromWnd(hTopWnd);
			}

			// Starting from the window means the root itself is examined, while a given context
			// has only its descendants searched.
			searchInChildren = false;
			if (parent == null) {
				logger.error("getTopParentFromWnd failed");
				return null;
			}
		}

		// The ID generator is reset to resultIdStart before the algorithm is built, and its
		// getNext value after the search is returned with the results.
		ResultIdGenerator.reset(resultIdStart);
		DepthFirstSearchAlgorithm depthFirstSearchAlgorithm = null;
		if (!InvocationUtils.isDispatchThread()) {
			final EDTResult edtResult = new EDTResult();
			final AccessibleContext parent1 = parent;
			final boolean searchInChildren1 = searchInChildren;
			InvocationUtils.invokeAndWait(new Runnable()
			{
				public void run()
				{
					// The algorithm object is constructed on the dispatch thread because its
					// constructor is handed the root context and may read the tree.
					edtResult.resultValue = new DepthFirstSearchAlgorithm(parent1, searchInChildren1, isForMonitoring, partialSearchRequests, timeout, screenData);
				}
			}, parent);

			depthFirstSearchAlgorithm = (DepthFirstSearchAlgorithm)edtResult.resultValue;
		} else {
			depthFirstSearchAlgorithm = new DepthFirstSearchAlgorithm(parent, searchInChildren, isForMonitoring, partialSearchRequests, timeout, screenData);
		}

		if (depthFirstSearchAlgorithm == null) {
			logger.error("DepthFirstSearchAlgorithm initialization failed");
			return null;
		}

		logger.trace("DepthFirstSearchAlgorithm initialized");

		int timeoutPerStep;
		// Monitoring searches run in 20 ms slices; each slice is a separate invokeAndWait, so the
		// dispatch thread is free between slices. Other searches get the whole timeout in one
		// slice.
		if (isForMonitoring) {
			timeoutPerStep = 20;
			logger.trace("FindSelectors: partitioning search in frames of " + timeoutPerStep + "ms");
		} else {
			logger.trace("FindSelectors: searching without partitioning");
			timeoutPerStep = timeout;
		}
		FindSelectorsResult[] selectorsResult = null;

		if (!InvocationUtils.isDispatchThread()) {
			final EDTResult edtResult = new EDTResult();
			// An algorithm that is already complete after construction has its results read here
			// on the calling thread, and the loop below is skipped.
			if (depthFirstSearchAlgorithm.isCompleted()) {
				logger.trace("FindSelectors: no children were found");
				selectorsResult = depthFirstSearchAlgorithm.getResults();
			}
			while (!depthFirstSearchAlgorithm.isCompleted()) {
				logger.trace("findSelectors search step");
				// each search step runs on the EDT
				final int timeoutPerStep1 = timeoutPerStep;
				final DepthFirstSearchAlgorithm depthFirstSearchAlgorithm1 = depthFirstSearchAlgorithm;
				InvocationUtils.invokeAndWait(new Runnable() {
					public void run() {
						depthFirstSearchAlgorithm1.continueSearching(timeoutPerStep1);
						if (depthFirstSearchAlgorithm1.isCompleted()) {
							edtResult.resultValue = depthFirstSearchAlgorithm1.getResults();
						}
					}
				}, parent);

				// The holder is filled only on the step that completes the search, so
				// selectorsResult stays null until then.
				selectorsResult = (FindSelectorsResult[]) edtResult.resultValue;
			}

			logger.trace("FindSelectors: completed");
		} else {
			logger.trace("FindSelectors: Searching in one step because the calling thread is already the UI thread");

			// On the dispatch thread, the search runs in a single step with the full timeout, so
			// cutting it into slices would give no benefit.
			depthFirstSearchAlgorithm.continueSearching(timeout);
			selectorsResult = depthFirstSearchAlgorithm.getResults();
		}

		long nextAvailableResultId = ResultIdGenerator.getNext();

		if (null != selectorsResult) {
			logger.trace("End findSelectors. Results length: " + selectorsResult.length);
		} else {
			logger.error("End findSelectors. Null results");
		}

		return new UnifiedSearchResult(selectorsResult, nextAvailableResultId);
	}

	/**
	 * Returns true if element scrolled into view
	 * false in case of fail
	 */
	public boolean scrollIntoView(final AccessibleContext obj )
    {
    	// Delegates to the context utilities and returns whether the element could be scrolled
    	// into view; throws for a null element.
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	result.resultValue = new Boolean(scrollIntoView(obj));
	    		}
	    	}, obj);
	    	return ((Boolean)result.resultValue).booleanValue();
    	}

    	logger.trace("Start scrollIntoView");
		if(obj == null)
	    	{
	            logger.error("scrollIntoView: invalid obj");
	    	throw new IllegalArgumentException();
	    }

	    boolean ok = getAccContextUtils().scrollIntoView(obj);
        if (ok) {
            logger.trace("scrollIntoView: Successfully scrolled element into view.");
        } else {
            logger.trace("scrollIntoView: Could not scroll element into view.");
        }

	    return ok;
    }
    
    public void monitorNativeEvents(final int hWnd, final String[] eventsToMonitor, final String[] eventsToStopMonitoring) {
    	// The method returns nothing, so the holder is never filled; the hop only moves the work
    	// onto the dispatch thread.
    	if (!InvocationUtils.isDispatchThread()) {
	    	final EDTResult result = new EDTResult();
	    	InvocationUtils.invokeAndWait(new Runnable() {
	    		public void run() {
	    	    	monitorNativeEvents(hWnd, eventsToMonitor, eventsToStopMonitoring);
	    		}
	    	}, NativeWindowHelper.getContextFromNativeWindowHandle(hWnd));

    		return;
    	}

    	logger.trace("MonitorNativeEvents start");
    	// A null array on either side is logged and the monitored set is left as it was.
    	if(eventsToMonitor == null || eventsToStopMonitoring == null) {
    		logger.error("monitorNativeEvents: Invalid arguments");
    	} else {
    		getNativeEventsService().refreshMonitoredEvents(eventsToMonitor, eventsToStopMonitoring);
    	}
    	logger.trace("MonitorNativeEvents end");
    }
    
    /**
     * Returns true only for a TABLE node while the requested role is "internal frame"; the search
     * loops then skip that node and its whole subtree. Any throwable counts as not skippable.
     */
    private boolean isSkippableForSearch(final AccessibleContext currentCtx, final String roleIgnoredForSearch) {
    	try {
    		boolean result = false;
    		AccessibleRole currentCtxRole = currentCtx.getAccessibleRole();
    		if (currentCtxRole != null && currentCtxRole.equals(AccessibleRole.TABLE)) {
    			if (roleIgnoredForSearch != null && roleIgnoredForSearch.equals("internal frame")) {
    				logger.trace("Detected skippable for search of role 'internal frame' inside role 'table'");
    				result = true;
    			}
    		}
    		return result;
    	} catch (Throwable t) {
            logger.exception("isSkippableForSearch exception", t);
    	}
    	return false;
    }

    /**
     * Returns the element's background color as serialized by StringUtils.serializeColor; null
     * when there is no accessible component, no color, or an exception.
     */
    public String getElemBackgroundColor(final int hWnd, final AccessibleContext accObj)
    {
        if (!InvocationUtils.isDispatchThread()) {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run() {
                    result.resultValue = getElemBackgroundColor(hWnd, accObj);
                }
            }, accObj);
            return (String)result.resultValue;
        }

        String color = null;
        try {
            logger.trace("Start getElemBackgroundColor");
            AccessibleContext ac = accObj;
            if (ac == null) {
                ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
                if (ac == null) {
                    logger.error("getContextFromNativeWindowHandle failed");
                    return null;
                }
            }
            AccessibleComponent acc = ac.getAccessibleComponent();
            if (acc == null) {
                logger.warning("AccessibleComponent is null.");
                return null;
            }
            Color bg = acc.getBackground();
            if(bg == null) {
                logger.warning("Background color is null");
                return null;
            }
            color = StringUtils.serializeColor(bg);
            logger.trace("End getElemBackgroundColor");
            return color;
        } catch (Exception e) {
            logger.exception("getElemBackgroundColor exception: ", e);
        }
        return null;
    }

    /**
     * Returns the element's foreground color as serialized by StringUtils.serializeColor; null
     * when there is no accessible component, no color, or an exception.
     */
    public String getElemForegroundColor(final int hWnd, final AccessibleContext accObj)
    {
        if (!InvocationUtils.isDispatchThread()) {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run() {
                    result.resultValue = getElemForegroundColor(hWnd, accObj);
                }
            }, accObj);
            return (String)result.resultValue;
        }

        String color = null;
        try {
            logger.trace("Start getElemForegroundColor");
            AccessibleContext ac = accObj;
            if (ac == null) {
                ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
                if (ac == null) {
                    logger.error("getContextFromNativeWindowHandle failed");
                    return null;
                }
            }
            AccessibleComponent acc = ac.getAccessibleComponent();
            if (acc == null) {
                logger.warning("AccessibleComponent is null.");
                return null;
            }
            Color fg = acc.getForeground();
            if(fg == null) {
                logger.warning("Foreground color is null");
                return null;
            }
            color = StringUtils.serializeColor(fg);
            logger.trace("End getElemForegroundColor");
            return color;
        } catch (Exception e) {
            logger.exception("getElemForegroundColor exception: ", e);
        }
        return null;
    }

    /**
     * Locates the native library next to the jar that holds this class, first in its parent folder
     * and then in the same folder, and reports whether either load succeeded.
     */
    private static boolean loadUiPathBridgeDll()
    {
    	String dllName = "UiPathJavaBridgeImplV8";
        String arch = System.getProperty("sun.arch.data.model");
        // A 64-bit data model appends "_x64" to the base library name, so the 64-bit runtime loads
        // the matching build.
        if(arch != null && arch.equals("64"))
        {
        	dllName += "_x64";
        }        
    	// The code-source location gives the jar's URL path; the class object is cached through
    	// classForName on first use.
    	String path = (bridgeClassCache != null ? bridgeClassCache : (bridgeClassCache = classForName("ZenvaRo.UiPathBridgeImpl"))).getProtectionDomain().getCodeSource().getLocation().getPath();
    	//strip the jar name
    	int index = path.lastIndexOf("/");
    	// Cutting after the last slash leaves the folder. For "/C:/app/lib/bridge.jar", that is
    	// "/C:/app/lib/", and the first attempt is "/C:/app/lib/../" followed by the library name
    	// and ".dll".
    	if(index != -1)
    	path = path.substring(0, index + 1);
    	
    	if(loadUiPathBridgeDll(dllName, path, "../"))
        {
    		return true;
        }
    	else if(loadUiPathBridgeDll(dllName, path, ""))
        {
    		return true;
        }
        else
        {
        	return false;
        }
    }

    private static boolean loadUiPathBridgeDll(String dllName, String path, String toAppend)
    {
    	try{    
            String dllPath = path + toAppend + dllName + ".dll";

            //workaround for spaces
            File dllFile = new File(dllPath);            
            // Canonicalizing resolves the "../" segment. The URL path keeps spaces encoded as %20,
            // so they are turned back into spaces before loading.
            String dllCanonizedPath = dllFile.getCanonicalPath();
            dllPath = StringUtils.ReplaceAll(dllCanonizedPath, "%20", " ");
            
        	// Only IOException from canonicalization and UnsatisfiedLinkError from the load are
        	// turned into false; the caller then tries the next folder.
        	System.load(dllPath);
            System.out.println("UiPathJavaBridge DLL loaded from: " + dllPath);
        	return true;
        }
        catch(IOException ex)
        {
        	System.out.println("loadUiPathBridgeDll - " + ex);
        	return false;
        }
        catch(UnsatisfiedLinkError ex)
        {
        	System.out.println("loadUiPathBridgeDll - " + ex);
        	return false;
        }    	
    }
	
	/**
	 * Reads, through reflection, the table field of AccessibleBundle. When the default locale, or
	 * the US locale, is present as a key but not as a value, it adds an entry keyed
	 * "fix_tablelookup_" plus the locale name, with the locale as value.
	 */
	private void initAccessibleBundleMap() {
		try	{
			AccessibleRole unknownRole = AccessibleRole.UNKNOWN;
			String display = unknownRole.toDisplayString();
			Locale locale = Locale.getDefault();
			if (!locale.equals(Locale.US)) {
				String name = unknownRole.toDisplayString(Locale.US);				
			}
			
			Hashtable table = null;
			// On runtimes at or above "13.0" by string comparison, the table is not read, so
			// nothing is changed.
			if(!runningOnJDK13)
			{
				table = (Hashtable) ReflectionHelpers.getDeclaredField((accessibleBundleClassCache != null ? accessibleBundleClassCache : (accessibleBundleClassCache = classForName("javax.accessibility.AccessibleBundle"))), "table");
			}
			if (table != null)
			{
				// Is the current locale already in the table?
				locale = Locale.getDefault();
				// Hashtable.contains tests values while containsKey tests keys, so the extra entry
				// is added only when the locale is a key and not yet a value.
				if (!table.contains(locale)) {
					if (table.containsKey(locale)) {
						// Save the locale so it can be found later on.
						table.put("fix_tablelookup_" + locale.toString(), locale);
					}
				}
	
				// Same for the US Locale
				Locale enUS = Locale.US;
				if (!table.contains(enUS)) {
					if (table.containsKey(enUS)) {
						table.put("fix_tablelookup_" + enUS.toString(), enUS);
					}
				}
			}
		} catch (Exception e) {
            logger.exception("initAccessibleBundleMap", e);
		}
	}

	/**
	 * Builds the display-string-to-role map from every public AccessibleRole field, then fills the
	 * four fixed role lists used by the search utilities and getElementValue.
	 */
	private void initAccessibleRoleMap() {
		// Build the AccessibleRole to Role String map.
		try {
			Class cls = Class.forName("javax.accessibility.AccessibleRole");
			if (null != cls) {
				AccessibleRole unknownRole = AccessibleRole.UNKNOWN;
				Field[] fields = cls.getFields();

				int index = 0;
				Field field;
				for(int i = 0; i < fields.length; i++) {
					field = fields[i];
					// Only fields whose declared type is AccessibleRole are kept, skipping other
					// public members. Field.get on these static fields ignores the instance passed
					// in.
					if((accessibleRoleClassCache != null ? accessibleRoleClassCache : (accessibleRoleClassCache = classForName("javax.accessibility.AccessibleRole"))) == field.getType()) {
						//indeed we have the field AccessibleRole
						AccessibleRole fieldRole = (AccessibleRole)field.get(unknownRole);
						// Keys use the US locale, so lookups do not depend on the default locale.
						// Two roles with the same display string would leave only the later one.
						String role = fieldRole.toDisplayString(Locale.US);
						accessibleRoleMap.put(role, fieldRole);
					}
				}
			}
		} catch (Exception e) {
			logger.exception("initAccessibleRoleMap", e);										
		}

		extendedVirtualNameSearchRoles.add(AccessibleRole.COMBO_BOX);
		// Catching NoSuchFieldError lets the lists still be built on a runtime whose
		// AccessibleRole lacks this constant; the same applies to SPIN_BOX and GROUP_BOX.
		try {
			extendedVirtualNameSearchRoles.add(AccessibleRole.DATE_EDITOR);
		} catch (java.lang.NoSuchFieldError nsfe) {
			// Ignore - role not available on this JDK
		}
		extendedVirtualNameSearchRoles.add(AccessibleRole.LIST);
		extendedVirtualNameSearchRoles.add(AccessibleRole.PASSWORD_TEXT);
		extendedVirtualNameSearchRoles.add(AccessibleRole.SLIDER);
		try {
			extendedVirtualNameSearchRoles.add(AccessibleRole.SPIN_BOX);
		} catch (java.lang.NoSuchFieldError nsfe) {
			// Ignore - role not available on this JDK
		}
		extendedVirtualNameSearchRoles.add(AccessibleRole.TABLE);
		extendedVirtualNameSearchRoles.add(AccessibleRole.TEXT);
		extendedVirtualNameSearchRoles.add(AccessibleRole.UNKNOWN);
		//parent roles whose children are not included in the extended search
		noExtendedVirtualNameSearchParentRoles.add(AccessibleRole.TABLE);
		noExtendedVirtualNameSearchParentRoles.add(AccessibleRole.TOOL_BAR);
		
		// Container roles listed here are searched through their component children; UNKNOWN is
		// added for custom accessible implementations.
		useComponentChildrenSearchRoles.add(AccessibleRole.PANEL);
		useComponentChildrenSearchRoles.add(AccessibleRole.GLASS_PANE);
		useComponentChildrenSearchRoles.add(AccessibleRole.ROOT_PANE);
		useComponentChildrenSearchRoles.add(AccessibleRole.SCROLL_PANE);
		useComponentChildrenSearchRoles.add(AccessibleRole.VIEWPORT);
		useComponentChildrenSearchRoles.add(AccessibleRole.FRAME);
		useComponentChildrenSearchRoles.add(AccessibleRole.WINDOW);
		useComponentChildrenSearchRoles.add(AccessibleRole.DIALOG);
		try {
			useComponentChildrenSearchRoles.add(AccessibleRole.GROUP_BOX);		
		} catch (java.lang.NoSuchFieldError nsfe) {
			// Ignore - role not available on this JDK
		}
		//custom accessibility case - virtual name
		useComponentChildrenSearchRoles.add(AccessibleRole.UNKNOWN);
		
		//these are roles that are interested in getting the value
		accessibleValueSearchRoles.add(AccessibleRole.PROGRESS_BAR);
		// Together with PROGRESS_BAR, these roles let getElementValue fall back to AccessibleValue
		// when no text is available.
		accessibleValueSearchRoles.add(AccessibleRole.SLIDER);
		accessibleValueSearchRoles.add(AccessibleRole.SCROLL_BAR);
	}	
    
    /**
     * Returns the raw java.version property that the constructor compares as text.
     */
    public static String getJavaVersionProperty()
    {
        return System.getProperty("java.version");
    }
    
    /**
     * Public entry that calls the private native start method; the constructor invokes it only
     * after window-handle calls were initialized.
     */
    public void startWrapper()
    {
    	start();
    }

    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * Native Method Declarations    
     */

    // These methods are implemented in the native bridge library
    
    private native void start();

    public native void javaShutdown();

    // jawt related methods
    public native int jawtGetNativeWindowHandleFromComponent(java.awt.Component component);
    /**
     * This is the reverse of jawtGetNativeWindowHandleFromComponent, mapping a native window
     * handle back to a Component.
     */
    public native java.awt.Component jawtGetComponentFromNativeWindowHandle(int nativeWindowHandle);
    
    ////////////////////////////////////////////////////////////////////////////
    
    public native void raiseNativeEvent(AccessibleContext target, int eventId, String description, String elementTag, String watchName);
    public native void raiseMutationEvent();

    
    /**
     * True when java.version sorts at or after "1.4.1" as text.
     */
    public boolean useJAWT_DLL() {
        return useJAWT_DLL;
    }
    
    public AccessibleActionUtils getAccActionUtils() {
		return accActionUtils;
	}

	public AccessibleChildrenUtils getAccChildrenUtils() {
		return accChildrenUtils;
	}

	public AccessibleComponentUtils getAccComponentUtils() {
		return accComponentUtils;
	}

	public AccessibleContextUtils getAccContextUtils() {
		return accContextUtils;
	}

	public AccessibleSelectionUtils getAccSelectionUtils() {
		return accSelectionUtils;
	}

	public AccessibleTableUtils getAccTableUtils() {
		return accTableUtils;
	}

	public AccessibleTextUtils getAccTextUtils() {
		return accTextUtils;
	}

	/**
	 * Returns the live list, not a copy, so callers share the instance built by
	 * initAccessibleRoleMap; the two getters below do the same.
	 */
	public ArrayList getUseComponentChildrenSearchRoles() {
        return useComponentChildrenSearchRoles;
    }
    
    public ArrayList getExtendedVirtualNameSearchRoles() {
        return extendedVirtualNameSearchRoles;
    }

    public ArrayList getNoExtendedVirtualNameSearchParentRoles() {
        return noExtendedVirtualNameSearchParentRoles;
    }
    
    public int getDefaultResponseTimeout() {
        return DEFAULT_RESPONSE_TIMEOUT;
    }
    
    public boolean isRunningOnJDK1_9() {
        return runningOnJDK1_9;
    }
    
    public boolean isRunningOnJDK1_4() {
        return runningOnJDK1_4;
    }
    
    public boolean isRunningOnJDK1_3() {
        return runningOnJDK1_3;
    }

    public boolean isRunningOnJDK17() {
        return runningOnJDK17;
    }

    /**
     * Created on the first call, with no synchronization; later calls reuse the same service.
     */
    public NativeEventsService getNativeEventsService() {
        if (nativeEventsService == null) {
            nativeEventsService = new NativeEventsService();
        }
        return nativeEventsService;
    }
     
    /////////////////////////////////////////////////////
	static Class bridgeClassCache;
	/**
	 * These class objects are filled lazily by the inline cache expressions that call
	 * classForName.
	 */
	static Class accessibleBundleClassCache;
	static Class accessibleRoleClassCache;
	
	static Class classForName(String className)
	{
		Class foundClass;
		try
		{
			foundClass = Class.forName(className);
		}
		catch(ClassNotFoundException ex)
		{
			// The checked ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError,
			// so the inline cache expressions need no try block.
			throw new NoClassDefFoundError(ex.getMessage());
		}
		return foundClass;
	}
	
}
