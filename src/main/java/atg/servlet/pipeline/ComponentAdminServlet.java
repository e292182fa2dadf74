/*
 * Maps the request's path info to a Nucleus component and passes the request to that component's
 * admin servlet, or to a properties-page servlet when the component offers none.
 */
package atg.servlet.pipeline;

import atg.nucleus.AdminableService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The route to the admin screens. Placed in a dispatcher's map under a
 * servlet path (e.g. /nucleus), it takes the rest of the path as a component
 * name, resolves it in Nucleus and serves the component's admin servlet; a
 * component that has none gets a page of its properties. "/" is Nucleus
 * itself. A name that resolves to nothing is answered with 404.
 */
public class ComponentAdminServlet extends PipelineableServletImpl
{
  @Override
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException
  {
    String name = pRequest.getPathInfo();
    // Trailing slashes are stripped, but a lone "/" is kept: "/atg/Foo//" becomes "/atg/Foo".
    while (name != null && name.length() > 1 && name.endsWith("/"))
      name = name.substring(0, name.length() - 1);
    // Uses the global Nucleus when this servlet has none. With neither, every name, "/" included,
    // gets a 404.
    Nucleus nucleus = getNucleus() != null ? getNucleus() : Nucleus.getGlobalNucleus();
    Object component = null;
    if (nucleus != null)
      component = (name == null || name.length() == 0 || "/".equals(name)) ?
        nucleus : nucleus.resolveName(name);
    if (component == null) {
      pResponse.sendError(HttpServletResponse.SC_NOT_FOUND, "No component " + name);
      return;
    }
    Servlet admin = (component instanceof AdminableService) ?
      ((AdminableService)component).getAdminServlet() : null;
    // A new PropertiesAdminServlet is built on each request for a component that has no admin
    // servlet of its own.
    if (admin == null)
      admin = new PropertiesAdminServlet(component, nucleus);
    admin.service(pRequest, pResponse);
  }

  /** The admin page of a component without one of its own: its properties */
  static class PropertiesAdminServlet extends ServiceAdminServlet {
    PropertiesAdminServlet(Object pService, Nucleus pNucleus) {
      super(pService, pNucleus);
    }
    @Override
    protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse,
                              ServletOutputStream pOut) {
    }
  }
}
