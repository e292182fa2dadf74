/*
 * Groups static helpers used around the request pipeline. The pipeline head sets the thread's
 * current request, which getDynamoRequest and getUserLocale fall back on. Post-request processors
 * are registered on the request and run once after it. getSessionNameContext ties a session to a
 * possibly shared SessionNameContext kept by NameContextManager, choosing the id from a parent
 * session id first. The server kind is fixed once, when the class loads, from a system property or
 * from which server classes can be loaded.
 */
package atg.servlet;

import atg.core.exception.BadValueException;
import atg.naming.DynamoSessionNameContext;
import atg.naming.NameContext;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;
import atg.servlet.minimal.J2EEContainerBase;
import atg.servlet.minimal.J2EEContainerBaseSingleton;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Static helpers of the request pipeline: the request being serviced by the
 * current thread (set by the pipeline head), post-request processors, the
 * session name context, the kind of server hosting the application, paths
 * of included requests, cookies and headers.
 */
public class ServletUtil
{
  /** Session attribute holding the SessionRestoredMarker of a restored session */
  public static final String SESSION_RESTORED_MARKER = "atg.servlet.SessionRestoredMarker";

  /** Request attribute holding the container's FilterChain, for the pipeline's tail */
  public static final String PAGE_FILTER_CHAIN_ATTRIBUTE = "atg.servlet.pageFilterChain";

  /** The session manager component */
  public static final String GENERIC_SESSION_MANAGER_PATH =
    "/atg/dynamo/servlet/sessiontracking/GenericSessionManager";

  /** Session attribute holding the session's name context (a WrappingSessionNameContext) */
  public static final String SESSION_NAME_CONTEXT_ATTRIBUTE = "atg.servlet.SessionNameContext";

  /** Request and session attribute naming the parent session, whose name context is shared */
  public static final String PARENT_SESSION_ID_ATTRIBUTE = "atg.servlet.parentSessionId";

  /** System property naming the server kind: dynamo, weblogic, websphere or generic */
  public static final String SERVER_KIND_PROPERTY = "atg.servlet.serverKind";

  /**
   * One slot per thread. The request must be cleared with setCurrentRequest(null) when servicing
   * ends, or a pooled thread keeps the old request into its next one.
   */
  static final ThreadLocal<DynamoHttpServletRequest> sCurrentRequest = new ThreadLocal<>();

  /**
   * Computed once at class initialization, so the property must be set before this class is first
   * used.
   */
  static final String sServerKind = findServerKind();

  //-------------------------------------
  // the current request
  //-------------------------------------

  /** The request the current thread is servicing, or null */
  public static DynamoHttpServletRequest getCurrentRequest()
  {
    return sCurrentRequest.get();
  }

  /**
   * Sets the request the current thread is servicing (the pipeline head
   * does); null clears it.
   */
  public static void setCurrentRequest(DynamoHttpServletRequest pRequest)
  {
    // remove drops the thread's entry instead of storing null.
    if (pRequest == null)
      sCurrentRequest.remove();
    else
      sCurrentRequest.set(pRequest);
  }

  /**
   * The Dynamo request for pRequest: pRequest itself, the Dynamo request
   * under its wrappers, or the current request if it wraps pRequest.
   */
  public static DynamoHttpServletRequest getDynamoRequest(ServletRequest pRequest)
  {
    ServletRequest request = pRequest;
    // Unwraps layer by layer until a DynamoHttpServletRequest is found or a request that is not a
    // wrapper ends the walk; a null input skips the loop.
    while (request != null) {
      if (request instanceof DynamoHttpServletRequest)
        return (DynamoHttpServletRequest) request;
      request = (request instanceof ServletRequestWrapper)
        ? ((ServletRequestWrapper) request).getRequest() : null;
    }
    DynamoHttpServletRequest current = getCurrentRequest();
    // Fallback for a request that sits directly under the current DynamoHttpServletRequest; the
    // identity check looks one level down only.
    if (current != null && pRequest != null && current.getRequest() == pRequest)
      return current;
    return null;
  }

  /** The locale of the current request's user, or the default locale */
  public static Locale getUserLocale()
  {
    DynamoHttpServletRequest request = getCurrentRequest();
    Locale locale = (request == null) ? null : request.getLocale();
    // Either no current request or a null locale from it gives the JVM default locale.
    return (locale == null) ? Locale.getDefault() : locale;
  }

  /**
   * The current user's profile, as held by the application server's J2EE
   * container base; null if no container base or no profile is set.
   */
  public static RepositoryItem getCurrentUserProfile()
  {
    J2EEContainerBase container = J2EEContainerBaseSingleton.getJ2EEContainerBase();
    return (container == null) ? null : container.getCurrentUserProfile();
  }

  //-------------------------------------
  // post-request processors
  //-------------------------------------

  /**
   * Registers pProcessor to run after pRequest has gone through the
   * pipeline. One processor is kept per name: a later one under the same
   * name is ignored.
   */
  public static void addPostRequestProcessor(DynamoHttpServletRequest pRequest,
                                             DynamoHttpServletResponse pResponse,
                                             PostRequestProcessor pProcessor,
                                             String pName)
  {
    pRequest.addPostRequestProcessor(pName, pProcessor);
  }

  /**
   * Runs the post-request processors of pRequest, the last registered
   * first, and forgets them. All run even if one fails; the first failure
   * is thrown afterwards.
   */
  public static void runPostRequestProcessors(DynamoHttpServletRequest pRequest,
                                              DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Exception failure = null;
    List<PostRequestProcessor> processors = pRequest.takePostRequestProcessors();
    for (PostRequestProcessor processor : processors) {
      try {
        processor.afterRequest(pRequest, pResponse);
      }
      catch (ServletException | IOException | RuntimeException exc) {
        // The first failure is kept to be rethrown and is not logged here; each later one is only
        // logged, and only when error logging is on.
        if (failure == null)
          failure = exc;
        else if (pRequest.isLoggingError())
          pRequest.logError("post-request processor " + processor + " failed", exc);
      }
    }
    // Rethrows each failure as its own type; the catch admits only these three kinds, so the final
    // cast cannot fail.
    if (failure instanceof ServletException)
      throw (ServletException) failure;
    if (failure instanceof IOException)
      throw (IOException) failure;
    if (failure != null)
      throw (RuntimeException) failure;
  }

  //-------------------------------------
  // sessions
  //-------------------------------------

  /** The session manager component of the global Nucleus, or null */
  public static Object getSessionManager()
  {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    return (nucleus == null) ? null : nucleus.resolveName(GENERIC_SESSION_MANAGER_PATH);
  }

  /**
   * Returns the name context of pSession's session scope, making it on
   * first use. Sessions with the same parent session id (the session's
   * attribute, else pRequest's) share one context.
   */
  public static NameContext getSessionNameContext(HttpServletRequest pRequest,
                                                  HttpSession pSession,
                                                  Nucleus pNucleus)
  {
    // Locks on the session object so that two requests holding it cannot both build and store a
    // wrapper.
    synchronized (pSession) {
      Object held = pSession.getAttribute(SESSION_NAME_CONTEXT_ATTRIBUTE);
      if (held instanceof DynamoSessionNameContext) {
        // A stored context is reused only if it is still valid for this session; otherwise a new
        // wrapper is made below.
        NameContext context = ((DynamoSessionNameContext) held).getValidNameContext(pSession);
        if (context != null)
          return context;
      }
      // Id order: the session's parent id, then the request's, then the session's own id, with an
      // empty id counting as none. Example: two sessions with parent id "P" share the context kept
      // under "P".
      String id = getParentSessionIdAttribute(pSession);
      if (id == null && pRequest != null)
        id = getParentSessionIdFromRequestAttribute(pRequest);
      if (id == null || id.length() == 0)
        id = pSession.getId();
      SessionNameContext context = NameContextManager.getOrCreateSessionNameContext(id, pNucleus);
      // Each session stores its own wrapper, while the SessionNameContext inside it may be shared
      // with other sessions.
      WrappingSessionNameContext wrapper = new WrappingSessionNameContext(context);
      pSession.setAttribute(SESSION_NAME_CONTEXT_ATTRIBUTE, wrapper);
      // Lets the context be found again by id once the session is restored.
      pSession.setAttribute(SESSION_RESTORED_MARKER, new SessionRestoredMarker(id));
      return wrapper;
    }
  }

  public static void setParentSessionIdRequestAttribute(HttpServletRequest pRequest, String pId)
  {
    pRequest.setAttribute(PARENT_SESSION_ID_ATTRIBUTE, pId);
  }

  public static String getParentSessionIdFromRequestAttribute(HttpServletRequest pRequest)
  {
    return (String) pRequest.getAttribute(PARENT_SESSION_ID_ATTRIBUTE);
  }

  public static void setParentSessionIdAttribute(HttpSession pSession, String pId)
  {
    pSession.setAttribute(PARENT_SESSION_ID_ATTRIBUTE, pId);
  }

  public static String getParentSessionIdAttribute(HttpSession pSession)
  {
    return (String) pSession.getAttribute(PARENT_SESSION_ID_ATTRIBUTE);
  }

  /**
   * True if the request's session is tracked by URL rewriting rather than
   * by a cookie.
   */
  public static boolean isUsingURLRewriting(DynamoHttpServletRequest pRequest)
  {
    // No session means no tracking, and a session id from a cookie wins even if the URL also
    // carried one.
    if (pRequest.getSession(false) == null || pRequest.isRequestedSessionIdFromCookie())
      return false;
    if (pRequest.isRequestedSessionIdFromURL())
      return true;
    DynamoHttpServletResponse response = pRequest.getResponse();
    // When the request flags give no answer, the response is asked to encode "/"; any change means
    // the session id would be put into URLs.
    return response != null && !"/".equals(response.encodeURL("/"));
  }

  //-------------------------------------
  // the hosting server
  //-------------------------------------

  static String findServerKind()
  {
    String kind = System.getProperty(SERVER_KIND_PROPERTY);
    // The property wins over probing and is trimmed and lower-cased: " Generic " gives "generic".
    // An unknown value makes isDynamoJ2EEServer, isWebSphere and isGenericJ2EEServer all false.
    if (kind != null)
      return kind.trim().toLowerCase();
    // Probes for server-specific classes in a fixed order, and the first one found decides. With
    // none found the kind is "generic"; "dynamo" is only ever set through the property.
    if (isLoadable("com.ibm.websphere.servlet.request.IRequest"))
      return "websphere";
    if (isLoadable("weblogic.servlet.internal.ServletRequestImpl"))
      return "weblogic";
    return "generic";
  }

  static boolean isLoadable(String pClassName)
  {
    try {
      // Passing false for initialize loads the class without initializing it; LinkageError covers
      // a class that is present but cannot be linked.
      Class.forName(pClassName, false, ServletUtil.class.getClassLoader());
      return true;
    }
    catch (ClassNotFoundException | LinkageError exc) {
      return false;
    }
  }

  /** True when the application runs in the product's own J2EE server */
  public static boolean isDynamoJ2EEServer() { return "dynamo".equals(sServerKind); }

  /** True when the application runs in WebSphere */
  public static boolean isWebSphere() { return "websphere".equals(sServerKind); }

  /** True when the application runs in another J2EE server (Jetty, Tomcat, JBoss...) */
  public static boolean isGenericJ2EEServer() { return "generic".equals(sServerKind); }

  //-------------------------------------
  // included requests
  //-------------------------------------

  /** True while pRequest is being serviced by an include */
  public static boolean inInclude(ServletRequest pRequest)
  {
    // The attribute is set by the container during an include, and by
    // GenericRequestDispatcher.include unless its request URI is null, in which case this reports
    // false.
    return pRequest.getAttribute("javax.servlet.include.request_uri") != null;
  }

  /** The context path of the included page in an include, else of the request */
  public static String getCurrentContextPath(HttpServletRequest pRequest, boolean pInInclude)
  {
    // In an include the attribute is returned as stored, so it may be null; outside an include,
    // the request's own value is used. The same holds for the two methods below.
    return pInInclude ? (String) pRequest.getAttribute("javax.servlet.include.context_path")
                      : pRequest.getContextPath();
  }

  /** The servlet path of the included page in an include, else of the request */
  public static String getCurrentServletPath(HttpServletRequest pRequest, boolean pInInclude)
  {
    return pInInclude ? (String) pRequest.getAttribute("javax.servlet.include.servlet_path")
                      : pRequest.getServletPath();
  }

  /** The path info of the included page in an include, else of the request */
  public static String getCurrentPathInfo(HttpServletRequest pRequest, boolean pInInclude)
  {
    return pInInclude ? (String) pRequest.getAttribute("javax.servlet.include.path_info")
                      : pRequest.getPathInfo();
  }

  //-------------------------------------
  // responses
  //-------------------------------------

  /** A cookie for the whole site */
  public static Cookie createCookie(String pName, String pValue)
  {
    Cookie cookie = new Cookie(pName, pValue);
    // Path "/" sends the cookie back for every path of the host; no max age is set, so the cookie
    // lasts only for the browser session.
    cookie.setPath("/");
    return cookie;
  }

  /**
   * Marks the response as content made for this request (e.g. with links
   * holding the session id), so that no cache keeps it.
   */
  public static void setDynamicContentHeaders(HttpServletRequest pRequest,
                                              HttpServletResponse pResponse)
  {
    pResponse.setHeader("Cache-Control", "no-cache");
    pResponse.setHeader("Pragma", "no-cache");
    pResponse.setDateHeader("Expires", 0L);
  }

  /** True if pEncoding encodes every character in one byte */
  public static boolean checkIsSingleByteEncoding(String pEncoding)
  {
    try {
      // Example: ISO-8859-1 needs at most one byte per character and gives true, while UTF-8 needs
      // up to three and gives false. Unknown or malformed names, and charsets that cannot encode,
      // give false.
      return Charset.forName(pEncoding).newEncoder().maxBytesPerChar() == 1.0f;
    }
    catch (IllegalArgumentException | UnsupportedOperationException exc) {
      return false;
    }
  }

  //-------------------------------------
  // servlet init parameters as bean properties
  //-------------------------------------

  /**
   * Sets the bean properties of pBean named by the init parameters of
   * pConfig, then those of pProperties (if not null), converting the text
   * with the property's editor. Parameters that name no writable property
   * are left alone.
   * @exception BadValueException if a value can't be converted or set
   */
  public static void setInitProperties(Object pBean, ServletConfig pConfig, Properties pProperties)
    throws BadValueException
  {
    BeanInfo info;
    try {
      // An introspection failure stops the whole call before any property is set.
      info = Introspector.getBeanInfo(pBean.getClass());
    }
    catch (IntrospectionException exc) {
      throw new BadValueException("can't introspect " + pBean.getClass().getName(), exc);
    }
    // Init parameters are applied first and pProperties second, so a name found in both ends with
    // the pProperties value.
    if (pConfig != null) {
      for (Enumeration<?> e = pConfig.getInitParameterNames(); e.hasMoreElements();) {
        String name = (String) e.nextElement();
        setProperty(pBean, info, name, pConfig.getInitParameter(name));
      }
    }
    if (pProperties != null) {
      for (String name : pProperties.stringPropertyNames())
        setProperty(pBean, info, name, pProperties.getProperty(name));
    }
  }

  static void setProperty(Object pBean, BeanInfo pInfo, String pName, String pValue)
    throws BadValueException
  {
    // Searches the descriptors for a writable property of that name; a name with no match, or a
    // read-only property, returns without any change.
    for (PropertyDescriptor descriptor : pInfo.getPropertyDescriptors()) {
      Method setter = descriptor.getWriteMethod();
      if (setter == null || !descriptor.getName().equals(pName))
        continue;
      Class<?> type = descriptor.getPropertyType();
      Object value;
      // Strings are passed as given. Other types are trimmed and converted by their editor, so "
      // 42 " becomes 42 for an int property.
      if (type == String.class)
        value = pValue;
      else {
        PropertyEditor editor = PropertyEditorManager.findEditor(type);
        if (editor == null)
          throw new BadValueException("no editor for property " + pName + " of type " + type.getName());
        try {
          editor.setAsText(pValue.trim());
        }
        catch (IllegalArgumentException exc) {
          throw new BadValueException("bad value for property " + pName + ": " + pValue, exc);
        }
        value = editor.getValue();
      }
      try {
        // A setter that throws is reported too, because invoke wraps its exception in an
        // InvocationTargetException, which is a ReflectiveOperationException.
        setter.invoke(pBean, value);
      }
      catch (ReflectiveOperationException exc) {
        throw new BadValueException("can't set property " + pName + " to " + pValue, exc);
      }
      // Stops at the first matching descriptor, so the setter runs only once.
      return;
    }
  }
}
