/*
 * An interface for components that supply an admin page as a servlet.
 */
package atg.nucleus;

import javax.servlet.Servlet;

/**
 * A component that has an admin page: a servlet that renders it.
 */
public interface AdminableService
{
  public Servlet getAdminServlet();
}
