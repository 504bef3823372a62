package ZenvaRo.Search.Unified.Helpers;

import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.Search.Unified.Constants.AttributeName;
import ZenvaRo.UiPathBridgeImpl;

import java.util.Hashtable;
import java.util.Locale;

import javax.accessibility.AccessibleContext;

/**
 * Summary:
 * Provides fast access to the element attributes. Acting as a cache layer between the element and the actual values.
 * Uses lazy evaluation. The first time an attribute is needed, the actual value will be retrieved and stored into the cache.
 */
public class AttributeAccessPolicy {
    private AccessibleContext accCtx;
    // caches the retrieved non-null value for each attribute name
    private Hashtable attributeValuesCache = new Hashtable();
    private UiPathLogger logger = UiPathLoggerManager.getLogger();

    public AttributeAccessPolicy(AccessibleContext accCtx) {
        this.accCtx = accCtx;
    }

    /**
     * Gets an attribute value of the AccessibleContext, using the cache when possible
     * @param attributeName the attribute name
     * @return value
     */
    public Object GetValue(int attributeName){
        Object result;

        // The Integer box is the cache key; equal ints give equal keys, so any instance finds the
        // entry.
        Integer key = new Integer(attributeName);

        // A cached hit is returned without calling the bridge again, so a value read once stays
        // fixed for the life of this policy even if the element changes.
        if(attributeValuesCache.containsKey(key)) {
            result = this.attributeValuesCache.get(key);
            return result;
        }

        result = GetValueImpl(attributeName);

        // Null results are not cached, so a failed or missing attribute is retried on every call.
        if (result != null) {

            this.attributeValuesCache.put(key, result);
        }

        return  result;
    }

    /**
     * Gets an attribute value of the AccessibleContext
     * @param attributeName the attribute name
     * @return value
     */
    public Object GetValueImpl(int attributeName) {
        try {
            switch (attributeName) {
                case AttributeName.ROLE:
                    // Locale.US keeps the role string the same whatever the default locale is.
                    return accCtx.getAccessibleRole().toDisplayString(Locale.US);
                case AttributeName.NAME:
                    return this.accCtx.getAccessibleName();
                case AttributeName.VIRTUAL_NAME:
                    return getAccessBridge().getAccContextUtils().getVirtualName(this.accCtx);
                case AttributeName.HEADER_ROW:
                    return getAccessBridge().getElemHeaderRow(0, this.accCtx);
                case AttributeName.HEADER_COL:
                    return getAccessBridge().getElemHeaderCol(0, this.accCtx);
                case AttributeName.CLASS_NAME:
                    return getAccessBridge().getElemClassName(0, this.accCtx);
                case AttributeName.JAVA_STATE:
                    return this.getAccessBridge().getElemState(0, this.accCtx);
                case AttributeName.ACC_CTX_CLS:
                    return this.getAccessBridge().getElemAccessibleContextClassName(0, this.accCtx);
                case AttributeName.TABLE_ROW:
                    // Table row, column and table ancestor are boxed as Integer so they can share
                    // the Object return and the cache.
                    return new Integer(this.getAccessBridge().getElemTableRow(this.accCtx));
                case AttributeName.TABLE_COL:
                    return new Integer(this.getAccessBridge().getElemTableCol(this.accCtx));
                case AttributeName.HAS_TABLE_ANCESTOR:
                    return new Integer(this.getAccessBridge().hasTableAncestor(0, this.accCtx));
                case AttributeName.FOREGROUND_COLOR:
                    return this.getAccessBridge().getElemForegroundColor(0, this.accCtx);
                case AttributeName.BACKGROUND_COLOR:
                    return this.getAccessBridge().getElemBackgroundColor(0, this.accCtx);
                // Unknown attribute numbers yield null, which GetValue never caches.
                default:
                    return null;
            }
        } catch (Throwable e) {
            logger.exception("AttributeAccessPolicy::GetValueImpl: exception", e);
            return null;
        }
    }


    /**
     * Gets UiPathBridgeImpl object
     * @return the UiPathBridgeImpl object
     */
    private UiPathBridgeImpl getAccessBridge() {
        return UiPathBridgeImpl.theAccessBridge;
    }
}
