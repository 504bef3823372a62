package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.CustomAccessible.CustomAccessibleRole;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.Processor.FromPointChildProcessor;
import ZenvaRo.Processor.IChildProcessor;
import ZenvaRo.Processor.PushOnStackChildProcessor;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Stack;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleTable;
import javax.swing.JTable;

/**
 * Child lookup and traversal over accessible trees, with special handling for trees, tables,
 * desktop panes and custom headers.
 */
public class AccessibleChildrenUtils {

	private UiPathLogger logger = UiPathLoggerManager.getLogger();

	/**
	 * This method finds the child element of the {@code accParent} element that contains <code>pt</code> in it's bounding box.
	 * @param pt the point on screen to which the element to be found should contain.
	 * @param accParent the parent element to the one that should be returned.
	 * @return the acc context of the child element which contains the point, or {@code null} if the point is not inside any of the parent's children. 
	 */
	public AccessibleContext getChildFromPoint( Point pt, AccessibleContext accParent ) {
		
		if (accParent == null) {			
			logger.error("accParent is null in getChildFromPoint");
			return null;
		}

		Rectangle accParentBounds = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext( accParent );
		// Tab pages skip the bounds check, as in RelatedElement, because the tab's bounds need not
		// cover the page content.
		if( accParent.getAccessibleRole() != AccessibleRole.PAGE_TAB &&
			( accParentBounds == null ||
			  false == accParentBounds.contains( pt ) ) )
		{
			logger.error("accParent does not contain pt in getChildFromPoint");
			return null;
		}

		// A tree lookup that finds nothing falls through to the desktop-pane, table and generic
		// searches below.
		if( accParent.getAccessibleRole() == AccessibleRole.TREE )
		{
			// the selection script in tree needs a hidden child's AccessibleContext and
			// we can not find it if we only check the on screen elements
			// use the old method to find a child
			final AccessibleContext treeChild = getAccessibleContextUtils().getChildFromTree( pt, accParent );

			if( treeChild != null ) return treeChild;

			// if we did not find the child in the tree children
			// we try the logic for general children
		}

		// some jlists are exposed as desktop panes, so the internal frame lookup
		// is only done for plain desktop panes
		if( accParent.getAccessibleRole() == AccessibleRole.DESKTOP_PANE &&
			isSpecialDesktopPaneCase( accParent ) == false )
		{
			final AccessibleContext internalFrameChild = getAccessibleComponentUtils().getChildInternalFrame( pt, accParent );

			if( internalFrameChild != null ) return internalFrameChild;
		}

		// find the cell that matches the coordinates
		if (  accParent.getAccessibleRole() == AccessibleRole.TABLE ||
			  accParent.getAccessibleRole() == CustomAccessibleRole.TABLE_ROW_HEADER )
		{
			// the selection script in table needs a hidden child's AccessibleContext and
			// we can not find it if we only check the on screen elements
			// use the old method to find a child
			final AccessibleContext tableChild = getAccessibleTableUtils().getChildFromTable( pt, accParent );

			if( tableChild != null ) return tableChild;
		}
		
		// Ascending order means the processor sees lower-index children first when several overlap
		// the point.
		FromPointChildProcessor fromPointChildProcessor = new FromPointChildProcessor(pt);
		// look through each child's bounds, in ascending index order
		forEachChild(accParent, 0, fromPointChildProcessor);
		
		return fromPointChildProcessor.getResult();
	}
	
	/**
	 * Compares Class.toString(), which includes the "class " prefix, against the superclass chain,
	 * so subclasses also match.
	 */
	public boolean isSpecialDesktopPaneCase( AccessibleContext accParent )
	{
		// For a JCMDIPane the swing component is exposed as a desktop pane,
		// so we have to check the swing component's class 
		boolean isSpecial = false;

		final Component comp = AccessibleComponentUtils.getComponentFromAccessibleContext( accParent );
		if( comp == null )
		{
			logger.info( "isSpecialDesktopPaneCase: comp is null" );
			return false;
		}

		try
		{
			// go up the inheritance chain to see if this panel is a JCMDIPane
			String jcMdiPaneClassName = "class com.klg.jclass.swing.JCMDIPane";

			Class clazz = comp.getClass();

			while( clazz != null )
			{
				logger.info( "isSpecialDesktopPaneCase: checking " + clazz.toString() );
				if( clazz.toString().equals( jcMdiPaneClassName ) )
				{
					isSpecial = true;
					logger.info( "isSpecialDesktopPaneCase: found " + jcMdiPaneClassName );
					break;
				}

				clazz = clazz.getSuperclass();
			}
		}
		catch( NoClassDefFoundError e )
		{
			logger.exception("isSpecialDesktopPaneCase exception: ", e );
		}

		return isSpecial;
	}
	
	/*
	 * This function pushes all children on the stack (crntCtx.getAccessibleChildrenCount times).
	 * Initially, this will be called with the stack already containing the root context
	 * and then each successive call will add the children of the context now on top of the stack
	 * which is a depth first search.
	 * If someone is looking for a breadth first search (i.e. iterating though the elements by increasing
	 * index) then the immediate children of the crntCtx should be added in reverse order
	 * to the end of the list. e.g. if we had children a, b, c, then the stack would grow
	 * from [ some parents, c, b, a ] to [ some parents, c, b, a, z, y, x].
	 * 
	 * In the case of DFS, children will be added in forward order to the top of the stack
	 * e.g. [ some parents, b, a ] to [ some parents, a, b, x, y, z]
	 */
	public void pushChildrenForElementSearch( AccessibleContext crntCtx, Stack stack,
											  int row, int col )
	{
		try
		{
			if( crntCtx == null )
			{
				// This is an invalid state for this function.
				logger.error("pushChildrenFromContainer: invalid argument, crntCtx can't be null");
				return;
			}

			boolean pushedElement = false;
			// The table cell path needs a non-null AccessibleTable, because pushTableCell
			// dereferences it without a check.
			if ( isPushChildrenTableEscapeCase(crntCtx, row, col) &&
				 crntCtx.getAccessibleTable() != null )
			{
				// We resort to getAccessibleAt to handle tables whose AccessibleContext
				// children are unusable; the children of the table are then not pushed.
				pushedElement = pushTableCell(stack, crntCtx, row, col);
			}

			// only push the children if we couldn't push a cell due to isPushChildrenTableEscapeCase
			if( pushedElement == false )
			{			
				pushChildren( crntCtx, stack );
			}
		}
		catch( Exception e )
		{
			logger.exception("pushChildrenFromContainer exception ", e );
		}
	}
	
	// Pushes the cell at (row, col) of the table, obtained via getAccessibleAt.
	// Note that this should only be called if getAccessibleTable() is not null.
	public boolean pushTableCell( Stack stack, AccessibleContext accParent,
								  int row, int col )
	{
		try
		{
			Accessible cellExposed = accParent.getAccessibleTable().getAccessibleAt( row, col );
			if( cellExposed != null && cellExposed.getAccessibleContext() != null )
			{
				// the returned cell via getAccessibleAt may have a different AccessibleContext level (-1/+1) as the renderer component
				// but it should still be linked to the rest of the element hierarchy properly			
				AccessibleContext accCurrent = cellExposed.getAccessibleContext();			
				if( accCurrent != null )
				{				
					stack.push( accCurrent );
				}
			}

			// Returns true even when nothing was pushed, so the caller does not push the table's
			// children for a null cell.
			return true;
		}
		catch( Exception e )
		{
			logger.exception("pushTableCell Failed to get cell using getAccessibleAt for row " + row + ", col " + col, e );
		}
		
		return false;
	}
	
	public boolean isPushChildrenTableEscapeCase( AccessibleContext accParent,
												  int row, int col )
	{
		try
		{
			// a specific cell of a table was requested
			return ( col != NULL_INDEX &&
					 row != NULL_INDEX &&
					 accParent.getAccessibleRole().equals( AccessibleRole.TABLE ) );
		}
		catch( Exception e )
		{
			logger.exception("isPushChildrenTableEscapeCase exception ", e );
		}

		return false;
	}
	
	/*
	 * This function pushes all children on the stack (crntCtx.getAccessibleChildrenCount times)
	 * 
	 * Initially, this will be called with the stack already containing the root context
	 * and then each successive call will add the children of the context now on top of the stack
	 * which is a depth first search.
	 */
	public void pushChildren( AccessibleContext accParent, final Stack stack )
	{
		// children are pushed in descending index order
		forEachChild( accParent, 1, new PushOnStackChildProcessor(stack));
	}

	/**
	 * forEachChild will go through each direct child of the specified {@code accParent} and call {@code IChildProcessor.process()}
	 * for the child.
	 * @param accParent - the access context of the parent of the children to iterate.
	 * @param direction - 0 to process the children in ascending index order, 1 for descending order.
	 * @param callback - this method will call {@code callback.process(child)} for each child; a result of 1 stops the iteration.
	 */
	public void forEachChild( AccessibleContext accParent, int direction, IChildProcessor callback ) {
		logger.trace("Start forEachChild. Accessible context is: " + accParent);						
		try
		{
			// HACK: see if the label is a collapsed tree node sibling

			boolean skipChildren = false;
			
			AccessibleRole parentRole = accParent.getAccessibleRole();

			// Collapsed labels or unknown elements are treated as having no children, because they
			// may report ghost children.
			if( ( parentRole == AccessibleRole.LABEL ||
				  parentRole == AccessibleRole.UNKNOWN ) &&
				getAccessibleContextUtils().hasAccessibleState( accParent, AccessibleState.COLLAPSED ) )
			{
				skipChildren = true;
			}

			if( skipChildren )
			{
				// skip the children iteration if the element is collapsed;
				// the faulty accessible context will sometimes return ghost children
				return;
			}

			// For the configured roles, children come from the Swing container instead of the
			// accessible context. Other roles leave the component null, so the instanceof test
			// fails.
			boolean getChildFromAccessibleComponent = getAccessBridge().getUseComponentChildrenSearchRoles().contains( accParent.getAccessibleRole() );
			Component accParentComponent = null;
			if (getChildFromAccessibleComponent) {
				// the component is only needed for roles whose children are searched through the component
				accParentComponent = AccessibleComponentUtils.getComponentFromAccessibleContext( accParent );
			}
			
			if( accParentComponent instanceof Accessible && accParentComponent instanceof Container )
			{
				Component[] children = ((Container) accParentComponent).getComponents();

				int lastIndex = children.length - 1;
				if( lastIndex >= 0 )
				{
					logger.trace( "ForEachChild component side: Will iterate through " +
						( lastIndex + 1 ) + " elements" );
				}

				int i = ( direction == 0 ? 0 : lastIndex );
				while( i >= 0 && i <= lastIndex )
				{
					// Skips a component listed as its own child, which would otherwise loop back
					// to the parent.
					if( accParentComponent != children[i] ) {
						/*
						 * Custom row/column headers of a non-JTable table are not exposed as children,
						 * so they are processed together with the table.
						 */
						
						Accessible childAsAccessible = CustomTranslator.getAccessible(children[i]);
						if (childAsAccessible != null) {
							AccessibleContext childContext = childAsAccessible.getAccessibleContext();
							
							AccessibleContext columnHeader = null;
							AccessibleContext rowHeader = null;
							
							if ( childContext != null && childContext != accParent) {
								
								try {
									// Only non-JTable tables expose custom headers here; a
									// JTable's headers are reached by the normal accessible route.
									if (childContext.getAccessibleRole() == AccessibleRole.TABLE && !(children[i] instanceof JTable)) {
										AccessibleTable at = childContext.getAccessibleTable();
										if (at != null) {
											AccessibleTable columnHeader_ = at.getAccessibleColumnHeader();
											if (columnHeader_ instanceof CustomAccessible) {
												// The cast assumes a CustomAccessible header is also
												// an AccessibleContext; otherwise ClassCastException
												// reaches the outer catch and stops the iteration.
												columnHeader = (AccessibleContext) columnHeader_;
											}
											AccessibleTable rowHeader_ = at.getAccessibleRowHeader();
											if (rowHeader_ instanceof CustomAccessible) {
												rowHeader = (AccessibleContext) rowHeader_;
											}
										}
									}
								} catch (Exception ex) {
									logger.exception("forEachChild table header exception. ", ex);
								}
								
								// Headers come before the table when ascending and after it when
								// descending, so a stack still pops them in the same order.
								if (direction == 0) {
									if (columnHeader != null) {
										if (callback.process(columnHeader) == IChildProcessor.STOP)
											return;
									}
									if (rowHeader != null) {
										if (callback.process(rowHeader) == IChildProcessor.STOP)
											return;
									}
								}
								
								if (callback.process(childContext) == IChildProcessor.STOP)
									return;
								
								if (direction == 1) {
									if (rowHeader != null) {
										if (callback.process(rowHeader) == IChildProcessor.STOP)
											return;
									}
									if (columnHeader != null) {
										if (callback.process(columnHeader) == IChildProcessor.STOP)
											return;
									}
								}
							}
						}

					}	

					if( direction == 0 ) {
						++i;
					} else {
						--i;
					}
				}

				// When the component path is taken, the accessible-side iteration and its cache
				// handling are skipped.
				return;
			}
			
			boolean overriddenSearch = CustomTranslator.isChildContextOverridable(parentRole);
	
			int childCount = getAccessibleContextUtils().getAccessibleChildrenCountFromContext( accParent ); 
			int lastIndex = childCount - 1;
			if( lastIndex >= 0 )
			{
				logger.trace( "ForEachChild accessible side: Will iterate through " + ( lastIndex + 1 ) + " elements" );
			}
			
			// The cache is reset only after a full pass; an early stop from the callback or an
			// exception leaves it set.
			getAccessibleContextUtils().calculateCacheIfNecessary(accParent);
			int i = ( direction == 0 ? 0 : lastIndex );
			while( i >= 0 && i <= lastIndex )
			{
				AccessibleContext accCurrent = getAccessibleContextUtils().getChildFromContextSafe( accParent, i );
				if( accCurrent != null && accCurrent != accParent )
				{				
					// Each plain child is swapped for its custom accessible wrapper, if its
					// component has one, before the callback sees it.
					if( overriddenSearch &&
						!(accCurrent instanceof CustomAccessible) ) {
					
						// try to find an override on each current item
						
						accParentComponent = AccessibleComponentUtils.getComponentFromAccessibleContext( accCurrent );						
						if( accParentComponent != null )
						{
							Accessible customChild = CustomTranslator.getAccessible(accParentComponent);
							if (customChild != null) {
								accCurrent = customChild.getAccessibleContext();
							}
						}
					}					
					
					if( callback.process(accCurrent) == IChildProcessor.STOP)
					{
						return;
					}
					
				}
				
				if( direction == 0 ) {
					++i;
				} else {
					--i;
				}

			}
			getAccessibleContextUtils().resetCacheIfNecessary(accParent);
		}
		catch( Exception e )
		{
			logger.exception( "forEachChild failed to parse all children, an exception occured. ", e );
		}
	}
	
	// joins the values of all descendants of a panel, separated by "; "
	public String getValueOfElementDescendents( AccessibleContext ac )
	{
		String value = "";

		try
		{
			if( ac == null )
			{				
				logger.error( "Start getValueOfElementDescendents: invalid argument" );
				return value;
			}
			
			if (ac.getAccessibleRole() != AccessibleRole.PANEL)
				return value;
			
			Stack stack = new Stack();
			pushChildren( ac, stack );

			// iterate through all descendants and collect their values
			while( !stack.isEmpty() )
			{
				AccessibleContext accElem = (AccessibleContext) ( stack.pop() );

				String currentValue =
					getAccessBridge().getElementValue( accElem );
				if( currentValue != null )
				{
					if( value.length() != 0 )
					{
						value += "; ";
					}

					value += currentValue;
				} // else this elem only exists as a container for other elems

				pushChildren( accElem, stack );
			}/// while there are elems to iterate through
		}
		catch( Exception e )
		{			
			logger.exception( "getValueOfElementDescendents exception: ", e );
		}

		return value;		
	}
	
	/**
	 * Marks an unset row or column index for the table escape case.
	 */
	private static final int NULL_INDEX = -1;
	
	public UiPathBridgeImpl getAccessBridge() {
		return UiPathBridgeImpl.theAccessBridge;
	}
	
	public AccessibleComponentUtils getAccessibleComponentUtils() {
		return getAccessBridge().getAccComponentUtils();
	}
	
	public AccessibleContextUtils getAccessibleContextUtils() {
		return getAccessBridge().getAccContextUtils();
	}
	
	public AccessibleTableUtils getAccessibleTableUtils() {
		return getAccessBridge().getAccTableUtils();
	}
}
