/*
 * Holds the name, servlet context and started flag of one web application, all set by the
 * constructor, with getters and no setters. The registry records it by name and passes it to
 * listeners inside events.
 */
package atg.service.webappregistry;

import javax.servlet.ServletContext;

/**
 * A web application known to the WebAppRegistry: its name, its servlet context and whether it
 * has started.
 */
public class WebApp
{
  String mName;
  ServletContext mServletContext;
  boolean mStarted;

  //-------------------------------------
  /**
   * @param pName the name of the web application
   * @param pServletContext its servlet context
   * @param pStarted true if it has started
   */
  public WebApp(String pName, ServletContext pServletContext, boolean pStarted)
  {
    mName = pName;
    mServletContext = pServletContext;
    mStarted = pStarted;
  }

  /** The name of the web application. */
  public String getName() { return mName; }

  /** The servlet context of the web application. */
  public ServletContext getServletContext() { return mServletContext; }

  /** True if the web application has started. */
  public boolean isStarted() { return mStarted; }

  /**
   * Gives, for example, WebApp(shop, started) for a started application named shop, and
   * WebApp(shop) otherwise.
   */
  @Override
  public String toString() { return "WebApp(" + mName + (mStarted ? ", started)" : ")"); }
}
