package atg.servlet.minimal;

import javax.servlet.ServletContext;

/**
 * A web application as the minimal container sees it: its context path and
 * its servlet context.
 */
public interface WebApplicationInterface
{
  /** The context path of the web application, e.g. "/shop"; "" for the root */
  public String getContextPath();

  /** The servlet context of the web application */
  public ServletContext getServletContext();
}
