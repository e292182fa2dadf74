package atg.nucleus;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.BeanUtils;
import atg.naming.NameResolver;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Properties;

/**
 *  This class manages configuration references from nucleus.  A ConfigurationRefProperty object
 *  will store a reference to a component, and a chain of properties that will be
 *  fetched from the referenced object.<P>
 *
 *  @see Configuration
 *  @see ConfigurationRefArray
 *
 *
 */

public class ConfigurationRefProperty extends ConfigurationRef
{
  static final long serialVersionUID = 2240104372799610931L;

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationRefProperty.java#3 $$Change: 768621 $";

  /**
   * The property names to find.
   */
  private String[] mPropertyNames;

  /**
   * Constructs a new instance of this class.
   * @param pRefName the name of the component to get the value from
   * @param pPropertyNames the property to fetch a value from.
   */
  public ConfigurationRefProperty (String pRefName, String[] pPropertyNames)
  {
    super (pRefName);
    mPropertyNames = pPropertyNames;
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
    // The component is resolved first. Each property name then reads one step further from the
    // previous value. For example, ref "/a/B" with names {"c", "d"} reads B.c, then d on that
    // result.
    Object value = super.getValue (pResolver);

    // A null here can only mean a filtered reference, since super.getValue throws otherwise. It is
    // returned without reading any properties.
    if (value != null)
    {
      for (int i = 0; i < mPropertyNames.length; i++)
      {
        try
        {
          value = DynamicBeans.getPropertyValue (value, mPropertyNames[i]);
        }
        catch (PropertyNotFoundException exc)
        {
          // The message names the path up to the failing step, for example "/a/B.c.d" when d is
          // missing. value is still the object that lacks that property.
          String s = mRefName;
          for (int j = 0; j <= i; j++)
            s += '.' + mPropertyNames[j];
          Object[] args = new Object[] { s, value.getClass ().getName () };
          throw new ConfigurationException (getResource ("cantFindReadableProperty", args));
        }
      }
    }
    return value;
  }

  /**
   * Get the array of properties which will describe this
   * property value and how it is built.
   * @return the internal property names
   */
  public String[] getPropertyNames ()
  {
    return mPropertyNames;
  }

  /**
   * The to-string representation.
   */
  @Override
  public String toString ()
  {
    StringBuilder sb = new StringBuilder (mRefName);
    for (int i = 0; i < mPropertyNames.length; i++)
    {
      sb.append ('.');
      sb.append (mPropertyNames[i]);
    }
    return sb.toString ();
  }

  /**
   * Add a property with the same string literal format.
   */
  @Override
  public void addToProperties (Properties pAcceptor, String pName)
  {
    // The key gets a '^' suffix, so the entry is written as name^=path rather than name=path.
    pAcceptor.put (pName + '^', toString ());
  }

  @Override
  public Class getStaticClass (Nucleus pNucleus)
  {
    // This works on declared types only and resolves nothing. Each step moves to that property's
    // type. A missing descriptor or an introspection failure falls back to Object.class, and any
    // later steps then look on Object.
    Class classCur = super.getStaticClass (pNucleus);

    for (String strProperty : mPropertyNames)
    {
      if (classCur == null)
        break;
      PropertyDescriptor pdesc = null;
      try
      {
        pdesc = BeanUtils.getPropertyDescriptor (classCur, strProperty);
      }
      catch (IntrospectionException e)
      {
      }
      if (pdesc == null)
        classCur = Object.class;
      else
        classCur = pdesc.getPropertyType ();
    }
    // This covers a configuration whose service class is null.
    if (classCur == null)
      classCur = Object.class;
    return classCur;
  }

}
