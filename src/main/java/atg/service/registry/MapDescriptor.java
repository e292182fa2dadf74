package atg.service.registry;

import java.util.Iterator;
import java.util.Map;

/**
 * Represents a descriptor for a single item in the Registry.
 * A Descriptor contains information about a single item in
 * the Registry.  An item's Descriptor does not contain the
 * item itself, but contains the item's item path.
 * 
 * A MapDescriptor is used to allow value map style descriptors which 
 * contain all key value pairs in a map.
 */

public class MapDescriptor implements Descriptor
{
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/MapDescriptor.java#2 $$Change: 791340 $";

    /**
     * Held by reference, so later changes the caller makes to the map show up in this descriptor.
     */
    Map<String, Object> mValueMap = null;

    //-------------------------------------
    /**
     * ID of this Descriptor.
     */
    String mId;

    /**
     * The ID of this Descriptor.
     * @see Descriptor#getID()
     */
    public String getID()
    {
        return mId;
    }

    /**
     * Constructs a descriptor based on a Map
     */
    public MapDescriptor(String pId, Map<String, Object> pValueMap)
    {
        mId = pId;
        mValueMap = pValueMap;
    }

    /**
     * Get the valueMap property
     */
    protected Map<String, Object> getValueMap()
    {
        return mValueMap;
    }

    /**
     * Set the valueMap property
     *
     * @param pValueMap the new value map
     */
    protected void setValueMap(Map<String, Object> pValueMap)
    {
        mValueMap = pValueMap;
    }

    //-------------------------------------
    /** @see atg.service.registry.Descriptor#getKeys() */
    public Iterator getKeys()
    {
        Iterator iterator = null;
        if (mValueMap != null) {
            // Iterates the map's live key set. For standard maps, changing the map while iterating
            // throws ConcurrentModificationException.
            iterator = mValueMap.keySet().iterator();
        }
        return iterator;
    }


    //-------------------------------------
    /** @see atg.service.registry.Descriptor#getValue(String) */
    public String getValue(String pKey)
    {
        String value = null;
        if (mValueMap != null) {
            Object objValue = mValueMap.get(pKey);
            // Non-String values are turned into text with toString. A missing key and a null value
            // both yield null.
            if (objValue instanceof String) {
                value = (String) objValue;
            }
            else if (objValue != null) {
                value = objValue.toString();
            }
        }
        return value;
    }


    public String toString()
    {
        // Starts from Object.toString, which gives the class name and identity hash.
        StringBuilder strbuf = new StringBuilder(super.toString());
        strbuf.append("[");
        strbuf.append("id=").append(mId);
        strbuf.append(", valueMap=").append(mValueMap);
        strbuf.append("]");
        return strbuf.toString();
    }

}
