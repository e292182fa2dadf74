package atg.nucleus;

import atg.naming.NameResolver;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * This class represents a map of keys to component names which will be translated
 * into a map of the keys to the resolved components.
 *
 *
 */

public class ConfigurationRefMap extends ConfigurationPropertyImpl
{
  static final long serialVersionUID = -5431942547720074937L;

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationRefMap.java#3 $$Change: 768621 $";

  /**
   * The map pairs in the configuration map
   */
  private String[] mPairs;

  /**
   * Constructs a ConfigurationRefMap given a string map, like "key=value"
   */
  public ConfigurationRefMap (String[] pRefMapEntries)
  {
    mPairs = pRefMapEntries;
  }
  
  /**
   * Constructs a ConfigurationRefMap given a dictionary of keys to component names
   */
  public ConfigurationRefMap(Dictionary pRefMapDict)
  {
    // An entry whose value is blank stays null here, and the readers skip it. Pairs follow the
    // Dictionary's key enumeration order.
    mPairs = new String[pRefMapDict.size()];
    Enumeration keys = pRefMapDict.keys();
    for (int i = 0; i < mPairs.length; i++)
    {
      String key = (String)keys.nextElement();
      // Keys and values must be Strings, or the cast throws ClassCastException.
      String value = (String)pRefMapDict.get(key);
      if (value.trim().length() > 0)
        mPairs[i] = key+'='+value;
    }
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
    ServiceMap m = new ServiceMap();

    Map configMap = new HashMap ();

    for (int i = 0; i < mPairs.length; i++)
    {
      String abspair = mPairs[i];
      if (abspair != null)
      {
        // The pair splits at the first '=', so "a=b=c" gives key "a" and value "b=c". Only the key
        // is trimmed, and a pair with no '=' is dropped.
        int ix = abspair.indexOf ('=');
        if (ix >= 0)
        {
          String key = abspair.substring(0, ix).trim();
          String absvalue = abspair.substring(ix + 1);
          // If a key appears twice, the later value replaces the earlier one.
          configMap.put(key, absvalue);
        }
      }
    }

    for (Iterator iter = configMap.keySet().iterator(); iter.hasNext();)
    {
      String key = (String)iter.next();
      String absvalue = (String)configMap.get(key);

      // Each value is resolved by its string name on every call; unlike the ref classes, there is
      // no ComponentName path here.
      Object service = pResolver.resolveName (absvalue);

      if (service != null)
      {
        m.put (key, service);
      }
      else
      {
        // A filtered name that does not resolve is left out of the map. Any other unresolved name
        // throws immediately, and entries resolved so far are discarded.
        if (!isFilteredComponent(absvalue, pResolver))
        {
          Object[] args = new Object[] { absvalue };
          throw new ConfigurationException(getResource("cantResolveComponent", args));
        }
      }
    }
    return m;
  }

  /**
   * Creates and returns a map between the keys and references defined in
   * the configuration.
   */
  public Dictionary getRefMap ()
  {
    Dictionary h = new Hashtable ();
    for (int i = 0; i < mPairs.length; i++)
    {
      String abspair = mPairs[i];
      // entries with blank values are left null by the constructor
      if (abspair == null)
        continue;
      int ix = abspair.indexOf ('=');
      if (ix >= 0)
      {
        String key = abspair.substring(0, ix).trim();
        String absvalue = abspair.substring(ix + 1);
        h.put (key, absvalue);
      }
    }
    return h;
  }

  /**
   * Returns the Map as "key=component,key=component,..."
   */
  @Override
  public String toString ()
  {
    StringBuilder sb = new StringBuilder ();
    for (int i = 0; i < mPairs.length; i++)
    {
      // Pairs print as stored; a blank-valued entry prints as "null".
      sb.append (mPairs[i]);
      if (i + 1 < mPairs.length)
        sb.append (",");
    }
    return sb.toString ();
  }
}
