/*
 * Holds two collections of property descriptors, destination and required, which the constructor
 * sets and the getters return; both fields are public, so callers may also replace them directly.
 */
package atg.deployment.repository;

import java.util.Collection;

public class PropertyDescriptorInfo {
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/deployment/repository/PropertyDescriptorInfo.java#2 $$Change: 768621 $";

  public Collection mDestinationPropertyDescriptors = null;
  public Collection getDestinationPropertyDescriptors() {
    return mDestinationPropertyDescriptors;
  }

  public Collection mRequiredPropertyDescriptors = null;
  public Collection getRequiredPropertyDescriptors() {
    return mRequiredPropertyDescriptors;
  }

  /**
   * Stores both references as given, null included, without copying, so later changes to either
   * collection show through the getters.
   */
  public PropertyDescriptorInfo
    ( Collection pDestinationPropertyDescriptors, Collection pRequiredPropertyDescriptors )
  {
    mDestinationPropertyDescriptors = pDestinationPropertyDescriptors;
    mRequiredPropertyDescriptors = pRequiredPropertyDescriptors;
  }

} // end class
