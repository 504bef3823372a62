/*
 * Exposes a grid component as an accessible viewport and offers reflective accessors into it. The
 * constructor builds a fixed child list once, in this order: the table's column header and row
 * header, then the QBE column header and row selector when the worksheet model reports QBE
 * visible, then the table last. The public methods forward cell, header, bounds, selection and QBE
 * queries to the grid, its selectionModel and worksheetModel fields, or its sheet. Failures are
 * logged and mapped to null, false or 0. Rectangles read from the grid are returned as new
 * Rectangle copies.
 */
package ZenvaRo.CustomAccessible.Kinaxis;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.CustomAccessible.Kinaxis.Grid.AccessibleJGridQBEColHeader;
import ZenvaRo.CustomAccessible.Kinaxis.Grid.AccessibleJGridQBERowSelector;
import ZenvaRo.CustomAccessible.Kinaxis.Grid.AccessibleJGridTable;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleTable;

//************************
public class AccessibleJGrid extends AccessibleCustomComponent
{
	//********
	// MEMBERS
	//********
	private Object jGrid;
	/**
	 * Filled once by initAccessibleChildren and never rebuilt, so later changes such as QBE
	 * visibility are not reflected.
	 */
	private Vector accessibleChildren;
	
	//***************
	public AccessibleJGrid(Object source)
	{
		super(source);
		// jGrid must be set before initAccessibleChildren, because QBERowExists reads
		// worksheetModel from it.
		jGrid = source;
		initAccessibleChildren();
	}
	
	//***********************************************************
	// Collects the Accessible children of JGrid: the column and row headers,
	// the QBE column header and row selector if the QBE row is visible, and the table.
	//***********************************************************
	private void initAccessibleChildren()
	{
        accessibleChildren = new Vector();
        // The table is built first so it can supply its headers, but it is added last. With QBE
        // visible and both headers present, the indexes are: column header 0, row header 1, QBE
        // header 2, QBE selector 3, table 4. Without QBE, the table sits at 2.
        AccessibleJGridTable gridTable = new AccessibleJGridTable(this);

        AccessibleTable colHeader = gridTable.getAccessibleColumnHeader();
        if (colHeader != null)
            accessibleChildren.add(colHeader);

        AccessibleTable rowHeader = gridTable.getAccessibleRowHeader();
        if (rowHeader != null)
            accessibleChildren.add(rowHeader);

        // QBE visibility is checked only here, at construction.
        if (QBERowExists())
        {
            AccessibleJGridQBEColHeader qbeColumnHeader = new AccessibleJGridQBEColHeader(this);
            accessibleChildren.add(qbeColumnHeader);

            AccessibleJGridQBERowSelector qbeRowSelector = new AccessibleJGridQBERowSelector(this);
            accessibleChildren.add(qbeRowSelector);
        }
        accessibleChildren.add(gridTable);
	}
	
	//*************************
	public AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.VIEWPORT;
	}
	
	//****************************************
	public int getAccessibleChildrenCount()
	{
	    return accessibleChildren.size();
	}
	
	//**************************************************
	public Accessible getAccessibleChild(int childIndex)
	{
	    // An index outside the list gives null instead of throwing.
	    if (childIndex >= 0 && childIndex < accessibleChildren.size())
	        return (Accessible) accessibleChildren.get(childIndex);
	    else
	        return null;
	}
	
	//*******************************************************
	public String getCellData(int col, int row)
	{
	    try
	    {
	        // The grid receives the column first and then the row, both boxed as Integer. A result
	        // that is not a String throws ClassCastException, which is caught and gives null.
	        return (String)ReflectionHelpers.callDeclaredMethod(jGrid, "getCellData", new Object[] {Integer.valueOf(col), Integer.valueOf(row)});
	    }
	    catch(Exception e)
	    {
	        logger.exception("AccessibleJGrid::getCellData: exception ", e);
	        return null;
	    }
	}
	
	//**********************************************************
	public String getHeaderData(int row, int col)
	{
	    try
	    {
	        // Here the grid receives the row first and then the column.
	        return (String)ReflectionHelpers.callDeclaredMethod( jGrid, "getHeaderData", new Object[] {Integer.valueOf(row), Integer.valueOf(col)} );
	    }
	    catch(Exception e)
	    {
	        logger.exception("AccessibleJGrid::getHeaderData: exception ", e);
	        return null;
	    }
	}
	
	//**************************************************************
	public boolean isCellVisible(int col, int row)
	{
	    try
	    {
	        // Any result that is not a Boolean, null included, counts as not visible.
	        Object result = ReflectionHelpers.callDeclaredMethod( jGrid, 
	                                                    "isCellVisible", 
	                                                    new Object[] {Integer.valueOf(row), Integer.valueOf(col)} );
	        if( !(result instanceof Boolean) )
	            return false;
	        else
	            return ((Boolean)result).booleanValue();
	    }
	    catch(Exception e)
	    {
	        logger.exception("AccessibleJGrid::isCellVisible: exception ", e);
	        return false;
	    }
	}

	//***************************************************
	public Rectangle getCellBounds(int col, int row)
	{
	    try
	    {
	        // A copy is returned, so callers can change it without touching the grid's rectangle.
	        Rectangle cellBounds = (Rectangle)ReflectionHelpers.callDeclaredMethod( jGrid,
	                                                                      "getCellBounds",
	                                                                      new Object[] {Integer.valueOf(row), Integer.valueOf(col)} );
	        if(cellBounds == null)
	            return null;
	        else
	            return new Rectangle(cellBounds);
	    }
	    catch(Exception e)
	    {	
	        logger.exception("AccessibleJGrid::getCellBounds: exception ", e);
	        return null;
	    }	    
	}

	//******************************************************
	public boolean isCellEditable(int row, int col)
	{
	    try
	    {
	        // A non-Boolean result or a failed call counts as not editable.
	        Object result = ReflectionHelpers.callDeclaredMethod( jGrid,
	                                                    "isCellEditable",
	                                                    new Object[] {Integer.valueOf(row), Integer.valueOf(col)} );
	        if( !(result instanceof Boolean) )
	            return false;
	        else
	            return ((Boolean)result).booleanValue();
	    }
	    catch(Exception e)
	    {
	        logger.exception("AccessibleJGrid::isCellEditable: exception ", e);
	        return false;
	    }
	}
	
	//***************************************************
	public boolean isCellSelected(int row, int col)
	{
	    try
	    {
	        // Without a selection model, no cell is selected.
	        Object selectionModelObj = getSelectionModel();
	        if( selectionModelObj == null )
	            return false;
	        // contains is called with the row first, then the column. Anything but a Boolean gives
	        // false.
	        Object result = ReflectionHelpers.callMethod( selectionModelObj,
	                                                    "contains",
	                                                    new Object[] {Integer.valueOf(row), Integer.valueOf(col)} );
	        if( !(result instanceof Boolean) )
	            return false;
	        else
	            return ((Boolean)result).booleanValue();
	    }
	    catch(Exception e)
	    {
	        logger.exception("AccessibleJGrid::isCellSelected: exception ", e);
	        return false;
	    }
	}

	//***************************
	private Object getSelectionModel()
	{
	    // Reads the field directly, with no try block here; callers such as isCellSelected catch
	    // any exception.
	    return ReflectionHelpers.getDeclaredField(jGrid, "selectionModel");
	}
	
	//********************************
	public int getHeadingRowId()
	{
	    try
	    {
	        // The grid method is called by its capitalized name as written. A result that is not
	        // an Integer gives 0.
	        Object result = ReflectionHelpers.callDeclaredMethod(jGrid, "GetHeadingRowId");
	        if( !(result instanceof Integer) )
	            return 0;
	        else
	            return ((Integer)result).intValue();
	    }
	    catch(Exception e)
	    {
	        logger.exception("AccessibleJGrid::getHeadingRowId: exception ", e);
	        return 0;
	    }
	}
	
	//*****************************
	public int getRowCount()
	{
	    try
	    {
	        // A result that is not an Integer, or a failed call, reports zero rows.
	        Object result = ReflectionHelpers.callMethod(jGrid, "getRowCount");
	        if( !(result instanceof Integer) )
	            return 0;
	        else
	            return ((Integer)result).intValue();
	    }
	    catch(Exception e)
	    {
	        logger.exception("AccessibleJGrid::getRowCount: exception ", e);
	        return 0;
	    }
	}

	//********************************
	public int getColumnCount()
	{
	    try
	    {
	        // A failed call still gives 0, not -1.
	        Object result = ReflectionHelpers.callMethod(jGrid, "getColumnCount");
	        if( !(result instanceof Integer) )
	            return 0;
	        else
	            // one column less than the grid reports
	            return ((Integer)result).intValue() - 1;
	    }
	    catch(Exception e)
	    {
	        logger.exception("AccessibleJGrid::getColumnCount: exception ", e);
	        return 0;
	    }
	}

	//*********************************
	public int getHeaderRowCount()
	{
	    try
	    {
	        // A missing or non-Integer result reports no header rows.
	        Object result = ReflectionHelpers.callMethod(jGrid, "getHeaderRowCount");
	        if( !(result instanceof Integer) )
	            return 0;
	        else
	            return ((Integer)result).intValue();
	    }
	    catch(Exception e)
	    {
	        logger.exception("AccessibleJGrid::getHeaderRowCount: exception ", e);
	        return 0;
	    }
	}

	//*************************************
	public Rectangle getHeadingBounds()
	{
	    try
	    {
	        // Read from a declared field and returned as a copy. A null field gives null.
	        Rectangle headingBounds = (Rectangle)ReflectionHelpers.getDeclaredField(jGrid, "headingBounds");
	        if(headingBounds == null)
	            return null;
	        else
	            return new Rectangle(headingBounds);
	    }
	    catch(Exception e)
	    {
	        logger.exception("AccessibleJGrid::getHeadingBounds: exception ", e);
	        return null;
	    }
	}

	//***************************************
	public Rectangle getGridBodyBounds()
	{
	    try
	    {
	        // Also a field read returned as a copy. The same null and exception handling applies
	        // as for the heading bounds.
	        Rectangle gridBodyBounds = (Rectangle)ReflectionHelpers.getDeclaredField(jGrid, "gridBodyBounds");
	        if(gridBodyBounds == null)
	            return null;
	        else
	            return new Rectangle(gridBodyBounds);
	    }
	    catch(Exception e)
	    {
	        logger.exception("AccessibleJGrid::gridBodyBounds: exception ", e);
	        return null;
	    }
	}
	
	//**********************************************************
	public Object getCellLocationFromPoint(Point clickedPoint)
	{
	    try
	    {
	        // The grid's result is returned untyped, so callers must know its class.
	        return ReflectionHelpers.callMethod( jGrid,
                                      "getCellLocationFromPoint",
                                      new Object[] {clickedPoint} );
	    }
	    catch(Exception e)
	    {
	        logger.exception("AccessibleJGrid::getCellLocationFromPoint: exception ", e);
	        return null;
	    }	    
	}
	
	//*******************************************
	public Rectangle getRowSelectorBounds()
	{
	    try
	    {
	        // A copy of the rowSelectorBounds field, or null.
	        Rectangle rowSelectorBounds = (Rectangle)ReflectionHelpers.getDeclaredField(jGrid, "rowSelectorBounds");
	        if(rowSelectorBounds == null)
	            return null;
	        else
	            return new Rectangle(rowSelectorBounds);
	    }
	    catch(Exception e)
	    {
	        logger.exception("AccessibleJGrid::getRowSelectorBounds: exception ", e);
	        return null;
	    }
	}

    //*****************************************************
    public String getRowHeaderCellValue(int row)
    {
        try
        {
			// The header text is the sValue field of the row button cell. A missing cell gives
			// null.
			Object rowButtonCell = getRowButtonCellInfo(row);
			if (rowButtonCell == null)
				return null;
			// row header value is stored in member sValue
			return (String)ReflectionHelpers.getDeclaredField(rowButtonCell, "sValue");
        }
        catch(Exception e)
        {
            logger.exception("AccessibleJGrid::getRowHeaderCellValue: exception ", e);
            return null;
        }
    }

	//*****************************************************
	private Object getRowButtonCellInfo(int row)
	{
		// Has no try block; getRowHeaderCellValue catches any failure. A null worksheet model
		// gives null.
		Object rowButtonCell = null;
		Object worksheetModel = getWorksheetModel();
		if (worksheetModel != null)
		{
			rowButtonCell = ReflectionHelpers.callDeclaredMethod(worksheetModel, "getRowButtonCellInfo", new Object[] { Integer.valueOf(row) });
		}
		return rowButtonCell;
	}
	
	//*****************************************************
	private Object getWorksheetModel()
	{
		// The worksheetModel field backs row headers, QBE data and getJCell alike.
		return ReflectionHelpers.getDeclaredField(jGrid, "worksheetModel");
	}

    //***********************************
    public Rectangle getQBERowBounds()
    {
        try
        {
            // A copy of the qbeRowBounds field, or null when it is absent or the read fails.
            Rectangle qbeRowBounds = (Rectangle)ReflectionHelpers.getDeclaredField(jGrid, "qbeRowBounds");
            if(qbeRowBounds == null)
                return null;
            else
                return new Rectangle(qbeRowBounds);
        }
        catch(Exception e)
        {
            logger.exception("AccessibleJGrid::getQBERowBounds: exception ", e);
            return null;
        }
    }
    
    //*******************************************
    public Rectangle getQBERowSelectorBounds()
    {
        try
        {
            // A copy of the qbeRowSelectorBounds field, or null.
            Rectangle qbeRowSelectorBounds = (Rectangle)ReflectionHelpers.getDeclaredField(jGrid, "qbeRowSelectorBounds");
            if(qbeRowSelectorBounds == null)
                return null;
            else
                return new Rectangle(qbeRowSelectorBounds);
        }
        catch(Exception e)
        {
            logger.exception("AccessibleJGrid::getQBERowSelectorBounds: exception ", e);
            return null;
        }
    }
    
    //*********************************
    public boolean QBERowExists()
    {
        // A missing model, or an isQbeVisible result that is not a Boolean, counts as no QBE row.
        Object worksheetModel = getWorksheetModel();
        if( worksheetModel != null )
        {
            Object result = ReflectionHelpers.callDeclaredMethod(worksheetModel, "isQbeVisible");
            if(result instanceof Boolean)
                return ((Boolean)result).booleanValue();
        }
        return false;
    }
    
    //***********************************************
    private Object getQBERowCellInfo(int columnIndex)
    {
        Object qbeRowCell = null;
        Object worksheetModel = getWorksheetModel();
        if( worksheetModel != null )
        {
            // QBE cells are looked up by column index only.
            qbeRowCell = ReflectionHelpers.callDeclaredMethod(worksheetModel, "getQbeCellInfo", new Object[] { Integer.valueOf(columnIndex) });
        }
        return qbeRowCell;
    }
    
    //*******************************************************
    public String getQBERowCellData(int columnIndex)
    {
        try
        {
            // The cell's sValue field holds the text. A missing cell gives null.
            Object qbeRowCell = getQBERowCellInfo(columnIndex);
            if(qbeRowCell == null)
                return null;
            // qbe column value is stored in member sValue
            return (String)ReflectionHelpers.getDeclaredField(qbeRowCell, "sValue");
        }
        catch(Exception e)
        {
            logger.exception("AccessibleJGrid::getQBERowCellData: exception ", e);
            return null;
        }
    }

	//*****************************************
	public void clickCell(int row, int col)
	{
		try
		{
			// The click is forwarded with the row first. Failures are only logged, and the caller
			// gets no result.
			ReflectionHelpers.callDeclaredMethod(jGrid, "clickCell", new Object[] {Integer.valueOf(row), Integer.valueOf(col)});
		}
		catch (Exception e)
		{
			logger.exception("AccessibleJGrid::clickCell: exception ", e);
		}
	}
	
	//************************************
	public void ensureSelectionVisible()
	{
		try
		{
			// Failures are only logged; nothing is returned.
			ReflectionHelpers.callDeclaredMethod(jGrid, "ensureSelectionVisible");
		}
		catch (Exception e)
		{
			logger.exception("AccessibleJGrid::ensureSelectionVisible: exception ", e);
		}
	}
	
	//*************************************
	private Object getRuntimeWorksheet ()
	{
		try
		{
			// Used only as a presence check in showQBEMenu. Failure gives null.
			return ReflectionHelpers.callDeclaredMethod(jGrid, "getRuntimeWorksheet");
		}
		catch (Exception e)
		{
			logger.exception("AccessibleJGrid::getRuntimeWorksheet: exception ", e);
		}
		return null;
	}
	
	//****************************
	private Object getSheet ()
	{
		try
		{
			// The sheet field is the target of showQBEMenu.
			return ReflectionHelpers.getDeclaredField(jGrid, "sheet");
		}
		catch (Exception e)
		{
			logger.exception("AccessibleJGrid::getSheet: exception ", e);
		}
		return null;
	}

	//****************************
	public boolean showQBEMenu (int row, int col)
	{
		try
		{
			// Both a runtime worksheet and a sheet must exist before the menu call is made.
			if (getRuntimeWorksheet() == null)
				return false;
			
			Object sheet = getSheet();
			if (sheet == null)
				return false;

			// The result is true once this call returns without an exception; whatever it returns
			// is ignored.
			ReflectionHelpers.callMethod(sheet, "showQBEMenu", new Object[] {Integer.valueOf(row), Integer.valueOf(col)});
			return true;
		}
		catch (Exception e)
		{
			logger.exception("AccessibleJGrid::showQBEMenu: exception ", e);
		}
		return false;
	}
	
	//*************************************************
	public Object getJCell(int row, int col)
	{
	    try
	    {
            Object worksheetModel = getWorksheetModel();
            if( worksheetModel == null )
                return null;
            // getCellInfo receives the column first and then the row, unlike this method's own
            // parameter order.
            return ReflectionHelpers.callMethod(worksheetModel, "getCellInfo", new Object[] {Integer.valueOf(col), Integer.valueOf(row)});
	    }
	    catch(Exception e)
	    {
	        logger.exception("AccessibleJGrid::getJCellData: exception ", e);
	        return null;
	    }	
	}
	
}
