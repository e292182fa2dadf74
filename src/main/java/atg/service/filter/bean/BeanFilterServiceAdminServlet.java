/*
 * Renders the admin page section listing the bean filters registered with a BeanFilterService, one
 * table row per registry key showing that filter's class name. Nothing is printed unless the
 * service's display flag is set, and the table itself appears only when at least one filter is
 * registered.
 */
package atg.service.filter.bean;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The administration servlet for the BeanFilterService.  Displays
 * a description of all of the BeanFilter instances registered with
 * the BeanFilterService.
 */
public class BeanFilterServiceAdminServlet extends ServiceAdminServlet {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/BeanFilterServiceAdminServlet.java#2 $$Change: 768621 $";

  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  private BeanFilterService mBeanFilterService;
  
  public BeanFilterServiceAdminServlet(Object pService, Nucleus pNucleus) {
    super (pService, pNucleus);    
    
    // The cast requires the service passed in to be a BeanFilterService; any other object makes
    // construction fail with a ClassCastException after the superclass is set up.
    mBeanFilterService = (BeanFilterService)pService;
  }

  public BeanFilterService getBeanFilterService() {
    return mBeanFilterService;
  }
  
  @Override
  protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut) throws ServletException, IOException {
    // Returning here prints nothing at all, not even the heading, when display is off.
    if (!getBeanFilterService().isDisplayBeanFiltersInAdminServlet()) {
      return;
    }
    
    Map<String, BeanFilter> configMap = getBeanFilterService().getRegisteredBeanFilters();
    
    pOut.println("<h1>Bean Filters</h1>");
    
    // With a null or empty map only the heading is written, so an empty registry shows a bare
    // title.
    if (configMap != null && configMap.size() > 0) {
      pOut.println("<table border><tr><th>Class:FilterId</th><th>Bean Filter Class</th></tr>");        

      for (Map.Entry<String, BeanFilter> configMapEntry : configMap.entrySet()) {
        BeanFilter beanFilter = configMapEntry.getValue();
        
        // Only the filter's runtime class name is shown, not its configuration.
        pOut.println("<tr><td>" + configMapEntry.getKey() + "</td><td>" + beanFilter.getClass().getName() + "</td></tr>");
      }        
      
      pOut.println("</table>");
    }  
  }
  
}
