package atg.beans;

import java.beans.IntrospectionException;
import java.util.Map;

/**
 *  This class provides the mapping from a java.util.Map at runtime to all of the 
 *  property names and values.
 **/

public class MapPropertyMapper
  implements DynamicPropertyMapper
{
  //-------------------------------------
  // Class Constants
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/beans/MapPropertyMapper.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Property: PropertyValue
  //-------------------------------------
  ////////////////////////
  // MapPropertyMapper.getPropertyValue
  ////////////////////////
  /**
   *  Get the value associated with the key with the name specified in pPropertyName
   *  @param pBean the Map to read the value from
   *  @param pPropertyName name of the property to return 
   **/
  public Object getPropertyValue(Object pBean, String pPropertyName)
    throws PropertyNotFoundException
  {
    // pBean must be a Map, or this throws ClassCastException.
    Object value = ((Map) pBean).get(pPropertyName);
    // "empty" is synthesized only when the map holds no non-null value under that key. A real
    // "empty" entry wins; otherwise the result is whether the map is empty.
    if ((value == null) && pPropertyName.equals("empty"))
    {
        return (((Map) pBean).isEmpty() ? Boolean.TRUE : Boolean.FALSE);
    }
    return value;
  }//-------------------------------------

  //-------------------------------------
  // Property: PropertyValue
  //-------------------------------------
  ////////////////////////
  // MapPropertyMapper.setPropertyValue
  ////////////////////////
  public void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
  {
    ((Map) pBean).put(pPropertyName, pValue);
  }

  //-------------------------------------
  // Property: BeanInfo
  //-------------------------------------
  ////////////////////////
  // MapPropertyMapper.getBeanInfo
  ////////////////////////
  public DynamicBeanInfo getBeanInfo(Object pBean) throws IntrospectionException
  {
    // Bean info is built from the map's contents at this moment.
    return DynamicBeans.getBeanInfoFromType(pBean);
  }
}  // END class MapPropertyMapper

// END FILE ///////////////////////////////////////////////////////////////////
