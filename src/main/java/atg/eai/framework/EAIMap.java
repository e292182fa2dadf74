package atg.eai.framework;

import atg.eai.framework.routing.EAIRoutingContext;

/**
 * Interface for converting schemas.
 */
public interface EAIMap {
  /** Class version string */
  public static final String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIMap.java#2 $$Change: 768621 $";

  /**
   * Maps a new object to pInput and returns it. If there is to be a change to
   * the object's type, then a new object may be created of the new type for the
   * purposes of the output. If not, the input object is simply morphed and
   * returned.
   * @param pInput input object to be mapped
   * @param pContext environment for the current operation
   * @return remapped object
   * @exception EAIException if mapping fails.
   */
  public Object map(Object pInput, EAIRoutingContext pContext)
    throws EAIException;

  /**
   * Returns an array of class objects describing the types handled by
   * this map.
   * @return classes representing the type of map
   */
  public Class[] declareInputType();
}
