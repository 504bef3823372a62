package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.Override.Oracle.OverridenExtendedFrame;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.UiPathBridgeImpl;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;

/**
 * Performs or checks accessible actions by their description, matched case-insensitively.
 */
public class AccessibleActionUtils {

	private UiPathLogger logger = UiPathLoggerManager.getLogger();

	// returns 1 on success, 2 on failure, 3 if the action is not found
	public int doAccessibleActions( AccessibleContext accContext, String accessibleAction )
	{
		logger.debug( "doAccessibleActions: action name = " + accessibleAction );		
	
		if( accContext != null && accessibleAction != null )
		{				
			// The enclosing internal frame is focused before the action runs, so the action is
			// applied in the active frame.
			focusParentIfNeeded( accContext );
	
			AccessibleAction accAction = accContext.getAccessibleAction();
			if( accAction == null )
			{			
				return 3;
			}
			
			int actionIndex = getActionIndex( accAction, accessibleAction );
			if( actionIndex == -1 )
			{
				logger.debug( "doAccessibleActions: no such action: " + accessibleAction );
				return 3;
			}

			logger.debug( "doAccessibleActions: doing action #" + actionIndex + ": " + accessibleAction);
			// The index was looked up just before this call, so it is within the current action
			// count.
			boolean execResult = accAction.doAccessibleAction( actionIndex );
			logger.debug( "doAccessibleActions: action " + accessibleAction + " execution response: " + execResult );

			return (execResult) ? 1 : 2;
		}
		else
		{
			return 2;
		}

	}
	
	/**
	 * Returns the first matching index, or -1 when none matches or the count is zero. A null
	 * description makes compareToIgnoreCase throw.
	 */
	private int getActionIndex( AccessibleAction accessibleAction, String name )
	{
		int index = -1;

		int count = accessibleAction.getAccessibleActionCount();
		for(int i = 0; i < count; ++ i )
		{
			String descp;
			descp = accessibleAction.getAccessibleActionDescription( i );
		
			logger.debug( "getActionIndex: Comparing available action name = " + descp );
			if( name.compareToIgnoreCase( descp ) == 0)
			{
				index = i; break;
			}
		}

		return index;
	}
	
	public boolean checkActionIsSupported( AccessibleContext accContext, String accessibleAction )
	{
		logger.debug( "checkActionIsSupported: action name = " + accessibleAction );		
	
		if( accContext != null && accessibleAction != null )
		{				
			AccessibleAction accAction = accContext.getAccessibleAction();
			if( accAction == null )
			{			
				return false;
			}
			
			int actionIndex = getActionIndex( accAction, accessibleAction );
			if( actionIndex == -1 )
			{
				logger.debug( "checkActionIsSupported: no such action: " + accessibleAction );
				return false;				
			}
			// The context supports the action.
			return true;
		}
		else
		{
			return false;
		}		
	}
	
	/**
	 * Only the nearest OverridenExtendedFrame ancestor is focused; the walk stops there, or at the
	 * root if none is found.
	 */
	private void focusParentIfNeeded( AccessibleContext accContext )
	{
		AccessibleContext accParent = getAccessibleContextUtils().getAccessibleParentFromContext( accContext );
		while( accParent != null )
		{
			if (accParent instanceof OverridenExtendedFrame ) {				
				logger.trace("clickElement: requesting focus on parent internal frame");
				// Note: requestFocus returns void, and no exception on failure.
				((OverridenExtendedFrame) accParent).requestFocus();
				break;

			} // else keep going up the graph
			
			// get the next parent
			accParent = getAccessibleContextUtils().getAccessibleParentFromContext( accParent );
		}
	}

	private UiPathBridgeImpl getAccessBridge() {
		return UiPathBridgeImpl.theAccessBridge;
	}
	
	public AccessibleContextUtils getAccessibleContextUtils() {
		return getAccessBridge().getAccContextUtils();
	}
	
}
