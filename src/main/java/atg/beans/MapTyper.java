/*
 * Describes a java.util.Map as a dynamic bean, with each entry's key string as a property name.
 * getBeanInfoFromType wraps the map in a MapInfo. MapInfo's constructor walks the entries once and
 * builds a readable, writable descriptor for each non-null value. It stores each descriptor in
 * parallel arrays and in a lookup by name. MapInfo keeps no reference to the map, so the info
 * shows the map only as it was when built.
 */
package atg.beans;

import java.beans.IntrospectionException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//--------------------------------------

public class MapTyper implements DynamicBeanTyper {
    //-------------------------------------
	public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/beans/MapTyper.java#2 $$Change: 768621 $";

    //------------------------------------------
    public synchronized DynamicBeanInfo getBeanInfoFromType(Object pBeanType)
        throws IntrospectionException {
        // A non-Map argument fails this cast with a ClassCastException.
        return new MapInfo((Map)pBeanType);
    }
    
    //------------------------------------------
    // inner classes
    //------------------------------------------
    static class MapInfo implements DynamicBeanInfo, Serializable {
        
        static final long serialVersionUID = 3502010598520933462L;
        
        DynamicBeanDescriptor mBeanDescriptor;
        String[] mPropertyNames;
        DynamicPropertyDescriptor[] mProperties;
        HashMap mPropertyMap = new HashMap();
        
        //------
        MapInfo(Map pMap) throws IntrospectionException
        {
            // Both arrays are sized to the whole map. Because i advances for every entry, index k
            // in the names array and the descriptors array refers to the same entry.
            mPropertyNames = new String[pMap.size()];
            mProperties = new DynamicPropertyDescriptor[pMap.size()];

            mBeanDescriptor = createDynamicBeanDescriptor();
            int i = 0;
            DynamicPropertyDescriptor dpd;
            // note: mPropertyMap only contains a property if the corresponding
            // value in pMap is non-null, since the property type is taken from
            // the value's class.  Entries with null values leave their array
            // slots empty.
            for (Iterator it = pMap.entrySet().iterator();it.hasNext();i++){
                Map.Entry entry = (Map.Entry)it.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    // Two distinct keys with the same string form both stay in the arrays, but the
                    // later one replaces the earlier in mPropertyMap. A null key with a non-null
                    // value throws a NullPointerException here.
                    String propName = key.toString();
                    dpd = createDynamicPropertyDescriptor(propName,value);
                    mPropertyNames[i] = propName;
                    mProperties[i] = dpd;
                    mPropertyMap.put(propName,mProperties[i]);
                }
            }
        }
        
        /**
         * Leaves every field but mPropertyMap null, so hasProperty returns false and
         * getPropertyNames returns null.
         */
        MapInfo() {}
        
        //------
        public DynamicBeanDescriptor getBeanDescriptor(){return mBeanDescriptor;}
        public DynamicPropertyDescriptor[]  getPropertyDescriptors() {return mProperties;}
        public boolean hasProperty(String pPropertyName) { return mPropertyMap.containsKey(pPropertyName);
        }
        public String[] getPropertyNames(){return mPropertyNames;}
        public DynamicPropertyDescriptor getPropertyDescriptor(String pPropertyName) { 
            return (DynamicPropertyDescriptor)mPropertyMap.get(pPropertyName);
        }
        //------
        public boolean isInstance(Object pObj) {
            return (pObj instanceof Map);
        }
        //------
        public boolean areInstances(DynamicBeanInfo pDynamicBeanInfo)
        {
            // Only the info type is compared, so any two map infos match whatever their keys.
            return (pDynamicBeanInfo instanceof MapInfo);
        }
        
        //------
        DynamicBeanDescriptor createDynamicBeanDescriptor() {
            return new DynamicBeanDescriptor("Map");
        }

        DynamicPropertyDescriptor createDynamicPropertyDescriptor(String name, Object value) {
            DynamicPropertyDescriptor dpd = new DynamicPropertyDescriptor(name);
            // The type is the value's runtime class; for example, a value of Integer 5 gives
            // Integer.class.
            dpd.setPropertyType(value.getClass());
            dpd.setReadable(true);
            dpd.setWritable(true);
            return dpd;
        }
    }
}
