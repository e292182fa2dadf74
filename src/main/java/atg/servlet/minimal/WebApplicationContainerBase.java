package atg.servlet.minimal;

import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.pipeline.PipelineableServletImpl;

import javax.servlet.ServletContext;

/**
 * Singleton base class of the web application container,
 * providing services to J2EE application components.
 * 
 *
 */

public class WebApplicationContainerBase
  extends GenericService
{
  //-------------------------------------
  /** Class version string */
  
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/minimal/WebApplicationContainerBase.java#2 $$Change: 768621 $";
  
  /**
   * Set by the constructor and never cleared.
   */
  static WebApplicationContainerBase sWebApplicationContainerBase = null;

  public static WebApplicationContainerBase getWebApplicationContainerBase()
  {
    return sWebApplicationContainerBase;
  }
  
  /**
   * Asserts the singleton nature of WebApplicationContainerBase.
   * <P>
   * @exception IllegalStateException if attempt is made to instantiate 2 J2EE
   * container base objects.
   */
  
  protected WebApplicationContainerBase()
  {
    // The constructor registers this instance, so constructing a second one throws.
    if (sWebApplicationContainerBase != null)
      throw new IllegalStateException
        ("Attempt to instantiate two WebApplicationContainerBases");

    sWebApplicationContainerBase = this;
  }

  //--------------------------------------------------
  // public methods
  //--------------------------------------------------
  public WebApplicationInterface
    getWebApplicationInterface(String pUriPath)
  {
    // default: no web application
    return null;
  }
  
  public boolean isWebApplicationsRunning()
  {
    return false;
  }

  
  /**
   * Returns null in this base class, so getContext yields null when a container of this class is
   * registered.
   */
  public ServletContext getDefaultServletContext()
  {
    return null;
  }

  public PipelineableServletImpl getDefaultDispatchServlet()
  {
    return null;
  }

  /**
   * Does nothing in this base class.
   */
  public void associateWebApplication
    (DynamoHttpServletRequest pRequest,
     DynamoHttpServletResponse pResponse)
  {
    return;
  }
  
  
  
}
