/*
 * Holds one map from string keys to string values for UI definition elements, which callers read
 * through getElements and replace through setElements.
 */
package atg.purge;

import java.util.Map;

/**
 * Contains ui definition elements.
 */
public class PurgeUIDefinition
{
  
  //----------------------------------------------------------------------------
  // CONSTANTS
  //----------------------------------------------------------------------------
  
  /**
   * revision info
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/purge/PurgeUIDefinition.java#2 $$Change: 791340 $";
  
  //----------------------------------------------------------------------------
  // PROPERTIES
  //----------------------------------------------------------------------------
  
  
  /**
   * Map of ui definition elements
   */
  Map<String, String> mElements;
  /**
   * Returns the stored map itself, so changes made through it show up here; it is null until
   * setElements is called.
   */
  public Map<String, String> 
  getElements() { 
    return mElements; 
  }
  /**
   * Replaces the whole map reference rather than merging entries into the current one.
   */
  public void 
  setElements(Map<String, String> pElements) { 
    mElements = pElements; 
  }

}
