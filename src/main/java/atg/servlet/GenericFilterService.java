/*
 * Adapts a Nucleus component to the servlet Filter interface. doFilter narrows the request and
 * response to their HTTP forms and asks the subclass's doFilterRequest whether it served the
 * request. If it did not, or if either object is not HTTP, the chain is called once at the end.
 * init and destroy do nothing, so no FilterConfig is kept.
 */
package atg.servlet;

import atg.nucleus.GenericService;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A Nucleus component that is a servlet filter. Subclasses do their work
 * in doFilterRequest; unless that has served the request itself (returns
 * true), the request goes on down the chain.
 */
public abstract class GenericFilterService extends GenericService
  implements Filter
{
  public void init(FilterConfig pFilterConfig) throws ServletException {}

  public void destroy() {}

  public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain)
    throws IOException, ServletException
  {
    // Both checks are needed before the casts, so a plain ServletRequest or ServletResponse never
    // reaches doFilterRequest.
    if (pRequest instanceof HttpServletRequest && pResponse instanceof HttpServletResponse) {
      if (doFilterRequest((HttpServletRequest) pRequest, (HttpServletResponse) pResponse, pChain))
        return;
    }
    pChain.doFilter(pRequest, pResponse);
  }

  /**
   * Filters an HTTP request; returns true if it has served the request (so
   * the chain is not called here), false to pass it on.
   */
  public abstract boolean doFilterRequest(HttpServletRequest pRequest,
                                          HttpServletResponse pResponse,
                                          FilterChain pChain)
    throws IOException, ServletException;
}
