/*
 * Writes one component's admin page as HTML in a fixed order: a heading, the subclass's printAdmin
 * output, then a table of properties read through bean introspection. Property values go through
 * formatPropertyValue. It links components that have an absolute name to their own admin page,
 * formats arrays entry by entry through the formatter passed in, and hands dictionaries and all
 * other values to the shared static formatters. Text taken from the component goes through escape
 * before it is written.
 */
package atg.nucleus;

import atg.naming.AbsoluteNameable;
import atg.nucleus.annotation.Hidden;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Dictionary;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The admin page of one component, as HTML: a heading with the component's
 * name, class and description, what printAdmin writes (each subclass writes
 * its component's own operations), and a table of the component's properties.
 * The page is served at the component's path: the request's path info.
 */
public abstract class ServiceAdminServlet
  extends HttpServlet
  implements PropertyValueFormatter
{
  /** The component administered */
  protected Object mService;
  /** The Nucleus the component lives in; may be null */
  protected Nucleus mNucleus;

  /**
   * Shared by all instances; each call passes the outer formatter on, so nested values come back
   * to formatPropertyValue.
   */
  static final PropertyValueFormatter sStringFormatter = new StringPropertyValueFormatter();
  static final PropertyValueFormatter sDictionaryFormatter = new DictionaryPropertyValueFormatter();

  public ServiceAdminServlet(Object pService, Nucleus pNucleus)
  {
    mService = pService;
    mNucleus = pNucleus;
  }

  //-------------------------------------
  /**
   * Writes the page.
   */
  @Override
  protected void service(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // ServletOutputStream.print writes each char as one byte, so the page is ISO-8859-1
    pResponse.setContentType("text/html; charset=ISO-8859-1");
    ServletOutputStream out = pResponse.getOutputStream();
    // A component's absolute name comes first; otherwise the path info is used, and if that is
    // also null the class name becomes the title.
    String name = (mService instanceof AbsoluteNameable) ?
      ((AbsoluteNameable)mService).getAbsoluteName() : pRequest.getPathInfo();
    String title = escape(name == null ? mService.getClass().getName() : name);
    out.println("<html><head><title>" + title + "</title></head><body>");
    out.println("<h1>" + title + "</h1>");
    out.println("<p>Class " + escape(mService.getClass().getName()) + "</p>");
    // The description line is written only for a GenericService whose service info is not null.
    if (mService instanceof GenericService && ((GenericService)mService).getServiceInfo() != null)
      out.println("<p>" + escape(((GenericService)mService).getServiceInfo()) + "</p>");
    // The subclass's part comes before the property table; both write to the same stream before
    // the closing tags and the flush.
    printAdmin(pRequest, pResponse, out);
    printProperties(pRequest, pResponse, out);
    out.println("</body></html>");
    out.flush();
  }

  /**
   * Writes the component's own part of the page: its operations and state.
   */
  protected abstract void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse,
                                     ServletOutputStream pOut)
    throws ServletException, IOException;

  /**
   * Writes a table of the component's readable properties and their values;
   * properties whose getter is marked @Hidden are left out.
   */
  protected void printProperties(HttpServletRequest pRequest, HttpServletResponse pResponse,
                                 ServletOutputStream pOut)
    throws ServletException, IOException
  {
    PropertyDescriptor[] pds;
    try {
      pds = Introspector.getBeanInfo(mService.getClass()).getPropertyDescriptors();
    }
    catch (java.beans.IntrospectionException exc) {
      throw new ServletException(exc);
    }
    pOut.println("<h2>Properties</h2>");
    pOut.println("<table border><tr><th>Name</th><th>Value</th><th>Type</th></tr>");
    int row = 0;
    for (PropertyDescriptor pd : pds) {
      Method read = pd.getReadMethod();
      // Write-only properties, the "class" property and getters marked @Hidden are skipped.
      if (read == null || "class".equals(pd.getName()) || read.isAnnotationPresent(Hidden.class))
        continue;
      String value;
      try {
        value = formatObject(read.invoke(mService), pRequest);
      }
      catch (Exception exc) {
        // Method.invoke wraps a getter's exception in InvocationTargetException, so the cause is
        // shown; other failures are shown as they are, in italics in place of the value.
        value = "<i>" + escape(String.valueOf(exc.getCause() == null ? exc : exc.getCause())) + "</i>";
      }
      // row counts only the properties shown, so skipped ones don't break the even/odd
      // alternation.
      pOut.println("<tr class=\"" + (row++ % 2 == 0 ? "even" : "odd") + "\"><td>" +
                   escape(pd.getName()) + "</td><td>" + value + "</td><td>" +
                   escape(pd.getPropertyType() == null ? "" : pd.getPropertyType().getName()) +
                   "</td></tr>");
    }
    pOut.println("</table>");
  }

  //-------------------------------------
  /**
   * The URL of the admin page of the component named pName: the request's
   * context and servlet path followed by the name.
   */
  protected String formatServiceName(String pName, HttpServletRequest pRequest)
  {
    StringBuilder sb = new StringBuilder();
    // Null parts are skipped; for example, context "/dyn", servlet path "/admin" and name
    // "/atg/Foo" give "/dyn/admin/atg/Foo".
    if (pRequest.getContextPath() != null)
      sb.append(pRequest.getContextPath());
    if (pRequest.getServletPath() != null)
      sb.append(pRequest.getServletPath());
    if (pName != null)
      sb.append(pName);
    return sb.toString();
  }

  /**
   * HTML for a value: a link to the admin page of a named component, the
   * entries of an array, or the value's text.
   */
  protected String formatObject(Object pValue, HttpServletRequest pRequest)
  {
    // Passes this servlet as the formatter, so nested values come back through a subclass's
    // override.
    return formatPropertyValue(pValue, pRequest, this);
  }

  public String formatPropertyValue(Object pValue, HttpServletRequest pRequest,
                                    PropertyValueFormatter pFormatter)
  {
    if (pValue == null)
      return "null";
    // A named component becomes a link even if it is also an array or a dictionary; one whose name
    // is null falls through to the other cases.
    if (pValue instanceof AbsoluteNameable) {
      String name = ((AbsoluteNameable)pValue).getAbsoluteName();
      if (name != null)
        return "<a href=\"" + escape(formatServiceName(name, pRequest)) + "\">" +
          escape(name) + "</a>";
    }
    if (pValue.getClass().isArray()) {
      StringBuilder sb = new StringBuilder();
      // Each entry goes through pFormatter rather than straight to this method, and entries are
      // joined with <br>; an empty array gives an empty string.
      for (int i = 0; i < Array.getLength(pValue); i++)
        sb.append(i > 0 ? "<br>" : "")
          .append(pFormatter.formatPropertyValue(Array.get(pValue, i), pRequest, pFormatter));
      return sb.toString();
    }
    if (pValue instanceof Dictionary)
      return sDictionaryFormatter.formatPropertyValue(pValue, pRequest, pFormatter);
    return sStringFormatter.formatPropertyValue(pValue, pRequest, pFormatter);
  }

  public String formatLongPropertyValue(Object pValue, HttpServletRequest pRequest,
                                        PropertyValueFormatter pFormatter)
  {
    // Only dictionaries have a long form of their own; every other value reuses the short form.
    if (pValue instanceof Dictionary)
      return sDictionaryFormatter.formatLongPropertyValue(pValue, pRequest, pFormatter);
    return formatPropertyValue(pValue, pRequest, pFormatter);
  }

  static String escape(String pStr)
  {
    return atg.core.util.StringUtils.escapeHtmlString(pStr);
  }
}
