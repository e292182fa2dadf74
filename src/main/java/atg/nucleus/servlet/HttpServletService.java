package atg.nucleus.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This abstract class adds an HTTP version of the service
 * interface method.
 */

public abstract class HttpServletService extends ServletService 
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/servlet/HttpServletService.java#2 $$Change: 768621 $";

  /**
   * Calls the other service method, if the given request and response
   * are of type HttpServletRequest and HttpServletResponse.
   */
  public void service(ServletRequest pRequest, ServletResponse pResponse) 
    throws ServletException, IOException
  {
    HttpServletRequest  hreq;
    HttpServletResponse hres;

    // If either object is not the HTTP type, the request is dropped. Nothing is written to the
    // response and no exception reaches the caller.
    try {
      hreq = (HttpServletRequest) pRequest;
      hres = (HttpServletResponse) pResponse;
    }
    catch (ClassCastException cce) {
      return;
    }

    // The casts are what make this call pick the HTTP overload. Without them it would call this
    // method again.
    service(hreq, hres);
  }

  /**
   * Called to process the HTTP request/response pair. 
   *
   */
  public abstract void service(HttpServletRequest pRequest,
                               HttpServletResponse pResponse)
    throws ServletException, IOException;

}
