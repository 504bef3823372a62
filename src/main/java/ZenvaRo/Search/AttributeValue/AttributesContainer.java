/*
 * Describes one element search as a set of optional attributes, where a null field means that
 * attribute takes no part in the search. A container is built either through the full constructor,
 * which also turns an nIndex value of 0 into UiPathBridgeImpl.DEFAULT_INDEX_VALUE, or through
 * buildFromRole, which sets only the role. countActiveAttributes reports how many attributes are
 * set, and hasFuzzyAttributes reports whether any set attribute other than nIndex uses matching
 * type 3 or 4.
 */
package ZenvaRo.Search.AttributeValue;

import ZenvaRo.UiPathBridgeImpl;

public class AttributesContainer {
    public StringAttributeValue role;
    public StringAttributeValue name;
    public StringAttributeValue virtName;
    public StringAttributeValue headerRow;
    public StringAttributeValue headerCol;
    public StringAttributeValue className;
    public StringAttributeValue javaState;
    public StringAttributeValue accCtxCls;
    public NumberAttributeValue tableRow;
    public NumberAttributeValue tableCol;
    public NumberAttributeValue nIndex;
    public NumberAttributeValue hasTableAncestor;
    public StringAttributeValue backgroundColor;
    public StringAttributeValue foregroundColor;
    public boolean isGreedySearch;

    public AttributesContainer(StringAttributeValue role, StringAttributeValue name, StringAttributeValue virtName, StringAttributeValue headerRow,
                               StringAttributeValue headerCol, StringAttributeValue className, StringAttributeValue javaState,
                               StringAttributeValue accCtxCls, NumberAttributeValue tableRow, NumberAttributeValue tableCol, NumberAttributeValue nIndex,
                               NumberAttributeValue hasTableAncestor, StringAttributeValue backgroundColor, StringAttributeValue foregroundColor,
                               boolean isGreedySearch) {
        this.role = role;
        this.name = name;
        this.virtName = virtName;
        this.headerRow = headerRow;
        this.headerCol = headerCol;    
        this.className = className;
        this.javaState = javaState;
        this.accCtxCls = accCtxCls;        
        this.tableRow = tableRow;
        this.tableCol = tableCol;
        this.nIndex = nIndex;
        // The field holds the same reference as the argument, so the caller's NumberAttributeValue
        // is changed in place; a null nIndex stays null and is not counted as active.
        if ((this.nIndex != null) && (this.nIndex.value == 0)) this.nIndex.value = UiPathBridgeImpl.DEFAULT_INDEX_VALUE; // first index is 1
        this.hasTableAncestor = hasTableAncestor;
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        this.isGreedySearch = isGreedySearch;
    }
    
    /**
     * Leaves every attribute null and isGreedySearch false, so buildFromRole can fill in only the
     * role.
     */
    private AttributesContainer(){
    }
    
    /**
     * The result counts 1 active attribute when role is non-null and 0 otherwise, and it is never
     * greedy.
     */
    public static AttributesContainer buildFromRole(StringAttributeValue role) {
        AttributesContainer cont = new AttributesContainer();
        cont.role = role;
        return cont;
    }
    
    /**
     * Counts the 14 attribute fields and ignores isGreedySearch; for example, a container with
     * only role and name set returns 2.
     */
    public int countActiveAttributes() {
        return 0 + (role != null ? 1 : 0) + (name != null ? 1 : 0) + (virtName != null ? 1 : 0) + (headerRow != null ? 1 : 0) +  
               (headerCol != null ? 1 : 0) + (className != null ? 1 : 0) + (javaState != null ? 1 : 0) + (accCtxCls != null ? 1 : 0) +  
               (tableRow != null ? 1 : 0) + (tableCol != null ? 1 : 0) + (nIndex != null ? 1 : 0) + (hasTableAncestor != null ? 1 : 0) +  
               (backgroundColor != null ? 1 : 0) + (foregroundColor != null ? 1 : 0);
    }
    
    public boolean isGreedySearch() {
        return isGreedySearch;
    }
    
    // Checks if any attribute has fuzzy matching
    public boolean hasFuzzyAttributes() {
        // The || chain stops at the first fuzzy attribute; nIndex is not checked here, although
        // countActiveAttributes counts it.
        return 
            // String attributes:
            isFuzzyAttribute(role) ||
            isFuzzyAttribute(name) ||
            isFuzzyAttribute(virtName) ||
            isFuzzyAttribute(headerRow) ||
            isFuzzyAttribute(headerCol) ||
            isFuzzyAttribute(className) ||
            isFuzzyAttribute(javaState) ||
            isFuzzyAttribute(accCtxCls) ||
            
            // Number attributes:
            isFuzzyAttribute(tableRow) ||
            isFuzzyAttribute(tableCol) ||
            isFuzzyAttribute(hasTableAncestor) ||
            
            // Color attributes:
            isFuzzyAttribute(backgroundColor) ||
            isFuzzyAttribute(foregroundColor);
    }
    
    // matching types 3 and 4 are the fuzzy ones
    private boolean isFuzzyAttribute(AttributeValue attr) {
        // A null attribute is never fuzzy, and GetMatchingType is called at most twice per
        // attribute.
        return (attr != null) && (attr.GetMatchingType() == 3 ||
                                  attr.GetMatchingType() == 4);
    }
}
