/*
 * Holds one servlet instance behind a plain get/set pair, and the holder can exist with no servlet
 * set, in which case getServletInstance returns null.
 */
package atg.servlet.minimal;

import javax.servlet.Servlet;

/**
 * This class represents the wrapper around a servlet instance.
 *
 *
 */

public class MinimalServletInstanceWrapper
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/servlet/minimal/MinimalServletInstanceWrapper.java#2 $$Change: 768621 $";
  
  //-------------------------------------
  // member variables
  //-------------------------------------

  protected Servlet mServletInstance;

  //-------------------------------------
  // accessors
  //-------------------------------------  
  public void setServletInstance(Servlet pServletInstance)
  {
    // Neither synchronized nor null-checked, so a null argument clears the held servlet.
    mServletInstance = pServletInstance;
  }

  public Servlet getServletInstance()
  {
    return mServletInstance;
  }
}
