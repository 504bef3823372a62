package ZenvaRo;

import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.AccessibleUtils.AccessibleContextUtils;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

/**
 * Walks the accessible ancestor chain to find the first element that serves a given purpose and
 * still contains a screen point.
 */
public class RelatedElement {
	private static UiPathLogger logger = UiPathLoggerManager.getLogger();
	
	private static UiPathBridgeImpl getAccessBridge() {
		return UiPathBridgeImpl.theAccessBridge;
	}
	
	private static AccessibleContextUtils getAccContextUtils() {
		return getAccessBridge().getAccContextUtils();
	}
	
	private static AccessibleComponentUtils getAccComponentUtils() {
		return getAccessBridge().getAccComponentUtils();
	}
	
	/**
	 * Only SELECT_ITEM imposes a condition; any other purpose is accepted by every element.
	 */
	public static boolean IsPurposeFulfilled( ElementPurpose purpose, AccessibleContext accContext )
	{
		if( purpose.equals( ElementPurpose.SELECT_ITEM ) )
		{
			return getAccContextUtils().IsSelectable( accContext );
		}

		return true;
	}
	
	/**
	 * The start element itself is never tested; the search begins at its parent. Returns null when
	 * no ancestor qualifies or the chain is longer than the limit.
	 */
	public static AccessibleContext Find( ElementPurpose purpose, AccessibleContext startElement, Point pt )
	{
		logger.trace( "START Find related element");
				
		final int k_maxHeightToLookForRelatedElem = 128; // max parent chain length

		int height = 0;
		AccessibleContext elem = getAccContextUtils().getAccessibleParentFromContext( startElement );
		while( elem != null )
		{			
			// the ancestor must fulfill the purpose and still contain the starting point
			if( IsPurposeFulfilled( purpose, elem ) &&
				IsPointInElement( elem, pt ) )
			{
				// The logged height is one-based, so the direct parent reports height 1.
				logger.trace( "found related element at height " + ( height + 1 ) );
				return elem;
			}
			else
			{
				++height;
				// Guards against a cyclic or very deep parent chain; at most 129 ancestors are
				// examined before giving up.
				if( height > k_maxHeightToLookForRelatedElem )
				{
					logger.warning( "reached height limit when navigating the ancestor chain, height " + height );
					break;
				}

				elem = getAccContextUtils().getAccessibleParentFromContext( elem );
			}
		}

		logger.warning( "failed to find related element" );
		return null;
	}
	
	/**
	 * Returns false when the bounds are unavailable, except for tab pages, which always pass.
	 */
	private static boolean IsPointInElement( AccessibleContext accContext, Point pt )
	{
		Rectangle bounds = getAccComponentUtils().getAccessibleBoundsOnScreenFromContext( accContext );
		
		// A tab page is accepted without a bounds check: in a JTabbedPane the
		// pane content is either hidden or not next to the tabs in the JTabbedPane's bounds. 
		if( accContext.getAccessibleRole() != AccessibleRole.PAGE_TAB &&
			( bounds == null || !bounds.contains( pt ) ) )
		{
			logger.error( "obj does not contain pt" );
			return false;
		}

		return true;
	}
}
