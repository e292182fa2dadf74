/*
 * Renders an HTML admin view of a servlet pipeline: a heading taken from a resource bundle, then a
 * definition list built by following getNextServlet from the administered service. The bundle is
 * loaded once in the constructor, and a failed load leaves it null, which makes every later
 * printAdmin call throw a ServletException. Dispatcher servlets in the chain also list each key of
 * their service map with its target.
 */
package atg.servlet.pipeline;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.nucleus.ServiceMap;
import atg.service.dynamo.LangLicense;

import java.io.IOException;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//--------------------------------------------
//
// A class for creating a PipelineableServlet administration servlet
//
//--------------------------------------------
public class PipelineableServletAdminServlet extends ServiceAdminServlet {
  //--------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/pipeline/PipelineableServletAdminServlet.java#2 $$Change: 768621 $";


  //--------------------------------------------
  //
  // Constants:
  //
  //--------------------------------------------

  // This is the key in the resource bundle for the
  // page title for admin pages
  //
  static public final String TITLE_KEY = "TITLE";

  // We look for our .properties resources in PipelineableServletResource
  //
  static final String MY_RESOURCES= "atg.servlet.pipeline.PipelineableServletResource";

  // This is the error message to indicate that we cannot find PipelineableServletResource
  //
  static final String MISSING_RESOURCE_ERROR =
    "Missing ResourceBundle: atg.servlet.pipeline.PipelineableServletResource";
  
    // This field contains resources that are specific to this class.
    //
    ResourceBundle mResources = null;

  //--------------------------------------------
  //
  // Method:  Constructor
  //
  //--------------------------------------------
  public PipelineableServletAdminServlet(PipelineableServlet pService, Nucleus pNucleus) {
    super(pService, pNucleus);
    
    // Initialize mResources
    //
    try {
        // The bundle locale comes from LangLicense.getLicensedDefault. Catching
        // MissingResourceException lets construction succeed, so a missing bundle only shows up
        // when a page is printed.
        mResources = ResourceBundle.getBundle(MY_RESOURCES, LangLicense.getLicensedDefault());
    } catch (MissingResourceException exc) {
        mResources = null;
    }
  }


  //--------------------------------------------
  // 
  // Method: printAdmin()
  //
  //--------------------------------------------
  protected void printAdmin(HttpServletRequest pRequest,
                            HttpServletResponse pResponse,
                            ServletOutputStream pOut)
    throws ServletException, IOException 
  {
    // Make sure we can find our resources
    //
    if (mResources == null) 
      throw new ServletException (MISSING_RESOURCE_ERROR);
    
    // If mService is not a PipelineableServlet, this method writes nothing.
    if (mService instanceof PipelineableServlet) {
      pOut.println ("<h2>"+
                    mResources.getString (TITLE_KEY)+
                    "</h2>");
      
      pOut.println("<dl>");
      
      Servlet servlet = (Servlet)mService;
      
      // The walk stops when a servlet has no successor or is not pipelineable. For A -> B -> C,
      // where C is not pipelineable, it prints "A ->", "B ->" and then "C".
      while (servlet != null) {
        pOut.print("<dt>"+formatObject(servlet, pRequest));
        if (servlet instanceof PipelineableServlet) {
          // servlet is advanced before the dispatcher check, so the servlet just printed is kept
          // here for that check.
          Servlet oldServlet = servlet;
          servlet = ((PipelineableServlet)servlet).getNextServlet();
          
          if (servlet != null) {
            // The arrow is written only when a successor exists, so the last entry has none.
            pOut.println (" ->");
          }
          
          if (oldServlet instanceof DispatcherPipelineableServlet) {
            ServiceMap mapping = ((DispatcherPipelineableServlet)oldServlet).getDispatcherServiceMap();
            if (mapping != null) {
              Enumeration keys = mapping.keys();
              while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                // Each mapping entry is indented under its dispatcher's entry and shows the key
                // and its formatted target in italics.
                pOut.println("<dd><i>" + key + " : " +
                             formatObject(mapping.get(key), pRequest) + "</i>");
              }
            }
          }
        }
        else
          servlet = null;
      }

      pOut.println("</dl>");
    }
  }
  
  
  //--------------------------------------------
} // end of class
