/*
 * Exposes a tree map view to assistive technology as an accessible tree, reading the view's model,
 * its current root, and each node's name, children, bounds and tooltip fields through reflection.
 * The view reports one child, the current root. Each node wrapper builds fresh wrappers for its
 * children on demand, and each wrapper keeps its parent wrapper and index so the hierarchy can be
 * walked both ways. Node wrappers have no source of their own; their showing state, visibility and
 * screen origin come from the enclosing view. A node's AccessibleText content is a description
 * rebuilt from the model's tooltip fields on every call. Reflective failures are logged and turned
 * into null, zero or empty results.
 */
package ZenvaRo.CustomAccessible.Kinaxis;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.Utils.StringUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

public class AccessibleDefaultTreeMapView extends AccessibleCustomComponent
{
    //**********
    // INTERFACE
    //**********
    
	//***************
	public AccessibleDefaultTreeMapView(Object source)
	{
	    // The superclass call must come first because getCurrentRoot reads the inherited source
	    // through getTreeMapModel.
	    super(source);
        // The root is looked up only to log its class name; nothing from this lookup is kept.
        Object root = getCurrentRoot();
        if(root != null)
            logger.info("Current root is " + root.getClass().getName());
        else
            logger.info("Current root is null");
	}
    	
    //*********************
	public AccessibleRole getAccessibleRole()
	{
		// The view itself is the tree, and the node wrappers below it are its items.
		return AccessibleRole.TREE;
	}
	
    //**************************************
	public int getAccessibleChildrenCount()
	{
	    // return 1 if we have a root node
	    return getCurrentRoot() != null ? 1 : 0;
	}
	
    //**************************************
	public Accessible getAccessibleChild(int childIndex)
	{
        // Only index 0 can succeed, which matches getAccessibleChildrenCount returning 0 or 1. Any
        // other index, or a missing root, gives null.
        if(childIndex == 0)
        {
            Object root = getCurrentRoot();
            // The root wrapper gets a null parent node, so its getAccessibleParent falls back to
            // this view. A new wrapper is built on each call, and equals and hashCode let repeated
            // wrappers for the same root match.
            if(root != null)
                return new AccessibleDefaultTreeMapViewNode(this, root, null, childIndex);
        }
        return null;
	}

    //**************************
    private Object getTreeMapModel()
    {
        try
        {
            // With no source there is nothing to query, so the reflective call is skipped
            // entirely.
            if(source == null)
                return null;
            // Calls getModel reflectively on the wrapped view. Any exception is logged and becomes
            // null, so callers only ever need a null check.
            return ReflectionHelpers.callMethod(source, "getModel");
        }
        catch(Exception e)
        {
            logger.exception("AccessibleDefaultTreeMapView::getTreeMapModel exception: ", e);
            return null;
        }
    }

    //************************
    private Object getCurrentRoot()
    {
        try
        {
            Object model = getTreeMapModel();
            if(model == null)
                return null;
            
            // The root comes from the model, not the view, so a missing model and a missing root
            // look the same to callers: both give null.
            return ReflectionHelpers.callMethod(model, "getCurrentRoot");
        }
        catch(Exception e)
        {
            logger.exception("AccessibleDefaultTreeMapView::getTreeMapModel exception: ", e);
            return null;
        }
    }

    //******************************
    protected static class AccessibleDefaultTreeMapViewNode extends AccessibleCustomComponent implements AccessibleText
    {
        //********
        // MEMBERS
        //********
        Object node;
        /**
         * Null only for the root wrapper, whose parent is the view itself.
         */
        AccessibleDefaultTreeMapViewNode parentNode;
        /**
         * Set by whoever created the wrapper and never checked again against the live model.
         */
        int indexInParent;
        /**
         * The enclosing view, shared by every wrapper in one hierarchy. It supplies the model for
         * descriptions, the base state set, and the screen origin.
         */
        private final AccessibleDefaultTreeMapView treeMapView;

        //****************
        public AccessibleDefaultTreeMapViewNode(AccessibleDefaultTreeMapView view, Object node, AccessibleDefaultTreeMapViewNode parentNode, int indexInParent)
        {
            // The wrapper has no component source of its own; all its data comes from node and
            // treeMapView.
            super(null);
            treeMapView = view;
            this.node = node;
            this.parentNode = parentNode;
            this.indexInParent = indexInParent;
        }
        
        //******************************************
        public boolean equals(Object other)
        {
            // Two wrappers are equal when they hold the same node object or equal ones, so
            // wrappers rebuilt per call still match. A wrapper whose node is null equals only
            // itself.
            if(other == this)
                return true;
            
            if( !(other instanceof AccessibleDefaultTreeMapViewNode) )
                return false;  
            
            AccessibleDefaultTreeMapViewNode otherNode = (AccessibleDefaultTreeMapViewNode)other;
            
            // we are equal if we both contain the same TreeMapNode
            return otherNode.node != null && (otherNode.node == node || otherNode.node.equals(node));
        }

        /**
         * Matches equals: wrappers with equal nodes hash alike. A wrapper with a null node uses
         * its identity hash, since it equals only itself.
         */
        public int hashCode()
        {
            return node != null ? node.hashCode() : System.identityHashCode(this);
        }

        //**************************
        public String getAccessibleName()
        {
            // return the TreeMapNode name
            try
            {
                // A null name gives an empty string rather than null. Any reflective failure also
                // gives an empty string.
                Object nameObj = ReflectionHelpers.callMethod(node, "getNodeName");
                if(nameObj == null)
                    return "";
                else
                    return nameObj.toString();
            }
            catch(Exception e)
            {
                logger.exception("AccessibleDefaultTreeMapViewNode::getAccessibleName exception ", e);
                return "";
            }
        }
        
        //*********************
        public AccessibleRole getAccessibleRole()
        {
            // Every node reports LABEL, whether or not it has children.
            return AccessibleRole.LABEL;
        }
        
        //******************************
        public Accessible getAccessibleParent()
        {
            // if we have a parent, return it, else return the tree as parent
            if(parentNode != null)
                return parentNode;
            else
                return treeMapView;
        }
        
        //**************************************
        public int getAccessibleIndexInParent()
        {
            // Echoes the index passed in when the wrapper was built, such as the childIndex used
            // in getAccessibleChild.
            return indexInParent;
        }

        //**********************************
        public AccessibleStateSet getAccessibleStateSet()
        {
            // Starts from the view's state set, then forces SHOWING and VISIBLE to match this
            // node's isShowing and isVisible. A state is removed only when it is present.
            AccessibleStateSet sSet = treeMapView.getAccessibleStateSet();
            
            // update our showing and visible states
            if(isShowing())
                sSet.add(AccessibleState.SHOWING);
            else if(sSet.contains(AccessibleState.SHOWING))
                sSet.remove(AccessibleState.SHOWING);
            
            if(isVisible())
                sSet.add(AccessibleState.VISIBLE);
            else if(sSet.contains(AccessibleState.VISIBLE))
                sSet.remove(AccessibleState.VISIBLE);
            
            return sSet;
        }
        
        //*************************
        public boolean isShowing()
        {
            // we are showing whenever the tree is showing
            return treeMapView.isShowing();
        }
        
        //*************************
        public boolean isVisible()
        {
            return treeMapView.isVisible();
        }
        
        //************************************************
        // ACCESSIBLE CONTEXT CHILDREN METHODS AND CLASSES
        //************************************************
        
        //****************************************
        public int getAccessibleChildrenCount()
        {
            // return the TreeMapNode childCount
            try
            {
                // Any result that is not an Integer, null included, counts as no children, and so
                // does a failed call.
                Object countObj = ReflectionHelpers.callMethod(node, "getChildCount");
                if( !(countObj instanceof Integer) )
                    return 0;
                else
                    return ((Integer)countObj).intValue();
            }
            catch(Exception e)
            {
                logger.exception("AccessibleDefaultTreeMapViewNode::getChildCount exception: ", e);
                return 0;
            }
        }
        
        //***********************************************
        public Accessible getAccessibleChild(int childIndex)
        {
            // The range check asks the model for the child count on every call. Out-of-range
            // indexes never reach getChild.
            if(childIndex < 0 || childIndex >= getAccessibleChildrenCount())
                return null;
            
            // return the TreeMapNode child
            Object child = getChild(childIndex);
            if(child == null)
                return null;
            
            // Each child wrapper names this wrapper as its parent and childIndex as its index, so
            // navigation can climb back up.
            return new AccessibleDefaultTreeMapViewNode(treeMapView, child, this, childIndex);
        }

        //*************************
        public Rectangle getBounds()
        {
            // return the TreeMapNode bounds
            try
            {
                // A result that is not a Rectangle2D throws ClassCastException, which is caught
                // and gives null. Rectangle2D.getBounds rounds outward to whole pixels: x 1.5 with
                // width 2.2 becomes x 1 with width 3.
                Rectangle2D bounds2d = (Rectangle2D)ReflectionHelpers.callMethod(node, "getBounds");
                if(bounds2d == null)
                    return null;
                else
                    return bounds2d.getBounds();
            }
            catch(Exception e)
            {
                logger.exception("AccessibleDefaultTreeMapViewNode::getBounds exception ", e);
                return null;
            }
        }
        
        //*****************************
        public Point getLocation()
        {
            // These are the node's own coordinates, which getLocationOnScreen treats as relative
            // to the view.
            Rectangle bounds = getBounds();
            if(bounds != null)
                return bounds.getLocation();
            else
                return null;
        }
        
        //*******************************
        public Point getLocationOnScreen()
        {
            // return our bounds relative to the tree location on screen
            if( !treeMapView.isShowing() )
                return null;
            // The view's screen origin is shifted by the node's location. A view at (100, 200) and
            // a node at (10, 20) give (110, 220). The result is null if the view is hidden or
            // either point is missing.
            Point treeLoc = treeMapView.getLocationOnScreen();
            Point nodeLoc = getLocation();
            if(treeLoc == null || nodeLoc == null)
                return null;
            treeLoc.translate(nodeLoc.x, nodeLoc.y);
            return treeLoc;
        }
        
        //*************************
        public Dimension getSize()
        {
            // Gives null whenever getBounds fails, so callers must check for null.
            Rectangle bounds = getBounds();
            if(bounds != null)
                return bounds.getSize();
            else
                return null;
        }
        
        //*****************************
        private Object getChild(int index)
        {
            try
            {
                // The children are walked in iteration order up to the requested position. For
                // children [a, b, c] and index 2, the loop passes a and b and returns c. A shorter
                // list, or a result that is not Iterable, gives null.
                Object childrenObj = ReflectionHelpers.callMethod(node, "getChildren");
                if( !(childrenObj instanceof Iterable) )
                    return null;
                
                int i = 0;
                Iterator iter = ((Iterable)childrenObj).iterator();
                while(iter.hasNext())
                {
                    Object obj = iter.next();
                    if(i == index)
                        return obj;
                    i++;
                }
                return null;
            }
            catch(Exception e)
            {
                logger.exception("AccessibleDefaultTreeMapViewNode::getChild exception: ", e);
                return null;
            }
        }
        

        //*************************
        private String getDescription()
        {
            // return the TreeMapNode description
            StringBuffer desc = new StringBuffer();
            
            // Gives null when the model, its settings or the field array is missing, or when a
            // step throws. It gives an empty string when the array exists but no field qualifies.
            try
            {
                // get the tool tip tree map fields, these contain the TreeMapNode display data
                Object treeMapModel = treeMapView.getTreeMapModel();
                if(treeMapModel == null)
                {
                    logger.info("exit treeMapModel");
                    return null;
                }
                
                Object treeMapModelSettings = ReflectionHelpers.callDeclaredMethod(treeMapModel, "getSettings");
                if(treeMapModelSettings == null)
                {
                    logger.info("exit treeMapModelSettings");
                    return null;
                }
                
                Object treeMapFieldArrayObj = ReflectionHelpers.callDeclaredMethod(treeMapModelSettings, "getToolTipTreeMapFields");
                if(treeMapFieldArrayObj == null)
                {
                    logger.info("exit treeMapFieldArray");
                    return null;
                }
                // A field result that is not an Object[] throws ClassCastException, which is
                // caught and gives null.
                Object[] treeMapFieldArray = (Object[])treeMapFieldArrayObj;
                
                // for each valid tree map field, display the node value for that field, preceded by the field name if its show label setting is true
                for(int i=0; i < treeMapFieldArray.length; i++)
                {
                    Object treeMapField = treeMapFieldArray[i];
                    // A null entry skips only that field; the loop goes on with the next one.
                    if(treeMapField == null)
                    {
                        logger.info("exit treeMapFieldArray");
                        continue;
                    }
                    
                    // see if it is a valid field to display
                    Boolean isValidField = (Boolean)ReflectionHelpers.callDeclaredMethod(treeMapField, "isValid");
                    // A field is shown only when isValid returns true; null or false skips it.
                    if(isValidField == null || !isValidField.booleanValue())
                        continue;
                    
                    // see if the field has the show label setting set
                    Object fieldSettings = ReflectionHelpers.callDeclaredMethod(treeMapModelSettings, "getFieldSettings", new Object[] {treeMapField});
                    if(fieldSettings == null)
                        continue;
                    Boolean showLabelObj = (Boolean)ReflectionHelpers.callDeclaredMethod(fieldSettings, "getShowLabel");
                    if(showLabelObj == null)
                        continue;
                    boolean showLabel = showLabelObj.booleanValue();
                    
                    // get the field name
                    String fieldName = (String)ReflectionHelpers.callDeclaredMethod(treeMapField, "getName");
                    if(fieldName == null)
                        continue;

                    // get the TreeMapNode field value
                    String fieldValue = (String)ReflectionHelpers.callDeclaredMethod( treeMapModel, 
                                                                                      "getStringValue", 
                                                                                      new Object[] {node, treeMapField} );
                    if(fieldValue == null)
                        continue;

                    // add the field name and the field value to the description
                    if(showLabel)
                        desc.append(fieldName).append(": ");
                    // Each shown field adds one line. Field Qty with value 5 adds "Qty: 5\n" when
                    // its label is shown, and "5\n" when it is not.
                    desc.append(fieldValue).append("\n");
                }
                
                // return the nodes description
                return desc.toString();
            }
            catch(Exception e)
            {
                logger.exception("AccessibleDefaultTreeMapViewNode::getDescription exception: ", e);
                return null;
            }
        }

        //**********************************
        //    AccessibleText methods
        //**********************************
        public int getIndexAtPoint(Point p)
        {
            // No point-to-character mapping exists; every point maps to index 0.
            return 0;
        }
        
        //***************************************************
        public Rectangle getCharacterBounds(int charIndex)
        {
            return null;
        }
        
        //**********************
        public int getCharCount()
        {
            // The description is rebuilt on every call, and the count includes each line's
            // trailing newline. "Qty: 5\n" gives 7.
            String desc = getDescription();
            if(desc == null)
                return 0;
            else
                return desc.length();
        }
        
        //**********************
        public int getCaretPosition()
        {
            return 0;
        }
        
        //*************************************************
        public String getAtIndex(int part, int charIndex)
        {
            // The text is rebuilt here too, so it reflects the model at the moment of this call
            // rather than at the last getCharCount.
            String desc = getDescription();
            if(desc == null)
                return null;
            // Indexes outside the text, including any index into an empty description, give null.
            if(charIndex < 0 || charIndex >= desc.length())
                return null;
            
            switch(part)
            {
                case AccessibleText.CHARACTER:
                    // For the text "Qty: 5\n", index 0 gives "Q".
                    return Character.toString(desc.charAt(charIndex) );
                    
                case AccessibleText.WORD:
                case AccessibleText.SENTENCE:
                    // Word and sentence extraction is handed to StringUtils.getTextPartAt with the
                    // same part constant, text and index.
                    return StringUtils.getTextPartAt(part, desc, charIndex);
            }
            
            // Any part value other than CHARACTER, WORD or SENTENCE gives null.
            return null;
        }
        
        //**************************************************
        public String getAfterIndex(int part, int charIndex)
        {
            // Text following an index is never offered, whatever the part.
            return null;
        }
        
        //****************************************************
        public String getBeforeIndex(int part, int charIndex)
        {
            // Text before an index is never offered, whatever the part.
            return null;
        }
        
        //****************************************************************
        public AttributeSet getCharacterAttribute(int charIndex)
        {
            // The description carries no styling, so no attributes are reported for any character.
            return null;
        }
        
        //**************************
        public int getSelectionStart()
        {
            // Together with getSelectionEnd also returning 0, this reports an empty selection at
            // the start.
            return 0;
        }
        
        //************************
        public int getSelectionEnd()
        {
            return 0;
        }
        
        //*********************************
        public String getSelectedText()
        {
            // Consistent with the empty selection range, there is never selected text.
            return null;
        }

    } // end class AccessibleDefaultTreeMapViewNode

} // end class AccessibleDefaultTreeMapView
