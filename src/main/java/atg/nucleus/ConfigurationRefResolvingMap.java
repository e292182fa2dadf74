package atg.nucleus;

import atg.naming.NameResolver;

import java.util.Iterator;

/**
 * <p>
 * This class represents a resolving map whose values are configuration
 * properties that are resolved into their values.
 *
 *
 */

public class ConfigurationRefResolvingMap extends ConfigurationPropertyImpl
{
  static final long serialVersionUID = -5431942547720074937L;

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationRefResolvingMap.java#2 $$Change: 768621 $";

  /**
   * The resolving map holding the configuration entries
   */
  private ResolvingMap mResolvingMap;

  public ConfigurationRefResolvingMap(String pResolvingMap) {
    this( ResolvingMap.fromString(pResolvingMap) );
  }
  
  public ConfigurationRefResolvingMap(ResolvingMap pResolvingMap) {
    mResolvingMap = pResolvingMap;
  }

  /**
   * The method will attempt to resolve the references named by this object,
   * relative to the specified service request.
   *
   * @param pResolver is the object that is can resolve the name. It is most likely a
   * nucleus name resolver (see atg.nucleus.NucleusNameResolver).
   */
  @Override
  public Object getValue(NameResolver pResolver) throws ConfigurationException {
    // Each entry that has a resolvable value is overwritten in place with its resolved value
    // through putRaw. Keys without one are left as they are.
    Iterator ii = mResolvingMap.keySet().iterator();
    while( ii.hasNext() ) {
      Object key = ii.next();
      ResolveableValue rv = mResolvingMap.getResolveableValue( key );
      Object resolved = null;
      if( rv != null ) {
        ConfigurationProperty cp = rv.getConfigurationProperty();
        // If getValue throws, the entries already replaced stay replaced.
        mResolvingMap.putRaw( key, cp.getValue( pResolver ) );
      }
    }
    // The same map instance held by this object is returned, so resolution changes the stored map.
    return mResolvingMap;
  }

  /**
   * Returns the resolving map between the keys and references defined in
   * the configuration.
   */
  public ResolvingMap getRefMap()
  {
    return mResolvingMap;
  }

  /**
   * Returns the Map as "key=value,key=value,..."
   */
  @Override
  public String toString ()
  {
    StringBuilder sb = new StringBuilder ();
    Iterator ii = mResolvingMap.keySet().iterator();
    while( ii.hasNext() ) {
      Object key = ii.next();
      sb.append( key.toString() );
      sb.append( "=" );
      sb.append( mResolvingMap.get( key ) );
      // Commas go only between entries, with no trailing comma.
      if( ii.hasNext() ) {
        sb.append( "," );
      }
    }
    return sb.toString ();
  }
}
