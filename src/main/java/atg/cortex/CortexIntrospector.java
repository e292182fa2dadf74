package atg.cortex;

/**
 * This interface is used to get Cortex objects for a JavaBean class
 * passed as a parameter.  In addition, the Cortex object can be
 * registered with the introspector.
 */

public interface CortexIntrospector
{
  /**
   * In the implementations here a registered Cortex is looked up before any factory or named-class
   * lookup. Registering a class again replaces its earlier entry.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/cortex/CortexIntrospector.java#2 $$Change: 768621 $";


  /**
   * Gets the Cortex objects for a JavaBean class.
   *
   * Implementations should cache the Cortex objects for optimal performance.
   *
   * @param pClass The JavaBean class for which to retrieve the Cortex object.
   */

  Cortex getCortex( Class pClass );
  

  /**
   * Registers a Cortex object with this introspector for retrieval by
   * a call to <code>getCortex()</code>.
   *
   * @param pClass The JavaBean class to register.
   *
   * @param pCortex The Cortex object associated with the given JavaBean class.
   */

  void registerCortex( Class pClass, Cortex pCortex );
  
}
