/*
 * Wraps the container's request and layers Dynamo state over it. Parameter frames are searched
 * innermost first, before the container's parameters. Attributes can be built lazily, components
 * are looked up in request scopes, and paths can be overridden. Most HttpServletRequest methods
 * delegate to the wrapped request and give a neutral value when there is none. The shared-state
 * constructor lets a wrapper see the same frames, factories, permanent attributes and post-request
 * processors, while paths and scopes stay per object. Sessions come from an HttpSessionRequest
 * attribute when one is set, else from the wrapped request.
 */
package atg.servlet;

import atg.naming.NameContext;
import atg.naming.NameResolver;
import atg.nucleus.GenericContext;
import atg.nucleus.Nucleus;
import atg.nucleus.ResolveNameHelper;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ParameterName;
import atg.servlet.minimal.WebApplicationInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.security.SecureRandom;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The request the pipeline passes on. It wraps the container's request
 * (getRequest) and adds:
 * <ul>
 * <li>parameters set by page code (droplets, actors) in a stack of frames,
 *     looked up before the request's own parameters; a parameter whose
 *     value is a Servlet is an "oparam", rendered by serviceLocalParameter;
 * <li>attribute factories, which build an attribute's value the first time
 *     it is read, and permanent attributes kept per factory;
 * <li>name resolution of components in the request's scopes (it is a
 *     NameResolver), and the request scope;
 * <li>paths (servletPath, pathInfo, pathTranslated) the pipeline may reset;
 * <li>the matching DynamoHttpServletResponse, and the post-request
 *     processors to run once the request is done.
 * </ul>
 */
public class DynamoHttpServletRequest
  implements HttpServletRequest, NameResolver
{
  /** The attribute under which a session manager puts the HttpSessionRequest */
  public static final String SESSION_REQUEST_ATTRIBUTE = "javax.servlet.http.session-request";

  /** The session attribute holding the session confirmation number */
  public static final String SESSION_CONFIRMATION_NUMBER_ATTRIBUTE = "_dynSessConf";

  /**
   * One generator is shared by all requests for session confirmation numbers; SecureRandom makes
   * the values hard to predict.
   */
  static final SecureRandom sRandom = new SecureRandom();

  /**
   * Null for a request built without a container request. Each delegating method then falls back
   * to its own storage or a neutral value.
   */
  HttpServletRequest mRequest;
  DynamoHttpServletResponse mResponse;

  /** Parameter frames; the last one is the current frame */
  final List<Map<String, Object>> mFrames;

  /** Attributes, when there is no wrapped request */
  final Map<String, Object> mAttributes = new HashMap<>();
  /**
   * Factories by attribute name; a factory runs only when its attribute reads as null.
   */
  final Map<String, AttributeFactory> mAttributeFactories;
  /**
   * Names whose factory is running now, which stops a factory from re-entering itself through
   * getAttribute.
   */
  final Set<String> mAttributesBeingCreated;
  /**
   * Keyed by identity, not equals, so two equal factories still keep separate values.
   */
  final Map<AttributeFactory, Object> mPermanentAttributes;

  /** Post-request processors by name, in the order they were added */
  final LinkedHashMap<String, PostRequestProcessor> mPostRequestProcessors;

  String mServletPath;
  /**
   * Each path has a set flag, so setting a path to null still overrides the wrapped request's
   * value.
   */
  boolean mServletPathSet;
  String mPathInfo;
  boolean mPathInfoSet;
  String mPathTranslated;
  boolean mPathTranslatedSet;

  ResolveNameHelper mResolveNameHelper;
  ComponentName mContextNamePath;
  /**
   * Built lazily by getRequestScope.
   */
  NameContext mRequestScope;
  WebApplicationInterface mWebApplication;
  String mBaseDirectory;
  Object mExitTrackingHandler;
  ApplicationLogging mLog;

  //-------------------------------------
  public DynamoHttpServletRequest()
  {
    mFrames = new ArrayList<>();
    // There is always at least one frame, so setParameter and popFrame always have a current
    // frame.
    mFrames.add(new HashMap<String, Object>());
    mAttributeFactories = new HashMap<>();
    mAttributesBeingCreated = new HashSet<>();
    mPermanentAttributes = new IdentityHashMap<>();
    mPostRequestProcessors = new LinkedHashMap<>();
  }

  /**
   * Makes a request over pShared (for wrappers): it has the same parameter
   * frames, attribute factories, permanent attributes and post-request
   * processors, and the servlet request methods go to pShared.
   */
  protected DynamoHttpServletRequest(DynamoHttpServletRequest pShared)
  {
    // These collections are shared by reference, so a parameter or processor added through either
    // object shows in both.
    mFrames = pShared.mFrames;
    mAttributeFactories = pShared.mAttributeFactories;
    mAttributesBeingCreated = pShared.mAttributesBeingCreated;
    mPermanentAttributes = pShared.mPermanentAttributes;
    mPostRequestProcessors = pShared.mPostRequestProcessors;
    // The wrapped request is pShared itself, so attributes, headers and paths read here go through
    // pShared and its overrides.
    mRequest = pShared;
  }

  //-------------------------------------
  // the wrapped request and the response
  //-------------------------------------

  /** The container's request this one wraps */
  public HttpServletRequest getRequest() { return mRequest; }
  /**
   * Replacing the wrapped request changes where attributes are stored; values kept in mAttributes
   * are not carried over.
   */
  public void setRequest(HttpServletRequest pRequest) { mRequest = pRequest; }

  /** The response that goes with this request */
  public DynamoHttpServletResponse getResponse() { return mResponse; }
  public void setResponse(DynamoHttpServletResponse pResponse) { mResponse = pResponse; }

  //-------------------------------------
  // parameters
  //-------------------------------------

  /** Starts a new frame of parameters, hiding none of the current ones */
  public void pushFrame()
  {
    // The new frame starts empty, so lookups fall through to enclosing frames until a name is set
    // in it.
    mFrames.add(new HashMap<String, Object>());
  }

  /** Drops the parameters set since the matching pushFrame */
  public void popFrame()
  {
    // The bottom frame is never removed, only emptied, so an extra popFrame still leaves a frame
    // to write to.
    if (mFrames.size() > 1)
      mFrames.remove(mFrames.size() - 1);
    else
      mFrames.get(0).clear();
  }

  /**
   * Sets a parameter in the current frame; it is seen before the request's
   * own parameter of the same name. A null value hides that parameter.
   */
  public void setParameter(String pName, Object pValue)
  {
    // The value is stored even when null. A null entry stops lookups at this frame, which hides
    // the same name in enclosing frames and in the request.
    mFrames.get(mFrames.size() - 1).put(pName, pValue);
  }

  /**
   * Returns the parameter set by setParameter in the current frame or in an
   * enclosing one, or null.
   */
  public Object getLocalParameter(String pName)
  {
    // Frames are searched from the innermost out, and the first frame holding the name decides,
    // even when its value is null.
    for (int i = mFrames.size() - 1; i >= 0; i--) {
      Map<String, Object> frame = mFrames.get(i);
      if (frame.containsKey(pName))
        return frame.get(pName);
    }
    return null;
  }

  public Object getLocalParameter(ParameterName pName)
  {
    // Looks up by the ParameterName's plain name, so both forms share one lookup.
    return getLocalParameter(pName.getName());
  }

  /**
   * Returns the parameter as an object: a parameter set by setParameter, else
   * the request's parameter (a String, or a String[] when it has several
   * values).
   */
  public Object getObjectParameter(String pName)
  {
    // Same frame search as getLocalParameter; only a name set in no frame reaches the request's
    // own parameters.
    for (int i = mFrames.size() - 1; i >= 0; i--) {
      Map<String, Object> frame = mFrames.get(i);
      if (frame.containsKey(pName))
        return frame.get(pName);
    }
    if (mRequest == null)
      return null;
    String[] values = mRequest.getParameterValues(pName);
    if (values == null || values.length == 0)
      return null;
    // One value comes back as a plain String and several as the whole array; for example, ?a=1&a=2
    // gives {"1","2"}.
    return (values.length == 1) ? values[0] : values;
  }

  public Object getObjectParameter(ParameterName pName)
  {
    return getObjectParameter(pName.getName());
  }

  /**
   * Returns the parameter as a String: a parameter set by setParameter (as
   * its string form), else the request's parameter.
   */
  public String getParameter(String pName)
  {
    for (int i = mFrames.size() - 1; i >= 0; i--) {
      Map<String, Object> frame = mFrames.get(i);
      if (frame.containsKey(pName)) {
        Object value = frame.get(pName);
        // A non-String local value is given as its toString form; for an oparam that is the
        // Servlet's toString.
        return (value == null) ? null : value.toString();
      }
    }
    return (mRequest == null) ? null : mRequest.getParameter(pName);
  }

  /**
   * Renders the local parameter pName: an oparam (a Servlet) is serviced
   * with pRequest and pResponse, any other value is written to the
   * response. Returns false if no such local parameter is set.
   */
  public boolean serviceLocalParameter(String pName, ServletRequest pRequest,
                                       ServletResponse pResponse)
    throws ServletException, IOException
  {
    Object value = getLocalParameter(pName);
    // A parameter set to null counts as unset, and request parameters are never rendered here.
    if (value == null)
      return false;
    // The oparam is serviced with the request and response passed in, which need not be this
    // request.
    if (value instanceof Servlet) {
      ((Servlet) value).service(pRequest, pResponse);
    }
    else {
      String encoding = pResponse.getCharacterEncoding();
      // Written in the response's encoding, or ISO-8859-1 when it has none. getOutputStream throws
      // IllegalStateException if the response's writer has already been taken.
      pResponse.getOutputStream().write
        (value.toString().getBytes(encoding == null ? "ISO-8859-1" : encoding));
    }
    return true;
  }

  public boolean serviceLocalParameter(ParameterName pName, ServletRequest pRequest,
                                       ServletResponse pResponse)
    throws ServletException, IOException
  {
    return serviceLocalParameter(pName.getName(), pRequest, pResponse);
  }

  /**
   * Returns the parameters of the current frame (pAllFrames: of it and the
   * frames it is in, inner ones first) as a live map that leaves out null
   * values. It stays the view of that frame after the frame is popped.
   */
  public Map<String, Object> getCurrentFrameWithoutNulls(boolean pAllFrames)
  {
    // Snapshots the frame list, innermost first, so later pushes and pops do not change which
    // frames the view covers; changes inside those frames still show.
    final List<Map<String, Object>> frames = new ArrayList<>(mFrames);
    Collections.reverse(frames);
    if (!pAllFrames)
      frames.subList(1, frames.size()).clear();
    return new AbstractMap<String, Object>() {
      public Set<Map.Entry<String, Object>> entrySet() {
        // Rebuilt on every entrySet call. Inner frames win on duplicate names, and an inner null
        // hides an outer value, because the null is kept until the end and only then dropped.
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map<String, Object> frame : frames) {
          for (Map.Entry<String, Object> entry : frame.entrySet())
            if (!result.containsKey(entry.getKey()))
              result.put(entry.getKey(), entry.getValue());
        }
        result.values().removeIf(v -> v == null);
        // The view is read-only: the entry set cannot be changed, and AbstractMap's put throws.
        return Collections.unmodifiableMap(result).entrySet();
      }
    };
  }

  //-------------------------------------
  // attributes
  //-------------------------------------

  /**
   * Registers a factory that builds the value of attribute pName the first
   * time it is read while it is not set.
   */
  public void setAttributeFactory(String pName, AttributeFactory pFactory)
  {
    // Replaces an earlier factory for the same name; an attribute that is already set is not
    // rebuilt.
    mAttributeFactories.put(pName, pFactory);
  }

  /**
   * Returns the attribute; an unset attribute with a factory is built by the
   * factory and kept.
   */
  public Object getAttribute(String pName)
  {
    // Attributes live in the wrapped request when there is one, else in mAttributes.
    Object value = (mRequest == null) ? mAttributes.get(pName) : mRequest.getAttribute(pName);
    if (value == null) {
      AttributeFactory factory = mAttributeFactories.get(pName);
      // A factory reading its own attribute while it builds it sees no value.
      if (factory != null && mAttributesBeingCreated.add(pName)) {
        try {
          // The finally clears the mark even when the factory throws, so a later read can try
          // again.
          value = factory.createAttributeValue();
        }
        finally {
          mAttributesBeingCreated.remove(pName);
        }
        // A null result is not stored, so the factory runs again on the next read.
        if (value != null)
          setAttribute(pName, value);
      }
    }
    return value;
  }

  /**
   * Returns the attribute; with pUseFactory false, an unset attribute stays unset (its factory is
   * not run).
   */
  public Object getAttribute(String pName, boolean pUseFactory)
  {
    // With pUseFactory true, this is the same as getAttribute(pName).
    if (pUseFactory)
      return getAttribute(pName);
    return (mRequest == null) ? mAttributes.get(pName) : mRequest.getAttribute(pName);
  }

  public void setAttribute(String pName, Object pValue)
  {
    // Setting null removes the attribute, so a factory for that name builds it again on the next
    // read.
    if (pValue == null) {
      removeAttribute(pName);
      return;
    }
    if (mRequest == null)
      mAttributes.put(pName, pValue);
    else
      mRequest.setAttribute(pName, pValue);
  }

  public void removeAttribute(String pName)
  {
    if (mRequest == null)
      mAttributes.remove(pName);
    else
      mRequest.removeAttribute(pName);
  }

  public Enumeration getAttributeNames()
  {
    if (mRequest == null)
      return Collections.enumeration(new ArrayList<String>(mAttributes.keySet()));
    return mRequest.getAttributeNames();
  }

  /**
   * Returns the object kept under pKey for as long as this request object
   * lives; pKey builds it on first use.
   */
  public Object getPermanentAttribute(AttributeFactory pKey)
  {
    // Locked because wrappers share this map. The factory runs under the lock, so a key is built
    // once; a null result reads as unset and is rebuilt on every call.
    synchronized (mPermanentAttributes) {
      Object value = mPermanentAttributes.get(pKey);
      if (value == null) {
        value = pKey.createAttributeValue();
        mPermanentAttributes.put(pKey, value);
      }
      return value;
    }
  }

  //-------------------------------------
  // name resolution and scopes
  //-------------------------------------

  /** The helper that resolves names in the scopes of this request */
  public ResolveNameHelper getResolveNameHelper() { return mResolveNameHelper; }
  public void setResolveNameHelper(ResolveNameHelper pHelper) { mResolveNameHelper = pHelper; }

  /** The context relative names are resolved in; null for the root */
  public ComponentName getContextNamePath() { return mContextNamePath; }
  public void setContextNamePath(ComponentName pContextNamePath) { mContextNamePath = pContextNamePath; }

  /**
   * Resolves a component name in this request's scopes, creating the
   * component if needed.
   */
  public Object resolveName(String pName)
  {
    return resolveName(pName, true);
  }

  /**
   * Resolves a component name in this request's scopes: through the resolve
   * name helper when one is set, else in the global Nucleus.
   */
  public Object resolveName(String pName, boolean pCreate)
  {
    // A null name gives null instead of failing.
    if (pName == null)
      return null;
    ComponentName name = ComponentName.getComponentName(pName);
    // A helper, when set, takes over entirely, including relative names and pCreate.
    if (mResolveNameHelper != null)
      return mResolveNameHelper.resolveName(name, pCreate);
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    // No global Nucleus means there is nothing to resolve in, so the result is null.
    if (nucleus == null)
      return null;
    NameContext context = null;
    // A relative name is resolved in the component at mContextNamePath when that is a NameContext;
    // otherwise it is resolved from the root.
    if (!name.isAbsolute() && mContextNamePath != null) {
      // Looking up the context never creates it.
      Object o = nucleus.resolveName(mContextNamePath, null, false);
      if (o instanceof NameContext)
        context = (NameContext) o;
    }
    return nucleus.resolveName(name, context, pCreate);
  }

  /**
   * The name context of the request scope: the one the resolve name helper
   * gives for scope "request", else one made for this request.
   */
  public NameContext getRequestScope()
  {
    // Built once per request object and kept; setRequestScope replaces it.
    if (mRequestScope == null) {
      if (mResolveNameHelper != null)
        mRequestScope = mResolveNameHelper.getRootContextForScope("request");
      // When the helper has no request scope, a fresh context holds this request under
      // OriginatingRequest, so components in that scope can find the request.
      if (mRequestScope == null) {
        mRequestScope = new GenericContext();
        mRequestScope.putElement("OriginatingRequest", this);
      }
    }
    return mRequestScope;
  }
  public void setRequestScope(NameContext pRequestScope) { mRequestScope = pRequestScope; }

  //-------------------------------------
  // paths
  //-------------------------------------

  public String getServletPath()
  {
    // Once set, even to null, the override wins. With no wrapped request, only the field is
    // returned.
    if (mServletPathSet || mRequest == null)
      return mServletPath;
    return mRequest.getServletPath();
  }
  public void setServletPath(String pServletPath)
  {
    mServletPath = pServletPath;
    // From now on, the wrapped request's servlet path is never read for this object.
    mServletPathSet = true;
  }

  public String getPathInfo()
  {
    if (mPathInfoSet || mRequest == null)
      return mPathInfo;
    return mRequest.getPathInfo();
  }
  public void setPathInfo(String pPathInfo)
  {
    mPathInfo = pPathInfo;
    mPathInfoSet = true;
  }

  public String getPathTranslated()
  {
    if (mPathTranslatedSet || mRequest == null)
      return mPathTranslated;
    return mRequest.getPathTranslated();
  }
  public void setPathTranslated(String pPathTranslated)
  {
    mPathTranslated = pPathTranslated;
    mPathTranslatedSet = true;
  }

  /** The request URI followed by "?" and the query string, if there is one */
  public String getRequestURIWithQueryString()
  {
    String uri = getRequestURI();
    String query = getQueryString();
    // For example, /shop/cart and id=7 give /shop/cart?id=7; an empty query string still adds the
    // "?".
    return (query == null) ? uri : uri + "?" + query;
  }

  /**
   * Encodes a link of a page of this request: a relative link is put under
   * the base directory (if set), and the response adds the session id when
   * the session is tracked by URL.
   */
  public String encodeURL(String pURL)
  {
    String url = pURL;
    // Only plain relative links are rewritten. Anything with a colon, site-absolute paths and
    // fragment links stay as they are. For example, base /store and cart.jsp give /store/cart.jsp.
    if (mBaseDirectory != null && url.indexOf(':') < 0 && !url.startsWith("/")
        && !url.startsWith("#")) {
      url = mBaseDirectory.endsWith("/") ? mBaseDirectory + url : mBaseDirectory + "/" + url;
    }
    // Session id encoding is left to the response; without a response the link is only rebased.
    return (mResponse == null) ? url : mResponse.encodeURL(url);
  }

  /** The directory relative links of the page are rewritten under; null for none */
  public String getBaseDirectory() { return mBaseDirectory; }
  public void setBaseDirectory(String pBaseDirectory) { mBaseDirectory = pBaseDirectory; }

  /** The handler that tracks links leaving the site; null for none */
  public Object getExitTrackingHandler() { return mExitTrackingHandler; }
  public void setExitTrackingHandler(Object pHandler) { mExitTrackingHandler = pHandler; }

  /** The web application serving this request */
  public WebApplicationInterface getWebApplication() { return mWebApplication; }
  public void setWebApplication(WebApplicationInterface pWebApplication) { mWebApplication = pWebApplication; }

  /**
   * A dispatcher for pPath in another web application's context; it unwraps
   * Dynamo requests and responses.
   */
  public RequestDispatcher getRequestDispatcher(ServletContext pContext, String pPath)
  {
    RequestDispatcher dispatcher = pContext.getRequestDispatcher(pPath);
    // A null from the context, when it has no dispatcher for the path, is passed on as null.
    return (dispatcher == null) ? null : new WrappingRequestDispatcher(dispatcher, pContext);
  }

  //-------------------------------------
  // sessions
  //-------------------------------------

  /**
   * The session side of this request: the one a session manager set, else
   * the container's. With pCreate, a request that can get no session
   * raises IllegalStateException.
   */
  public HttpSessionRequest getSessionRequest(boolean pCreate)
  {
    HttpSessionRequest sessionRequest;
    // Reading the attribute can run its factory.
    Object value = getAttribute(SESSION_REQUEST_ATTRIBUTE);
    if (value instanceof HttpSessionRequest)
      sessionRequest = (HttpSessionRequest) value;
    else if (mRequest != null)
      sessionRequest = mRequest::getSession;
    else
      sessionRequest = pNew -> null;
    // With pCreate, a session is made now. With no wrapped request and no session manager, this
    // always throws.
    if (pCreate && sessionRequest.getSession(true) == null)
      throw new IllegalStateException("no session available for " + getRequestURI());
    return sessionRequest;
  }

  public HttpSession getSession(boolean pCreate)
  {
    // While the session-request factory is running, its attribute is not read, so a factory that
    // asks for the session gets the container's session instead of recursing.
    if (!mAttributesBeingCreated.contains(SESSION_REQUEST_ATTRIBUTE)) {
      Object value = getAttribute(SESSION_REQUEST_ATTRIBUTE);
      if (value instanceof HttpSessionRequest)
        return ((HttpSessionRequest) value).getSession(pCreate);
    }
    // Falls back to the container's session, or null when there is no wrapped request.
    return (mRequest == null) ? null : mRequest.getSession(pCreate);
  }

  public HttpSession getSession()
  {
    return getSession(true);
  }

  /**
   * The session's confirmation number, which forms send back to show they
   * come from this session; made at random on first use.
   */
  public long getSessionConfirmationNumber()
  {
    // Asks for a session to be created; 0 comes back only when even that gives none.
    HttpSession session = getSession(true);
    if (session == null)
      return 0L;
    // The check and the store run under the session's monitor, so threads holding the same session
    // object cannot both store a number.
    synchronized (session) {
      Long number = (Long) session.getAttribute(SESSION_CONFIRMATION_NUMBER_ATTRIBUTE);
      if (number == null) {
        // Any long can come out, including 0 and negative values.
        number = Long.valueOf(sRandom.nextLong());
        session.setAttribute(SESSION_CONFIRMATION_NUMBER_ATTRIBUTE, number);
      }
      return number.longValue();
    }
  }

  //-------------------------------------
  // post-request processors
  //-------------------------------------

  /**
   * Adds a processor under pName; a processor already added under that
   * name stays and pProcessor is dropped.
   */
  void addPostRequestProcessor(String pName, PostRequestProcessor pProcessor)
  {
    synchronized (mPostRequestProcessors) {
      // The first processor under a name is kept, and later ones under the same name are ignored
      // until the processors are taken.
      if (!mPostRequestProcessors.containsKey(pName))
        mPostRequestProcessors.put(pName, pProcessor);
    }
  }

  /** Takes the processors added so far, last added first */
  List<PostRequestProcessor> takePostRequestProcessors()
  {
    synchronized (mPostRequestProcessors) {
      List<PostRequestProcessor> list = new ArrayList<>(mPostRequestProcessors.values());
      // Clearing under the lock hands each processor out once; processors added afterwards go to
      // the next take.
      mPostRequestProcessors.clear();
      // For example, A, B and C added in that order come back as C, B, A.
      Collections.reverse(list);
      return list;
    }
  }

  //-------------------------------------
  // logging, to the request's log (the global Nucleus unless set)
  //-------------------------------------

  public ApplicationLogging getLog()
  {
    // Falls back to the global Nucleus, which may be null; the log methods below then do nothing.
    return (mLog != null) ? mLog : Nucleus.getGlobalNucleus();
  }
  public void setLog(ApplicationLogging pLog) { mLog = pLog; }

  public boolean isLoggingWarning() { return getLog() != null && getLog().isLoggingWarning(); }
  public boolean isLoggingError() { return getLog() != null && getLog().isLoggingError(); }
  public void logWarning(String pMessage) { if (getLog() != null) getLog().logWarning(pMessage); }
  public void logError(String pMessage) { if (getLog() != null) getLog().logError(pMessage); }
  public void logError(String pMessage, Throwable pThrowable)
  {
    if (getLog() != null) getLog().logError(pMessage, pThrowable);
  }

  //-------------------------------------
  // the rest of HttpServletRequest, from the wrapped request
  //-------------------------------------

  public String getAuthType() { return (mRequest == null) ? null : mRequest.getAuthType(); }
  public Cookie[] getCookies() { return (mRequest == null) ? null : mRequest.getCookies(); }
  /**
   * With no wrapped request this gives -1, the servlet value for an absent date header.
   */
  public long getDateHeader(String pName) { return (mRequest == null) ? -1 : mRequest.getDateHeader(pName); }
  public String getHeader(String pName) { return (mRequest == null) ? null : mRequest.getHeader(pName); }
  public Enumeration getHeaders(String pName)
  {
    return (mRequest == null) ? Collections.emptyEnumeration() : mRequest.getHeaders(pName);
  }
  public Enumeration getHeaderNames()
  {
    return (mRequest == null) ? Collections.emptyEnumeration() : mRequest.getHeaderNames();
  }
  public int getIntHeader(String pName) { return (mRequest == null) ? -1 : mRequest.getIntHeader(pName); }
  public String getMethod() { return (mRequest == null) ? null : mRequest.getMethod(); }
  /**
   * With no wrapped request this gives an empty context path, as for the root context.
   */
  public String getContextPath() { return (mRequest == null) ? "" : mRequest.getContextPath(); }
  public String getQueryString() { return (mRequest == null) ? null : mRequest.getQueryString(); }
  public String getRemoteUser() { return (mRequest == null) ? null : mRequest.getRemoteUser(); }
  public boolean isUserInRole(String pRole) { return mRequest != null && mRequest.isUserInRole(pRole); }
  public Principal getUserPrincipal() { return (mRequest == null) ? null : mRequest.getUserPrincipal(); }
  public String getRequestedSessionId() { return (mRequest == null) ? null : mRequest.getRequestedSessionId(); }
  public String getRequestURI() { return (mRequest == null) ? null : mRequest.getRequestURI(); }
  public StringBuffer getRequestURL() { return (mRequest == null) ? null : mRequest.getRequestURL(); }
  public boolean isRequestedSessionIdValid() { return mRequest != null && mRequest.isRequestedSessionIdValid(); }
  public boolean isRequestedSessionIdFromCookie() { return mRequest != null && mRequest.isRequestedSessionIdFromCookie(); }
  public boolean isRequestedSessionIdFromURL() { return mRequest != null && mRequest.isRequestedSessionIdFromURL(); }
  /** @deprecated as in HttpServletRequest */
  public boolean isRequestedSessionIdFromUrl() { return isRequestedSessionIdFromURL(); }
  public String getCharacterEncoding() { return (mRequest == null) ? null : mRequest.getCharacterEncoding(); }
  public void setCharacterEncoding(String pEnc) throws UnsupportedEncodingException
  {
    if (mRequest != null) mRequest.setCharacterEncoding(pEnc);
  }
  public int getContentLength() { return (mRequest == null) ? -1 : mRequest.getContentLength(); }
  public String getContentType() { return (mRequest == null) ? null : mRequest.getContentType(); }
  public ServletInputStream getInputStream() throws IOException { return mRequest.getInputStream(); }
  public Enumeration getParameterNames()
  {
    return (mRequest == null) ? Collections.emptyEnumeration() : mRequest.getParameterNames();
  }
  public String[] getParameterValues(String pName)
  {
    return (mRequest == null) ? null : mRequest.getParameterValues(pName);
  }
  public Map getParameterMap() { return (mRequest == null) ? Collections.emptyMap() : mRequest.getParameterMap(); }
  public String getProtocol() { return (mRequest == null) ? null : mRequest.getProtocol(); }
  public String getScheme() { return (mRequest == null) ? null : mRequest.getScheme(); }
  public String getServerName() { return (mRequest == null) ? null : mRequest.getServerName(); }
  public int getServerPort() { return (mRequest == null) ? -1 : mRequest.getServerPort(); }
  public BufferedReader getReader() throws IOException { return mRequest.getReader(); }
  public String getRemoteAddr() { return (mRequest == null) ? null : mRequest.getRemoteAddr(); }
  public String getRemoteHost() { return (mRequest == null) ? null : mRequest.getRemoteHost(); }
  /**
   * Without a wrapped request the server's default locale stands in, and getLocales gives just
   * that one locale.
   */
  public Locale getLocale() { return (mRequest == null) ? Locale.getDefault() : mRequest.getLocale(); }
  public Enumeration getLocales()
  {
    return (mRequest == null) ? Collections.enumeration(List.of(Locale.getDefault())) : mRequest.getLocales();
  }
  public boolean isSecure() { return mRequest != null && mRequest.isSecure(); }
  public RequestDispatcher getRequestDispatcher(String pPath)
  {
    return (mRequest == null) ? null : mRequest.getRequestDispatcher(pPath);
  }
  /** @deprecated as in ServletRequest */
  public String getRealPath(String pPath) { return (mRequest == null) ? null : mRequest.getRealPath(pPath); }
  public int getRemotePort() { return (mRequest == null) ? -1 : mRequest.getRemotePort(); }
  public String getLocalName() { return (mRequest == null) ? null : mRequest.getLocalName(); }
  public String getLocalAddr() { return (mRequest == null) ? null : mRequest.getLocalAddr(); }
  public int getLocalPort() { return (mRequest == null) ? -1 : mRequest.getLocalPort(); }

  public String toString()
  {
    // For example, DynamoHttpServletRequest(GET /index.jsp); both parts read null when there is no
    // wrapped request.
    return "DynamoHttpServletRequest(" + getMethod() + " " + getRequestURI() + ")";
  }
}
