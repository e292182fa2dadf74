package atg.nucleus.servlet;

import atg.nucleus.TimedOperationService;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * This component serves as 
 * the superclass for Nucleus components that support the Servlet interface.
 * The service() method should be implemented by subclasses of this one
 * in order to provide implementations of Servlet.
 */

public abstract class ServletService extends TimedOperationService
  implements Servlet
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/servlet/ServletService.java#3 $$Change: 788278 $";

  //Key used to look up the description information for service from the resource bundle
  public static final String SERVLET_INFO_KEY = "SERVLET_INFO";

  //-------------------------------------
  // Member Variables
  //-------------------------------------

  ServletConfig mServletConfig;
  /**
   * Overwritten by the constructor, so the info starts as "ServletService" until setServletInfo is
   * called.
   */
  String mServletInfo=null;

  //-------------------------------------
  // Constructor
  //-------------------------------------  

  public ServletService () {
    // Default description. Subclasses and configuration replace it through setServletInfo.
    mServletInfo = "ServletService";
  }

  //-------------------------------------
  // Properties
  //-------------------------------------  

  /**
   * The init method is called by the web application that this component
   * is running in.  This method should not be called by Nucleus.
   */
  public void init (ServletConfig pConfig) throws ServletException 
  {
    // The config is only stored. getServletConfig returns null until the container calls init.
    mServletConfig = pConfig;
  }

  /**
   * Returns the servlet config
   **/
  public ServletConfig getServletConfig()
  {
    return mServletConfig;
  }

  //-------------------------

  /**
   * This method should be implemented by the sub-class in order to provide a
   * service that can be called by other servlets or servlet components.
   */
  public abstract void service (ServletRequest pRequest, ServletResponse pResponse) 
    throws ServletException, IOException;
  
  //-------------------------

  /**
   * Returns the service description
   */
  public String getServletInfo() {
    return mServletInfo;
  }

  public void setServletInfo(String pServletInfo) {
    // Null is accepted and getServletInfo then returns null.
    mServletInfo = pServletInfo;
  }

  //-------------------------------------
  // Life Cycle Methods
  //-------------------------------------  

  /**
   * Called when the servlet is taken out of service.  Does nothing here.
   */
  public void destroy () {
  }

}
