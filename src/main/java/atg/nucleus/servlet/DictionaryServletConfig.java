package atg.nucleus.servlet;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * This class is the implementation of ServletConfig which obtains its init parameters
 * from a Dictionary object. This is helpful when running Nucleus in a non-servlet environment.
 */

public class DictionaryServletConfig implements ServletConfig {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/servlet/DictionaryServletConfig.java#2 $$Change: 768621 $";

  /**
   * Held as given, not copied, so later changes to the caller's dictionary show through. It may be
   * null. Values must be Strings, because getInitParameter casts them.
   */
  Dictionary mInitParams;
  String mServletName;
  ServletContext mServletContext;

  /**
   * Creates a new ServletConfig 
   */
  public DictionaryServletConfig (ServletContext pServletContext, Dictionary pInitParams)
  {
    mServletContext = pServletContext;
    mInitParams = pInitParams;
  }

  /**
   * Creates a new ServletConfig 
   */
  public DictionaryServletConfig (ServletContext pServletContext, Dictionary pInitParams, String pServletName)
  {
    // Stays null when the two-argument constructor is used, and getServletName then returns null.
    this(pServletContext, pInitParams);
    mServletName = pServletName;
  }

  /**
   * Returns the ServletContext
   **/
  public ServletContext getServletContext()
  {
    return mServletContext;
  }
  
  /**
   * Returns a String containing the value of the named initialization
   * parameter, or null if the parameter does not exist. 
   **/
  public String getInitParameter(String pName)
  {
    if (mInitParams == null) return null;
    // A value that is not a String throws ClassCastException here.
    return (String) mInitParams.get(pName);
    
  }

  /**
   * Returns the names of the servlet's initialization parameters
   * as an Enumeration of String objects
   **/
  public Enumeration getInitParameterNames()
  {
    // A null dictionary is swapped for an empty Hashtable, so callers always get an enumeration to
    // iterate.
    if (mInitParams == null) mInitParams = new Hashtable();
    return mInitParams.keys();
  }
												 
  /**
   * Returns the name of this servlet 
   *  as defined in the deployment descriptor
   * of the web app in which the servlet is contained
   * @returns a String containing the servlet name,
   *  or null if the servlet name has not been defined
   **/
  public String   getServletName ()
  {
    return mServletName;
  }
}
