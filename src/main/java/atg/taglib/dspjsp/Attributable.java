package atg.taglib.dspjsp;

import java.io.IOException;
import java.util.Map;

//--------------------------------------------------
/**
 * Attributable
 *
 * A hook for objects to return a map as an alternative to the
 * normal set of standard bean features.
 **/

interface Attributable extends TagRender
{
  //-----------------------------------
  // STATIC MEMBERS
  //-----------------------------------

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/templates/DAS/taglib/dspjspTaglib/1.0/todafsrc/atg/taglib/dspjsp/Attributable.java#2 $$Change: 768621 $";


  //-----------------------------------
  // PUBLIC METHODS 
  //-----------------------------------

  Map getMapForAttributeRendering() ;
  
  /**
   * Called with the attribute map so the implementer can write its extra attributes. It may fail
   * with IOException while writing.
   */
  void doAdditionalAttributes( Map pAttributes ) throws IOException ;
  
  /**
   * Clears whatever state doAdditionalAttributes left behind.
   */
  void resetAdditionalAttributes();

} // end of Attributable
