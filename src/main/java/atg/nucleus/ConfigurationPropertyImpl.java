package atg.nucleus;

import atg.naming.NameResolver;
import atg.service.dynamo.LangLicense;

import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 *
 * This class is the base implementation class for the ConfigurationProperty
 * which implements some common features for the implementations of the
 * ConfigurationProperty interface in this package.
 *
 *
 */

public abstract class ConfigurationPropertyImpl implements ConfigurationProperty
{
  static final long serialVersionUID = -1340114929600824654L;

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationPropertyImpl.java#2 $$Change: 768621 $";

  static ResourceBundle sResourceBundle = null;

  /**
   * The bundle is loaded once, for the licensed default locale. With null pArgs the raw message is
   * returned; otherwise MessageFormat fills {0}, {1}, and so on from pArgs.
   */
  static String getResource (String pResource, Object[] pArgs)
  {
    if (sResourceBundle == null)
      sResourceBundle = ResourceBundle.getBundle ("atg.nucleus.NucleusResources", LangLicense.getLicensedDefault ());

    if (sResourceBundle != null)
    {
      if (pArgs == null)
        return sResourceBundle.getString(pResource);
      else
        return MessageFormat.format (sResourceBundle.getString (pResource), pArgs);
    }

    return pResource;
  }

  @Override
  public void addToProperties (Properties pAcceptor, String pName)
  {
    // This stores the toString form, so a subclass controls what is written by overriding
    // toString.
    pAcceptor.put (pName, toString ());
  }

  /**
   * This uses the string representation to determine
   * equality.
   *
   * @param obj is the object to compare this object to.
   * @return true iff the objects are equal, or false if they are not.
   */
  @Override
  public boolean equals (Object obj)
  {
    if (obj == null)
      return false;
    // The classes must match exactly, so instances of two different subclasses are never equal,
    // even when their text is the same.
    if (obj.getClass () != getClass ())
      return false;
    return toString ().equals (obj.toString ());
  }

  /**
   * This uses the string representation to determine the
   * hash value.
   *
   * @return the result of this implementation (the hashcode
   * returned will be that of the string representation of the object).
   */
  @Override
  public int hashCode ()
  {
    // This stays consistent with equals, because both are based on toString.
    return toString ().hashCode ();
  }

  /**
   * Determines whether or not the specified component is filtered by the property configuration filter object
   * specified in the NameResolver
   * @param pComponentName The name of the component
   * @param pResolver The name resolver.
   * @return True if the component is filtered according to the property configuration filter
   */
  public boolean isFilteredComponent(String pComponentName, NameResolver pResolver)
  {
    // If there is a property filter in place, we need to get the name of the property
    if (pResolver instanceof NucleusNameResolver)
    {
      // Only a NucleusNameResolver can filter. Any other resolver means nothing is filtered.
      NucleusNameResolver nucleusNameResolver = (NucleusNameResolver)pResolver;
      return nucleusNameResolver.isFilteredComponent(pComponentName);
    }

    return false;
  }
}
