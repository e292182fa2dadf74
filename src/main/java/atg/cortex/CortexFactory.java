package atg.cortex;

/**
 * This interface is used to implement the "shortcut" method
 * in which a JavaBean supplies its Cortex object.
 *
 * @see CortexIntrospectorImpl#getFromCortexFactory( Class )
 */

public interface CortexFactory
{
  /**
   * An implementing class needs an accessible no-argument constructor, because the introspector
   * creates it with newInstance.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/cortex/CortexFactory.java#2 $$Change: 768621 $";


  /**
   * This method creates a new Cortex object to return to the
   * Cortex client.
   */
  
  Cortex createCortex();
}
