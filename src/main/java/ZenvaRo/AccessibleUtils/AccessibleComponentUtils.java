/*
 * Resolves the AWT component behind a Java Accessibility context and reads its on-screen geometry,
 * focus and name. getComponentFromAccessibleContext is the central lookup. It tries a custom
 * accessible's source, then the children of a custom parent, then the parent of the first child,
 * then the parent's child at this context's index, and finally a native window handle. It accepts
 * a candidate only when that candidate's own context equals the given one. The size getters all
 * read from getAccessibleBoundsOnScreenFromContext, while the context utilities and the search
 * come from the static bridge instance UiPathBridgeImpl.theAccessBridge.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.CustomAccessible.CustomRenderedObject;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJTable;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.NativeWindow.NativeWindowHelper;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.FindScope;
import ZenvaRo.UiPathBridgeImpl;

import com.sun.java.accessibility.util.AWTEventMonitor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;

/** 
 * Given a valid Accessible or AccessibleContext this class is able to provide 
 * information on its component
 */
public class AccessibleComponentUtils
{
	private UiPathLogger logger = UiPathLoggerManager.getLogger();


	public AccessibleComponentUtils()
	{
	}

	/**
	 * Asks the component for focus and reports success only if the context then has the FOCUSED or
	 * ACTIVE state; a null context or one without an AccessibleComponent gives false. The state is
	 * read right after the request, so focus that arrives later than this check reads as false.
	 */
	public boolean requestFocus( AccessibleContext ac )
	{
		logger.debug("requestFocus");

		if( ac == null ){
			return false;
		}

		AccessibleComponent aComp = null;
		if (( aComp = ac.getAccessibleComponent()) == null)
		{
			return( false );
		}

		aComp.requestFocus();

		AccessibleContextUtils con_utils = getAccessibleContextUtils();
		boolean result = con_utils.hasAccessibleState( ac, AccessibleState.FOCUSED ) || con_utils.hasAccessibleState( ac, AccessibleState.ACTIVE );
		logger.debug("    GGGG requestFocus: result = " + result) ;
		return result;
	}


	// --------------------------------------------------------------
	//  help functions
	// --------------------------------------------------------------

	public AccessibleContext getAccessibleContextWithFocus()
	{
		// Finds the focused AWT component and maps it to an Accessible through CustomTranslator; a
		// null at any step leads to the error log and a null return.
		Component focused_component = AWTEventMonitor.getComponentWithFocus();

		if( focused_component != null )
		{
			Accessible accessible = CustomTranslator.getAccessible(focused_component);

			if( accessible != null )
			{
				AccessibleContext focused_ac = accessible.getAccessibleContext();

				if( focused_ac != null )
				{
					return( focused_ac );
				}
			}
		}

		logger.error("getAccessibleContextWithFocus: no focused element");

		return( null );
	}

	/**
	 * Takes width and height from getBounds, which is relative to the parent, and replaces x and y
	 * with getLocationOnScreen, so the result is in screen coordinates. Example: bounds
	 * (10,20,100,30) with a screen location of (410,320) give (410,320,100,30). A missing
	 * component, bounds or location, or an exception, gives null.
	 */
	public Rectangle getAccessibleBoundsOnScreenFromContext( AccessibleContext ac )
	{
		if( ac != null )
		{
			AccessibleComponent ac_component = ac.getAccessibleComponent();

			if( ac_component != null )
			{
				Rectangle bounds = ac_component.getBounds();

				if( bounds != null )
				{
					try
					{
						Point  location = ac_component.getLocationOnScreen();

						if (location == null)
						{
							logger.trace("getAccessibleBoundsOnScreenFromContext; context is missing getLocationOnScreen");
							return (null);
						}

						bounds.x = location.x;
						bounds.y = location.y;

						return( bounds );
					}
					catch( Exception ex)
					{
						// An exception from getLocationOnScreen is only logged; control falls
						// through to the null return at the end.
						logger.warning("getAccessibleBoundsOnScreenFromContext: getLocationOnScreen exception ac=" + ac.getClass().getName() + " ex: " + ex.toString());
					}
				}
				else
				{
					logger.trace("getAccessibleBoundsOnScreenFromContext; context is missing bounds");
				}
			}
			else
			{
				logger.trace("getAccessibleBoundsOnScreenFromContext; context is missing AccessibleComponent ac = " + ac.getClass().toString());
			}
		}
		else
		{
			logger.trace("getAccessibleBoundsOnScreenFromContext; ac = null");
		}

		return( null );
	}

	/**
	 * This getter and the next three return -1 when the context is null or its screen bounds are
	 * unavailable.
	 */
	public int getAccessibleXcoordFromContext( AccessibleContext ac )
	{
		if( ac != null )
		{
			Rectangle r = getAccessibleBoundsOnScreenFromContext( ac );
			if( r != null )
			{
				logger.debug(" - Returning Accessible x coord from Context: " + r.x);
				return r.x;
			}
		}
		else
		{
			logger.debug("getAccessibleXcoordFromContext ac = null");
		}

		return( -1 );
	}


	public int getAccessibleYcoordFromContext( AccessibleContext ac )
	{
		logger.debug("getAccessibleYcoordFromContext() called");

		if( ac != null )
		{
			Rectangle r = getAccessibleBoundsOnScreenFromContext( ac );
			if( r != null )
			{
				return r.y;
			}
		}
		else
		{
			logger.debug("getAccessibleYcoordFromContext; ac = null");
		}

		return( -1 );
	}

	public int getAccessibleHeightFromContext( AccessibleContext ac )
	{
		if( ac != null)
		{
			Rectangle r = getAccessibleBoundsOnScreenFromContext( ac );

			if( r != null )
			{
				return( r.height );
			}
		}
		else
		{
			logger.debug("getAccessibleHeightFromContext; ac = null");
		}

		return( -1 );
	}

	public int getAccessibleWidthFromContext( AccessibleContext ac )
	{
		if( ac != null )
		{
			Rectangle r = getAccessibleBoundsOnScreenFromContext( ac );

			if( r != null )
			{
				return( r.width );
			}
		}
		else
		{
			logger.debug("getAccessibleWidthFromContext; ac = null");
		}

		return( -1 );
	}


/**
 * Prefers the source of a CustomAccessible when that source is a Component, then the accessible
 * itself if it is a Component, otherwise null; exceptions are logged and give null.
 */
public static Component getComponentFromAccessible(final Accessible accessible) {
	final UiPathLogger logger = UiPathLoggerManager.getLogger();
	
	try {
		
		
		if (accessible == null) {
			logger.error("Start getComponentFromAccessible: invalid argument");
			return null;
		}
		else {
			if (accessible instanceof CustomAccessible) {
				final Object source = ((CustomAccessible)accessible).getSource();
				if (source instanceof Component) {
					return (Component) source; 
				}
			}
			
			if (!(accessible instanceof Component)) {
				return null;
			}
			return (Component)accessible;
		}
	}
	catch (Exception ex) {
		logger.exception("Start getComponentFromAccessible: exception", ex);
		return null;
	}
}

/**
 * Each strategy returns a component only if its getAccessibleContext equals ac. On a mismatch it
 * logs a warning and moves on to the next strategy, except the native-window step, which ends with
 * null.
 */
public static Component getComponentFromAccessibleContext(final AccessibleContext ac) {
	final UiPathLogger logger = UiPathLoggerManager.getLogger();
		
	try {

		if (ac == null) {
			logger.error("Start getComponentFromAccessibleContext: invalid argument");
			return null;
		}
		
		if (ac instanceof CustomAccessible) {
			final Object source = ((CustomAccessible)ac).getSource();
			if( source instanceof Component ){
				return (Component)source; 
			}
			
			// A custom table-cell context whose source is not a Component stops the search here
			// with null, instead of falling through to the parent and index strategies.
			if( ac instanceof OverridenAccessibleJTable.OverridenAccessibleJTableCell ){
				return null;
			}
		}

		// The parent is fetched once and reused by both the custom-parent scan and the index
		// lookup below.
		final Accessible accParent = ac.getAccessibleParent();
		
		// find the component among the children of a custom parent component
		if (!(ac instanceof CustomAccessible)) {			
			if (accParent instanceof AccessibleCustomComponent) {
				
				Container accessParentComponent = null;
				Object source = ((AccessibleCustomComponent)accParent).getSource();
				if( source instanceof Container ){
					accessParentComponent = (Container)source; 
				}
				
				if (accessParentComponent != null ){
					final Component[] components = accessParentComponent.getComponents(); 
					if (components != null) {
						// Every non-matching sibling logs a warning, so a parent with n children
						// logs up to n warnings when none matches.
						for(final Component component : components) {
							if (ac.equals(component.getAccessibleContext())) {
								return component;
							}
							else {
								logger.warning("getComponentFromAccessibleContext: component doesn't belong to this acc = " + ac.getClass().toString() + "; c = " + component.getClass().toString());
							}
						}
					}
				}
			}
		}
		

		// This has its own try, so a failure while reading the children does not abort the lookup;
		// the parent-index and native-window strategies still run.
		try {
			// The first child's parent is taken as the candidate component that owns this context.
			if (ac.getAccessibleChildrenCount() > 0) {
				final Accessible asChild = ac.getAccessibleChild(0);
				
				if (asChild != null) {
					final AccessibleContext asChildContext = asChild.getAccessibleContext();
					
					if (asChildContext != null) {
						final Accessible asChildParent = asChildContext.getAccessibleParent();
						if (asChildParent instanceof Component) {
							if (ac.equals(asChildParent.getAccessibleContext())) {
								return (Component) asChildParent;
							}
							else {
								logger.warning("getComponentFromAccessibleContext: component doesn't belong to this acc = " + ac.getClass().toString()+ "; accessible = " + asChildParent.getClass().toString() );
							}
						}
					}
				}
			}
		}
		catch (final Exception ex) {
			logger.exception("getComponentFromAccessibleContext Can't get component using a child, continue with other methods. exception = ", ex);
		}


		// look up the parent's child at this context's index
		if (accParent instanceof Accessible){	
			// The instanceof test is false for a null parent, so this block needs a real parent; a
			// negative index means the context does not report its position.
			int accContext_indexInParent = ac.getAccessibleIndexInParent();

			if( accContext_indexInParent >= 0 ){
				Accessible asChild = accParent.getAccessibleContext().getAccessibleChild(accContext_indexInParent);
				
				if( asChild instanceof Component ) {
					if (ac.equals(asChild.getAccessibleContext())){
						return (Component)asChild;
					}
					else {
						logger.warning("getComponentFromAccessibleContext: component doesn't belong to this acc = " + ac.getClass().toString() + "; asChild = " + asChild.getClass().toString());
					}
				}
				else if( asChild == null ){
					logger.trace("getComponentFromAccessibleContext: asChild is null");		
				}
			}
			else {
				logger.warning("getComponentFromAccessibleContext: accessible index parent not found for acc = " + ac);
			}
		}


		// A handle of 0 counts as no native window, and the window step is skipped.
		final int nAccessWinHandle = NativeWindowHelper.getNativeWindowHandleFromContext(ac);	

		Component windowComponent = null;

		if( nAccessWinHandle != 0 &&
				(windowComponent = NativeWindowHelper.getComponentFromNativeWindowHandle(nAccessWinHandle)) != null ) { 
			if (ac.equals(windowComponent.getAccessibleContext())){
				return windowComponent;
			}
			else {
				logger.warning("getComponentFromAccessibleContext: component doesn't belong to this acc = " + ac.getClass().toString() + "; comp = " + windowComponent.getClass().toString());
				return null;
			}
		}
		
		return( null );
	}
	catch( Exception ex ){
		logger.exception( "getComponentFromAccessibleContext exception: ", ex );
		return null;
	}
}


/**
 * Returns Component.getName of the resolved component, filtered by FilterCustomComponentName. It
 * gives null when no component resolves or the name is null.
 */
public String getControlName( AccessibleContext ac )
{
	logger.trace("Start getControlName");
	if( ac == null ){
		logger.error("getControlName: invalid argument");
		return null;
	}

	String controlName = null;
				
	final Component comp = getComponentFromAccessibleContext(ac);	
	if (comp == null) {
		logger.info("getControlName: cannot get JComponent");
		return null;
	}
	else {
		controlName = comp.getName();
		if( controlName != null ){
			controlName = FilterCustomComponentName( ac , controlName );
		}
	} 

	logger.trace("End getControlName");
	
	return controlName;
}

/**
 * Strips trailing digits only for AccessibleCustomComponent contexts whose name starts with "jf",
 * so "jfField12" becomes "jfField"; every other name comes back unchanged.
 */
public String FilterCustomComponentName( AccessibleContext ac , String origControlName ){
	if( ac == null || origControlName == null ){
		logger.trace("FilterCustomComponentName invalid arguments");
		return origControlName;
	}
	
	if( ac instanceof AccessibleCustomComponent && origControlName.startsWith("jf") ){
		// remove trailing digits
		origControlName = origControlName.replaceAll("\\d*$", "");
	}
	
	return origControlName;
}

/**
 * Searches all descendants with role "internal frame", with no result limit and the bridge's
 * default timeout. It keeps the first frame whose screen bounds contain searchPoint, then swaps in
 * any later hit whose direct parent context equals the current pick, so a nested frame wins over
 * its container. Exceptions and Errors are logged, and whatever was found so far is returned.
 */
public AccessibleContext getChildInternalFrame( final Point searchPoint, final AccessibleContext accParent ) {
	AccessibleContext retAccInternalFrame = null;
	
	if( accParent == null) {
		logger.error("accParent is null in getChildInternalFrame");
		return retAccInternalFrame;
	}
	
	try {
		logger.trace("Start getChildInternalFrame "+accParent.getAccessibleName());
	
		final StringAttributeValue role_prop = new StringAttributeValue(false, 1, "internal frame", 1.0);
		final SearchResult[] result = getAccessBridge().getElemCollectionInContainer(FindScope.FIND_DESCENDANTS, 0, accParent, AttributesContainer.buildFromRole(role_prop), Integer.MAX_VALUE, getAccessBridge().getDefaultResponseTimeout());
		
		for( int r = 0; r < result.length; r++ ){

			final Rectangle bounds = getAccessibleBoundsOnScreenFromContext(result[r].element); 
			if( bounds != null && bounds.contains(searchPoint) ){
				// we record the first element found containing our search point
				if( retAccInternalFrame == null ){
					retAccInternalFrame = result[r].element;
					continue;
				}
				
				// if we have another candidate maybe it could be a child of first one
				Accessible asParent = result[r].element.getAccessibleParent();
				// Only the direct parent is compared, so a child listed before its parent in the
				// results is not preferred.
				if( asParent != null && asParent.getAccessibleContext().equals(retAccInternalFrame) ){
					logger.info("Overriding result with child: "+result[r].element);
					retAccInternalFrame = result[r].element;
				}
			}
		}
	}
	catch( final Exception ex ){
		logger.exception("getChildInternalFrame exception ", ex);
	}
	catch( final Error err ){
		logger.error("getChildInternalFrame error "+err.toString());
	}
	
	logger.trace("End getChildInternalFrame");

	return( retAccInternalFrame );
}


/**
 * Climbs from acc through its parents until one has screen bounds with positive width and height,
 * and returns null when the chain ends. Example: a label of height 0 inside a 200x40 panel yields
 * the panel's rectangle.
 */
public Rectangle getElemRect( AccessibleContext acc){
	while( true ){
		Rectangle rect = getAccessibleBoundsOnScreenFromContext( acc );
		if( rect != null && rect.height > 0 && rect.width > 0 ){
			return( rect );
		}

		acc = getAccessibleContextUtils().getAccessibleParentFromContext( acc );
		if( acc == null ){
			return( null );
		}
	}
}

/**
 * Returns the class of the resolved component, else the renderer class of a CustomRenderedObject
 * context, else null.
 */
public static Class getRepresentativeComponentClass( AccessibleContext ac ){
	if( ac == null ){
		return null;
	}

	Component comp;

	if( (comp = getComponentFromAccessibleContext( ac ) ) != null ){
		return( comp.getClass() );
	}
	if( ac instanceof CustomRenderedObject ){
		return( ((CustomRenderedObject)ac).getRendererClass() );
	}
	return null;
}

/**
 * Returns the static bridge; the methods that use it through getAccessibleContextUtils or the
 * search throw a NullPointerException if it is still null.
 */
public UiPathBridgeImpl getAccessBridge(){
	return( UiPathBridgeImpl.theAccessBridge );
}

public AccessibleContextUtils getAccessibleContextUtils(){
	return( getAccessBridge().getAccContextUtils() );
}
}
