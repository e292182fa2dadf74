package atg.nucleus;

import atg.naming.NameResolver;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameResolver;

/**
 * <P>This class refers to a component by its absolute name.</p>
 *
 */

public class ConfigurationRef extends ConfigurationPropertyImpl
{
  static final long serialVersionUID = -6385476004744352735L;

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationRef.java#4 $$Change: 788278 $";

  /**
   * The absolute name of the reference target.
   */
  String mRefName;
  /**
   * This caches the parsed form of mRefName and is only used with a ComponentNameResolver. Being
   * volatile, it is published to other threads; a race only parses the name twice.
   */
  volatile ComponentName mRefComponentName;

  //----------------------------------------------------------------------
  /**
   * This creator creates a ConfigurationRef to a specified absolute name
   */
  public ConfigurationRef (String pRefName)
  {
    mRefName = pRefName;
  }

  /**
   * The method will attempt to resolve the references named by this object,
   * relative to the specified service request.
   *
   * @param pResolver is the object that is can resolve the name. It is most likely a
   * nucleus name resolver (see atg.nucleus.NucleusNameResolver).
   */
  @Override
  public Object getValue (NameResolver pResolver) throws ConfigurationException
  {
    Object value = null;

    // If we have a reference name to resolve
    if (mRefName != null)
    {
      // If the name resolver is not a component name resolver use the string access
      if (!(pResolver instanceof ComponentNameResolver))
      {
        value = pResolver.resolveName(mRefName);
      }
      // If the name resolver is a component name resolver, use the new faster access method
      else
      {
        // Get the name and pass it into the resolve name
        ComponentName cmpnName = mRefComponentName;
        if (cmpnName == null)
          mRefComponentName = cmpnName = ComponentName.getComponentName(mRefName);

        // Use the faster resolution method if the resolver supports it
        value = ((ComponentNameResolver)pResolver).resolveName(cmpnName);
      }
    }
    
    // A null result is an error unless the resolver filters this name. This includes a null
    // mRefName, which is never looked up.
    if (value == null && !isFilteredComponent(mRefName, pResolver))
    {
      Object[] args = new Object[] { toString () };
      throw new ConfigurationException (getResource ("cantResolveComponent", args));      
    }

    return value;
  }

  //-------------------------------------
  /**
   * Getter for refname
   */
  public String getRefName ()
  {
    return mRefName;
  }

  /**
   * This method overrides the equals to test for the class, and then
   * compares the reference names.
   *
   * @param obj is the object to compare yourself to
   * @return true iff the objects are referencing the same name.
   */
  @Override
  public boolean equals (Object obj)
  {
    if (!(obj instanceof ConfigurationRef))
      return false;
    ConfigurationRef prop = (ConfigurationRef)obj;
    // Equality and the hash use only the reference name, and any ConfigurationRef subclass passes
    // the instanceof check. getRefName must be non-null here, or this throws NullPointerException.
    return getRefName ().equals (prop.getRefName ());
  }

  @Override
  public int hashCode ()
  {
    return getRefName ().hashCode ();
  }

  @Override
  public String toString ()
  {
    return getRefName ();
  }

  public Class getStaticClass (Nucleus pNucleus)
  {
    // The lookup runs without building, class name or logger. An unknown name gives Object.class.
    Configuration config = pNucleus.getConfigurationFinder ().findConfiguration (mRefName, false, null, null);
    if (config == null)
      return Object.class;
    else
      return config.getServiceClass ();
  }
}
