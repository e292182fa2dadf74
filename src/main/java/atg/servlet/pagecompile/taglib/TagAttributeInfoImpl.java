/*
 * Builds JSP TagAttributeInfo descriptors through a package-private constructor taking an
 * attribute's name, whether it is required, its property type name, and whether it accepts runtime
 * expressions.
 */
package atg.servlet.pagecompile.taglib;

import javax.servlet.jsp.tagext.TagAttributeInfo;

//------------------------------------------------------------------------------
// Class TagAttributeInfoImpl
//------------------------------------------------------------------------------

/**
 *  A convenience class to represent attribute information
 *  contained in the TLD.
 *
 */

class TagAttributeInfoImpl
  extends TagAttributeInfo
{
  //----------------------------------------
  /** Class version string */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/taglib/TagAttributeInfoImpl.java#2 $$Change: 768621 $";

  //----------------------------------------

  TagAttributeInfoImpl
    (String pName, boolean pRequired, String pPropertyType, boolean pRtexprvalue)
  {
    // The four arguments go to the superclass unchanged and in the same order; nothing here checks
    // them or fills in defaults, so a null name or type reaches TagAttributeInfo as given.
    super(pName, pRequired, pPropertyType, pRtexprvalue);
  }
}
