/*
 * Dispatches a request to a path held in the dispatcher's fields, either through the web
 * application's own container dispatcher or to a Nucleus servlet. forward and include each build a
 * request view (ForwardedRequest, or QueryRequest for include) and hand it to dispatch, which
 * picks the target. include also sets the include attributes and restores them afterwards. The
 * inner request classes read the outer fields each time they are asked, so a change to those
 * fields during a dispatch shows through at once.
 */
package atg.servlet;

import atg.nucleus.Nucleus;
import atg.servlet.minimal.MinimalContainerUtil;
import atg.servlet.minimal.WebApplicationInterface;
import atg.servlet.wrappers.DynamoHttpServletRequestWrapper;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

/**
 * A request dispatcher of the minimal container, made by
 * MinimalContainerUtil for a target path. A forward shows the target's
 * paths (requestURI, contextPath, servletPath, pathInfo, queryString) in
 * place of the request's; an include shows them in the
 * javax.servlet.include.* attributes. The query string's parameters come
 * before the request's. The target is the web application's own dispatcher
 * for the path if there is a web application, else the Nucleus servlet
 * component at the path.
 */
public class GenericRequestDispatcher implements RequestDispatcher
{
  /**
   * Any of these may be null: getTargetPath and ForwardedRequest read a null path as empty, and a
   * null query string adds no parameters.
   */
  String mQueryString;
  String mPathInfo;
  String mRequestURI;
  String mServletPath;
  String mContextPath;
  WebApplicationInterface mWebApplication;

  public String getQueryString() { return mQueryString; }
  public void setQueryString(String pQueryString) { mQueryString = pQueryString; }

  public String getPathInfo() { return mPathInfo; }
  public void setPathInfo(String pPathInfo) { mPathInfo = pPathInfo; }

  public String getRequestURI() { return mRequestURI; }
  public void setRequestURI(String pRequestURI) { mRequestURI = pRequestURI; }

  public String getServletPath() { return mServletPath; }
  public void setServletPath(String pServletPath) { mServletPath = pServletPath; }

  public String getContextPath() { return mContextPath; }
  public void setContextPath(String pContextPath) { mContextPath = pContextPath; }

  public void setWebApplication(WebApplicationInterface pWebApplication) { mWebApplication = pWebApplication; }

  /** The target's path within its context: servlet path plus path info */
  String getTargetPath()
  {
    // Example: servlet path "/atg" and path info "/foo" give "/atg/foo"; both null give the empty
    // string.
    return (mServletPath == null ? "" : mServletPath) + (mPathInfo == null ? "" : mPathInfo);
  }

  public void forward(ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    // A committed response has already sent its headers, so a forward could not replace it;
    // resetBuffer then drops any output buffered so far, so the target starts clean.
    if (pResponse.isCommitted())
      throw new IllegalStateException("forward after the response was committed");
    pResponse.resetBuffer();
    dispatch(new ForwardedRequest((HttpServletRequest) pRequest), pRequest, pResponse, false);
  }

  public void include(ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    Map<String, Object> saved = new LinkedHashMap<>();
    String[][] values = {
      { "javax.servlet.include.request_uri", mRequestURI },
      { "javax.servlet.include.context_path", mContextPath },
      { "javax.servlet.include.servlet_path", mServletPath },
      { "javax.servlet.include.path_info", mPathInfo },
      { "javax.servlet.include.query_string", mQueryString } };
    for (String[] value : values) {
      // The old value is saved first, null for an absent attribute, so that a nested include puts
      // the outer include's values back.
      saved.put(value[0], pRequest.getAttribute(value[0]));
      if (value[1] == null)
        pRequest.removeAttribute(value[0]);
      else
        pRequest.setAttribute(value[0], value[1]);
    }
    try {
      dispatch(new QueryRequest((HttpServletRequest) pRequest), pRequest, pResponse, true);
    }
    finally {
      // Runs even if the target throws; a saved null removes the attribute, so after a top-level
      // include inInclude reports false again.
      for (Map.Entry<String, Object> entry : saved.entrySet()) {
        if (entry.getValue() == null)
          pRequest.removeAttribute(entry.getKey());
        else
          pRequest.setAttribute(entry.getKey(), entry.getValue());
      }
    }
  }

  void dispatch(HttpServletRequest pView, ServletRequest pRequest, ServletResponse pResponse,
                boolean pInclude)
    throws ServletException, IOException
  {
    // With a web application, its container dispatcher is tried first. The query string travels in
    // the path and the container parses it, so pRequest itself is passed and pView is not used on
    // this branch.
    if (mWebApplication != null && mWebApplication.getServletContext() != null) {
      ServletContext context = mWebApplication.getServletContext();
      String path = getTargetPath() + (mQueryString == null ? "" : "?" + mQueryString);
      RequestDispatcher dispatcher = context.getRequestDispatcher(path);
      // A GenericRequestDispatcher returned by the context is skipped so the request does not come
      // back through this class; it falls through to the Nucleus lookup instead.
      if (dispatcher != null && !(dispatcher instanceof GenericRequestDispatcher)) {
        if (pInclude)
          dispatcher.include(pRequest, pResponse);
        else
          dispatcher.forward(pRequest, pResponse);
        return;
      }
    }
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    // The lookup uses the target path without the query string. A missing Nucleus, a missing
    // component or one that is not a Servlet all end in a 404 whose message is the path.
    Object target = (nucleus == null) ? null : nucleus.resolveName(getTargetPath());
    if (!(target instanceof Servlet)) {
      ((HttpServletResponse) pResponse).sendError(HttpServletResponse.SC_NOT_FOUND, getTargetPath());
      return;
    }
    // Without a DynamoHttpServletRequest under pRequest, the servlet is serviced directly with
    // pView, outside the pipeline.
    DynamoHttpServletRequest dynRequest = ServletUtil.getDynamoRequest(pRequest);
    if (dynRequest != null) {
      // The wrapper keeps the DynamoHttpServletRequest's features but puts pView underneath, so
      // the target sees the dispatcher's paths and merged parameters; a response of another type
      // is swapped for the one the request holds.
      DynamoHttpServletRequestWrapper request = new DynamoHttpServletRequestWrapper(dynRequest);
      request.setRequest(pView);
      DynamoHttpServletResponse response = (pResponse instanceof DynamoHttpServletResponse)
        ? (DynamoHttpServletResponse) pResponse : dynRequest.getResponse();
      MinimalContainerUtil.dispatchToDynamoPipeline((Servlet) target, request, response, pInclude);
    }
    else
      ((Servlet) target).service(pView, pResponse);
  }

  /** The request with the query string's parameters before its own */
  class QueryRequest extends HttpServletRequestWrapper
  {
    final Map<String, String[]> mQueryParameters = new LinkedHashMap<>();

    QueryRequest(HttpServletRequest pRequest)
    {
      super(pRequest);
      if (mQueryString != null) {
        // Example: "a=1&b&&a=2&c=x=y" yields a -> ["1","2"], b -> [""] and c -> ["x=y"]. The empty
        // piece between the double ampersand is skipped, and only the first '=' splits a pair.
        for (String pair : mQueryString.split("&")) {
          if (pair.length() == 0)
            continue;
          int eq = pair.indexOf('=');
          String name = decode(eq < 0 ? pair : pair.substring(0, eq));
          String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
          String[] old = mQueryParameters.get(name);
          String[] values = (old == null) ? new String[1] : java.util.Arrays.copyOf(old, old.length + 1);
          values[values.length - 1] = value;
          mQueryParameters.put(name, values);
        }
      }
    }

    String decode(String pText)
    {
      try {
        // Decodes percent escapes and turns '+' into a space; a malformed escape such as a lone
        // '%' throws IllegalArgumentException, and the text is then returned undecoded.
        return java.net.URLDecoder.decode(pText, "UTF-8");
      }
      catch (java.io.UnsupportedEncodingException | IllegalArgumentException exc) {
        return pText;
      }
    }

    public String getParameter(String pName)
    {
      String[] values = getParameterValues(pName);
      return (values == null || values.length == 0) ? null : values[0];
    }

    public String[] getParameterValues(String pName)
    {
      String[] mine = mQueryParameters.get(pName);
      String[] theirs = super.getParameterValues(pName);
      if (mine == null)
        return theirs;
      if (theirs == null)
        return mine;
      // Example: query a=1 and request a=2 give ["1","2"], and getParameter gives "1"; the query's
      // values always come first.
      String[] all = java.util.Arrays.copyOf(mine, mine.length + theirs.length);
      System.arraycopy(theirs, 0, all, mine.length, theirs.length);
      return all;
    }

    public Enumeration getParameterNames()
    {
      // The HashSet merges names found in both sources, so the enumeration has no defined order.
      Set<String> names = new HashSet<>(mQueryParameters.keySet());
      for (Enumeration<?> e = super.getParameterNames(); e.hasMoreElements();)
        names.add((String) e.nextElement());
      return Collections.enumeration(names);
    }

    public Map getParameterMap()
    {
      // Rebuilt on every call from the merged names and values, so it is an unmodifiable snapshot.
      Map<String, String[]> map = new LinkedHashMap<>();
      for (Enumeration<?> e = getParameterNames(); e.hasMoreElements();) {
        String name = (String) e.nextElement();
        map.put(name, getParameterValues(name));
      }
      return Collections.unmodifiableMap(map);
    }
  }

  /** The request as the forward's target sees it: the dispatcher's paths */
  class ForwardedRequest extends QueryRequest
  {
    ForwardedRequest(HttpServletRequest pRequest) { super(pRequest); }

    public String getRequestURI() { return mRequestURI; }
    public StringBuffer getRequestURL()
    {
      StringBuffer url = new StringBuffer();
      // The port is always written, even the scheme's default, and the path is the dispatcher's
      // request URI rather than the original one.
      url.append(getScheme()).append("://").append(getServerName()).append(':')
        .append(getServerPort()).append(mRequestURI);
      return url;
    }
    public String getContextPath() { return mContextPath == null ? "" : mContextPath; }
    public String getServletPath() { return mServletPath == null ? "" : mServletPath; }
    public String getPathInfo() { return mPathInfo; }
    public String getQueryString() { return mQueryString; }
  }
}
