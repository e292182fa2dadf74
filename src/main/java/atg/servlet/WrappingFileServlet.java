package atg.servlet;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;

/**
 * This servlet is used to return the appropriate container-specific file servlet
 * for the application server being used.  The container classes are looked up
 * by name, falling back to the generic file servlet if none is found.
 *
 * @see weblogic.servlet.FileServlet
 * @see com.ibm.ws.webcontainer.servlet.SimpleFileServlet
 * @see atg.servlet.GenericFileServlet
 **/
public class 
WrappingFileServlet
extends HttpServlet
{

  /**
   * The first container file servlet class that loads is wrapped, checked in a fixed order, and
   * GenericFileServlet is used when neither loads.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/WrappingFileServlet.java#2 $$Change: 768621 $";

  //-------------------------------------
  // member variables: 
  //-------------------------------------

  private Servlet mWrappedServlet = null;

  //-------------------------------------
  // constants: 
  //-------------------------------------

  public static final String BEA_FILE_SERVLET_CLASS =
    "weblogic.servlet.FileServlet";
  
  public static final String IBM_FILE_SERVLET_CLASS =
    "com.ibm.ws.webcontainer.servlet.SimpleFileServlet";

  //-------------------------------------
  // methods: 
  //-------------------------------------
  
  private Class loadServletClass (String pClassName)
    throws ServletException
  {
    // Stays null when the class is not visible to the context class loader, so the caller can try
    // the next name.
    Class theClass = null;
    try {
      theClass = 
	Thread.currentThread().getContextClassLoader().loadClass(pClassName);
    } catch (ClassNotFoundException e) {
    }

    return theClass;
  }

  public void destroy ()
  {
    if (mWrappedServlet != null)
      mWrappedServlet.destroy();
  }

  public void init ()
    throws ServletException
  {
    // On a Dynamo J2EE server no container class is looked up at all.
    if (ServletUtil.isDynamoJ2EEServer()) {
      // in this case we're always using the generic file servlet, so
      // return it directly
      mWrappedServlet = new GenericFileServlet();
    } else {      
      // find out which file servlet to use
      Class servletClass = loadServletClass(BEA_FILE_SERVLET_CLASS);
      // The BEA class is tried first, so it wins if both happen to be loadable.
      if (servletClass == null)
	servletClass = loadServletClass(IBM_FILE_SERVLET_CLASS);
      
      try {
	// instantiate an instance of whatever container file servlet
	// we've found, or the generic one if the container servlet
	// doesn't exist
	if (servletClass != null)
	  mWrappedServlet = (HttpServlet)servletClass.newInstance();
	else 
	  mWrappedServlet = new GenericFileServlet();
      } catch (InstantiationException e) {
	// Instantiation failures fail servlet init instead of leaving no wrapped servlet.
	throw new ServletException(e);
      } catch (IllegalAccessException e) {
	throw new ServletException(e);
      }
    }
  }

  public void init (ServletConfig pConfig)
    throws ServletException
  {
    super.init(pConfig);
    // The wrapped servlet must exist before it can receive the same config below.
    init();
    if (mWrappedServlet != null) 
      mWrappedServlet.init(pConfig);
  }

  public void service (ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    // With no wrapped servlet the request is left without any output.
    if (mWrappedServlet != null)
      mWrappedServlet.service(pRequest, pResponse);
  }
}
