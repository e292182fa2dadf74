package atg.nucleus;

import atg.core.util.ClassAlias;
import atg.naming.NameResolver;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameResolver;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * This class holds the implementation of a set of references value and essentially
 * the "getValue" hook into all of these objects at runtime.
 *
 *
 */

public class ConfigurationRefArray extends ConfigurationPropertyImpl
{
  static final long serialVersionUID = 6587515624912306444L;

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationRefArray.java#4 $$Change: 788278 $";
  /*
   * The reference type, as a ClassAlias .  used to create the array
   */
  private ClassAlias mType;

  /**
   * These are the referred names.
   */
  private String[] mRefNames;
  private volatile ComponentName[] mRefComponentNames;

  /**
   * Creates configuration ref array using the specified class and string array of
   * references
   */
  public ConfigurationRefArray (Class pType, String[] pRefNames)
  {
    // Every array this class creates uses getAliasedClass() as its element type.
    mType = new ClassLoaderServiceClassAlias(pType);
    mRefNames = pRefNames;
  }

  /**
   * Create a ConfigurationRefArray from an array of ConfigurationRef objects.
   * This also takes a class to aid it in construction of the array object.
   */
  public static ConfigurationRefArray createFromConfigurationRefs (Class pType,
      ConfigurationRef[] pRefs)
  {
    // Null refs keep their position as null names. For example, [a, null, b] gives {"a", null,
    // "b"}.
    String[] refNames = new String[pRefs.length];
    for (int i = 0; i < pRefs.length; i++)
    {
      ConfigurationRef ref = pRefs[i];
      if (ref != null)
        refNames[i] = ref.getRefName ();
      else
        refNames[i] = null;
    }
    return new ConfigurationRefArray (pType, refNames);
  }

  public Class getType ()
  {
    return mType.getAliasedClass ();
  }

  /**
   * The method will attempt to resolve the references named by this object, relative to the
   * specified service request. Will do its best to complete evaluation but will throw
   * exceptions detailing references that fail to resolve.
   *
   * @param pResolver is the object that is can resolve the name. It is most likely a
   * nucleus name resolver (see atg.nucleus.NucleusNameResolver).
   */
  @Override
  public Object getValue (NameResolver pResolver) throws ConfigurationException
  {
    Object ret = null;
    IncompleteConfigurationException confExc = null;

    // The result starts at full length. Slots for null, filtered or failed names keep the array's
    // default value.
    ret = Array.newInstance (mType.getAliasedClass (), mRefNames.length);
    HashSet setIndexesToRemove = new HashSet();

    // The first pass records filtered indexes, so those names are neither resolved nor reported as
    // failures.
    for (int i = 0; i < mRefNames.length; i++){
      if (isFilteredComponent(mRefNames[i], pResolver))
      {
        if (setIndexesToRemove == null)
        {
          setIndexesToRemove = new HashSet();
        }
        setIndexesToRemove.add(new Integer(i));
      }
    }
    
    // Check to see if the name resolver supports a faster resolution mechanism
    ComponentName[] refCmpnNames = null;
    ComponentNameResolver cmpnResolver = null;

    if (pResolver instanceof ComponentNameResolver)
    {
      // Parsed names are built once and reused by later calls.
      refCmpnNames = getRefComponentNames();
      cmpnResolver = (ComponentNameResolver)pResolver;
    }

    for (int j = 0; j < mRefNames.length; j++)
    {
      try
      {
        Object service = null;

        // if the reference is not null
        if (mRefNames[j] != null && !setIndexesToRemove.contains(new Integer(j)))
        {
          // if we can find a name in the index
          if (cmpnResolver != null)
          {
            service = cmpnResolver.resolveName(refCmpnNames[j]);
          }
          else
          {
            service = pResolver.resolveName(mRefNames[j]);
          }
        }

        // if we have gotten an object from the index
        if (service != null)
        {

          try
          {
            // Array.set throws IllegalArgumentException when the service does not fit the element
            // type; that becomes an error for this element only.
            Array.set(ret, j, service);
          }
          catch (IllegalArgumentException e)
          {
            Object[] args = new Object[] { service, mRefNames[j], mType.getAliasedClass() };
            throw new ConfigurationException(getResource("cantSetArrayElement", args), e);
          }
        }
        else
        {
          // A null name that is not filtered is also reported as unresolvable.
          if (!setIndexesToRemove.contains(new Integer(j)))
          {
            Object[] args = new Object[] { mRefNames[j] };
            throw new ConfigurationException (getResource ("cantResolveComponent", args));
          }
        }
      }
      catch (ConfigurationException exc)
      {
        // Errors are collected rather than thrown, so every element is still tried and all
        // failures are reported together.
        if (confExc == null)
          confExc = new IncompleteConfigurationException();
        confExc.addParentException(exc);
      }
    }

    // If we have filtered components that were not specified in the index, we need to adjust the array to
    // account for it
    if (!setIndexesToRemove.isEmpty())
    {
      ArrayList alistNew = new ArrayList();

      for (int i = 0; i < mRefNames.length; i++)
      {
        if (!setIndexesToRemove.contains(new Integer(i)))
        {
          alistNew.add(Array.get(ret, i));
        }
      }

      Object retTrimmed = Array.newInstance(mType.getAliasedClass(), alistNew.size());
      for (int i = 0; i < alistNew.size(); i++)
      {
        Array.set(retTrimmed, i, alistNew.get(i));
      }
      ret = retTrimmed;
    }

    if (confExc != null)
    {
      // The exception carries the trimmed, partly filled array, so the caller still gets what did
      // resolve.
      confExc.setIncompleteValue(ret);
      throw confExc;
    }
    return ret;
  }

  /**
   * Returns the internal string array of reference names.
   */
  public String[] getRefNames ()
  {
    return mRefNames;
  }

  /**
   * This getter returns self as sets of service references that can be assigned explicitly
   * to other properties.
   *
   * @return the array of configuration refs.
   */
  public ConfigurationRef[] getAsConfigurationRefs ()
  {
    ConfigurationRef[] refs = new ConfigurationRef[mRefNames.length];
    for (int i = 0; i < mRefNames.length; i++)
      refs[i] = new ConfigurationRef(mRefNames[i]);
    return refs;
  }

  /**
   * Create and return the ComponentName instances for each of
   * component names in the mRefNames array.
   * @return an array of ComponentName instances for the reference names.
   */
  private ComponentName[] getRefComponentNames()
  {
    if (mRefNames == null)
      return null;
    
    ComponentName[] result = mRefComponentNames;
    if (result == null) {
      result = new ComponentName[mRefNames.length];
      for (int i =0; i < mRefNames.length; i++)
      {
        if (mRefNames[i] != null)
        {
          result[i] = ComponentName.getComponentName(mRefNames[i]);
        }
        mRefComponentNames = result;
      }
    }
    return result;
  }
    
  /**
   * The string representation of the object when asked.
   */
  @Override
  public String toString ()
  {
    StringBuilder sb = new StringBuilder ();
    // Names are joined with commas and no spaces; a null entry prints as "null".
    for (int i = 0; i < mRefNames.length; i++)
    {
      sb.append (mRefNames[i]);
      if (i + 1 < mRefNames.length)
        sb.append (",");
    }
    return sb.toString ();
  }
}
