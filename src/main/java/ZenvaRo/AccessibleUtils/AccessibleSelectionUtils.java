/*
 * Reads and changes the selection in accessible controls, through thin wrappers over
 * AccessibleSelection plus helpers for combo boxes, tab lists and trees. The combo helper reads
 * the Swing JComboBox resolved by AccessibleComponentUtils. The tab helper tries the
 * Swing-specific path in SwingUtils first and falls back to AccessibleSelection over PAGE_TAB
 * children. The tree helper runs a descendant search for "label" roles through the bridge
 * singleton and returns the name of the first selected one.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.FindScope;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.Utils.SwingUtils;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.swing.JComboBox;

public class AccessibleSelectionUtils
{
	private UiPathLogger logger = UiPathLoggerManager.getLogger();
	
	/**
	 * setSelectedTabPage compares against and returns these codes; SELECT_FAILURE from the Swing
	 * path is what triggers its accessible fallback.
	 */
	public final static int SELECT_FAILURE        = 0;
	public final static int SELECT_SUCCESS        = 1;
	public final static int SELECT_NOT_SUPPORTED  = 2;
	public final static int SELECT_ITEMS_NOT_FOUND = 3;

	
	public AccessibleSelectionUtils()
	{
	}

	
	// --------------------------------------------------------------
	//  help functions
	// --------------------------------------------------------------

	public AccessibleSelection getAccessibleSelectionFromContext( AccessibleContext ac )
	{
		if( ac != null )
		{
			AccessibleSelection as = ac.getAccessibleSelection();

			if( as != null )
			{
				logger.debug("returning AccessibleSelection Context="+as.getClass());
				return( as );
			}
		}
		else
		{
			logger.debug("getAccessibleSelectionFromContext; ac = null");
		}

		return( null );
	}

	/**
	 * Does nothing when the context has no AccessibleSelection; the index i is passed on without a
	 * range check.
	 */
	public void addAccessibleSelectionFromContext( AccessibleContext ac, int i )
	{
		if( ac != null )
		{
			AccessibleSelection as = ac.getAccessibleSelection();

			if( as != null )
			{
				as.addAccessibleSelection( i );
			}
		}
		else
		{
			logger.debug("addAccessibleSelectionFromContext; ac = null");
		}
	}

	public void clearAccessibleSelectionFromContext( AccessibleContext ac )
	{
		if( ac != null )
		{
			AccessibleSelection as = ac.getAccessibleSelection();

			if( as != null )
			{
				as.clearAccessibleSelection();
			}
		}
		else
		{
			logger.debug("clearAccessibleSelectionFromContext; ac = null");
		}
	}


	/**
	 * Unlike the single-argument overload, returns the context of the index-th selected child
	 * rather than the selection interface, or null when there is none.
	 */
	public AccessibleContext getAccessibleSelectionFromContext( AccessibleContext ac , int index )
	{
		if( ac != null )
		{
			AccessibleSelection as = ac.getAccessibleSelection();

			if( as != null )
			{
				Accessible acc_selection = as.getAccessibleSelection( index );

				if( acc_selection != null )
				{
					return( acc_selection.getAccessibleContext());
				}
			}
		}
		else
		{
			logger.debug("getAccessibleSelectionFromContext; ac = null");
		}

		return( null );
	}

	/**
	 * -1 marks a null context or no selection support, which keeps it apart from a valid count of
	 * 0.
	 */
	public int getAccessibleSelectionCountFromContext( AccessibleContext ac )
	{
		if( ac != null )
		{
			AccessibleSelection as = ac.getAccessibleSelection();

			if( as != null )
			{
				return( as.getAccessibleSelectionCount() );
			}
		}
		else
		{
			logger.debug("getAccessibleSelectionFromContext; ac = null");
		}

		return( -1 );
	}

	/**
	 * Needs a COMBO_BOX role; a combo-role context that does not resolve to a JComboBox also
	 * yields null.
	 */
	public String getSelectedItemCombo( final AccessibleContext ac_ )
	{		
		if( ac_ != null && ac_.getAccessibleRole() == AccessibleRole.COMBO_BOX )
		{		
			String value = null;

			final Component c = AccessibleComponentUtils.getComponentFromAccessibleContext(ac_);

			if (c instanceof JComboBox){
				final JComboBox combo = (JComboBox) c;
	
				try{
					logger.trace("getSelectedItemCombo getting selected item");
					final Object selectedItem = combo.getSelectedItem();
					if( selectedItem != null ){
						value = selectedItem.toString();
	
						
						// If the text contains the item's class name, it is taken as the default
						// Object.toString (for example "pkg.Item@1a2b"), so getLabel is called by
						// reflection. If that result is not a String, the cast throws, the catch
						// logs it and the toString text is kept.
						if( value != null && (value.indexOf( selectedItem.getClass().getName().toString() ) >= 0) ){					
							logger.warning("getSelectedItemCombo toString not implemented, tryin to call getLabel on selected item");
							String label = (String) ReflectionHelpers.callMethod(selectedItem, "getLabel");
							if( label != null ){
								value = label;
							}
						}						
					}
					else{
						logger.trace( "getSelectedItemCombo null selection" );
					}
				}
				catch (final Exception ex){
					logger.error( "getSelectedItemCombo: " + ex );
				}

			}
			return( value );
		}
		else{
			logger.trace( "getSelectedItemCombo: invalid obj or not a combo" );
		}

		return( null );
	}

	/**
	 * 
	 * @param ac				the context of the tab list
	 * @param selection			the label of selected page
	 * @return					SELECT_FAILURE			- the tab page can't be selected or query failed
	 * 							SELECT_SUCCESS			- tab selection successful
	 * 							SELECT_NOT_SUPPORTED	- selection action is not supported for this control
	 */
	public int setSelectedTabPage( AccessibleContext ac, String selection )
	{
		logger.trace("Start setSelectedTabPage");

		// Only SELECT_FAILURE from the Swing path leads to the accessible fallback; any other code
		// is returned as is.
		int result = SwingUtils.setSelectedTabPageSwingJTabbedPane( ac, selection );

		if( result == SELECT_FAILURE )
		{
			AccessibleSelection as = ac.getAccessibleSelection();
			// index counts only PAGE_TAB children before the match, so other children are skipped.
			// Example: with children [button, tab "A", tab "B"], selecting "B" adds selection
			// index 1.
			int index = 0;

			int tot_ac_children = getAccessibleContextUtils().getAccessibleChildrenCountFromContext( ac );		
			for( int i = 0; i < tot_ac_children; i ++ )
			{
				AccessibleContext ac_child = getAccessibleContextUtils().getChildFromContextSafe( ac , i );
				
				if( ac_child != null && ac_child.getAccessibleRole() == AccessibleRole.PAGE_TAB )
				{
					String name = ac_child.getAccessibleName();
	
					if( name != null && name.equals( selection ) ){
						// SELECT_NOT_SUPPORTED is returned only after a matching tab is found;
						// when no tab matches, SELECT_FAILURE stays.
						if( as == null ){
							return SELECT_NOT_SUPPORTED;
						}
						as.addAccessibleSelection( index );
						result = SELECT_SUCCESS;
						break;
					}
					else
					{
						index ++;
					}
				}			
			}
		}

		logger.trace("End setSelectedTabPage");

		return( result );
	}
	
	/**
	 * Returns null when the search finds no label elements, and "" when labels exist but none has
	 * the SELECTED state.
	 */
	public String getSelectedTreeItem( AccessibleContext acc_tree )
	{	
		logger.trace("Start getSelectedTreeItem");

		String ret_val = null;

		
		StringAttributeValue attr_lbl = new StringAttributeValue(false, 1, "label", 1.0);
		SearchResult[] sres = getAccessBridge().getElemCollectionInContainer(FindScope.FIND_DESCENDANTS, 0, acc_tree, AttributesContainer.buildFromRole(attr_lbl), Integer.MAX_VALUE,getAccessBridge().getDefaultResponseTimeout());
		if( sres == null || sres.length == 0 ){
			logger.trace( "getSelectedTreeItem: getElemCollectionInContainer returns null or emtpy array" );
			return( ret_val );
		}


		AccessibleContext element = null;
		for( int i = 0; i < sres.length; i++ )
		{
			element = sres[i].element;

			if( getAccessibleContextUtils().getAccessibleStateSetFromContext( element ).contains( AccessibleState.SELECTED ))
			{
				ret_val = getAccessibleContextUtils().getAccessibleNameFromContext( element );
				break;
			}
		}

		if( ret_val == null )
		{
			ret_val = "";
		}

		
		logger.trace("End getSelectedTreeItem");

		return( ret_val );
	}
	
	
	public UiPathBridgeImpl getAccessBridge(){
		return( UiPathBridgeImpl.theAccessBridge );
	}

	public AccessibleContextUtils getAccessibleContextUtils(){
		return( getAccessBridge().getAccContextUtils() );
	}
}
