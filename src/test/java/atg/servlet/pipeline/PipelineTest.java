/*
 * Sends container-style GET requests to the DynamoHandler resolved from a Nucleus started from
 * src/main/config plus a test layer. Exchange builds proxy HttpServletRequest and
 * HttpServletResponse objects from its fields and runs them through sHead. It records the body,
 * content type, redirect, error code, added cookies and the session manager's count. session()
 * builds proxy HttpSessions that call valueBound on listener attributes. Probe keeps what it saw
 * in static fields that tests read once run returns, so tests must run one at a time. System.out
 * is silenced from start until stop.
 */
package atg.servlet.pipeline;

import static org.junit.Assert.*;

import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.sessiontracking.GenericSessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Requests through the pipeline as src/main/config builds it, from its head
 * DynamoHandler, with a test layer that maps /probe to a Probe servlet and
 * puts a page of links in place of the container's files.
 */
public class PipelineTest {

  /** Records what it sees of the request it is dispatched */
  public static class Probe extends PipelineableServletImpl {
    /**
     * Overwritten on each dispatch to Probe. A test expecting no dispatch clears sServletPath
     * first and checks that it is still null.
     */
    static String sThreadName, sServletPath, sPathInfo, sPathTranslated;
    static Object sBasket;
    @Override
    public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
      sThreadName = Thread.currentThread().getName();
      sServletPath = pRequest.getServletPath();
      sPathInfo = pRequest.getPathInfo();
      sPathTranslated = pRequest.getPathTranslated();
      // Resolves the session-scoped component through the request; the
      // sessionScopedComponentsAreOnePerSession test compares these objects across requests.
      sBasket = pRequest.resolveName("/test/Basket");
    }
  }

  /** Writes a page with a link, as the container would serve a file */
  public static class LinkPage extends PipelineableServletImpl {
    @Override
    public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws java.io.IOException {
      pResponse.setContentType("text/html");
      // The link is written plain. When the session id came in the URL, the body the container
      // receives has ;jsessionid added to it.
      pResponse.getOutputStream().print("<p><a href=\"next.html\">next</a></p>");
    }
  }

  static Nucleus sNucleus;
  static Servlet sHead;
  static PrintStream sStdout;

  @BeforeClass
  public static void start() throws Exception {
    sStdout = System.out;
    // Output goes to a discarding, auto-flushing stream until stop puts the saved sStdout back.
    System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/servlet/pipeline/config") });
    sHead = (Servlet)sNucleus.resolveName("/atg/dynamo/servlet/pipeline/DynamoHandler");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
    System.setOut(sStdout);
  }

  //-------------------------------------
  // A container's request and response

  /** What the container saw of one request */
  static class Exchange {
    String mUri;
    /**
     * The session id the client claims, or null. mSession is the container's session, which
     * getSession creates lazily when it is null.
     */
    String mRequestedId;
    HttpSession mSession;
    Map<String, Object> mAttributes = new HashMap<String, Object>();
    String mContentType;
    String mRedirect;
    /**
     * Stays 0 unless the pipeline calls sendError.
     */
    int mError;
    ByteArrayOutputStream mBody = new ByteArrayOutputStream();
    int mSessionCount;
    /**
     * Null means the client sent no cookies.
     */
    Cookie[] mCookies;
    List<Cookie> mAddedCookies = new ArrayList<Cookie>();

    Exchange(String pUri, String pRequestedId, HttpSession pSession) {
      mUri = pUri;
      mRequestedId = pRequestedId;
      mSession = pSession;
    }

    /** Sends the request through the pipeline head */
    Exchange run() throws Exception {
      // The request proxy answers from the Exchange's fields. Unlisted methods return false if
      // they return boolean, and null otherwise.
      HttpServletRequest req = (HttpServletRequest)Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class[] { HttpServletRequest.class }, (p, m, a) -> {
          switch (m.getName()) {
            case "getMethod": return "GET";
            case "getRequestURI": return mUri;
            case "getRequestURL": return new StringBuffer("http://localhost" + mUri);
            case "getContextPath": case "getServletPath": return "";
            // Context and servlet paths are empty, so the path info is the URI with everything
            // from the first ';' removed; "/probe/x;jsessionid=FIXED" gives "/probe/x".
            case "getPathInfo": return mUri.replaceFirst(";.*", "");
            case "getRemoteAddr": return "127.0.0.1";
            case "getScheme": return "http";
            case "getServerName": return "localhost";
            case "getServerPort": return 80;
            case "getRequestedSessionId": return mRequestedId;
            case "isRequestedSessionIdValid":
              // The requested id is valid only when a session exists with that id, so "FIXED" with
              // no session is invalid.
              return mSession != null && mSession.getId().equals(mRequestedId);
            // Any requested id counts as coming from the URL, and also from a cookie whenever
            // cookies are set. In the cookie test, both answers are therefore true.
            case "isRequestedSessionIdFromURL": return mRequestedId != null;
            case "isRequestedSessionIdFromCookie": return mCookies != null;
            case "getCookies": return mCookies;
            case "getSession":
              // getSession() or getSession(true) creates a session numbered from sSessionNumber,
              // such as S1 and then S2. getSession(false) returns null until a session exists.
              if (mSession == null && (a == null || (Boolean)a[0]))
                mSession = session("S" + (++sSessionNumber));
              return mSession;
            case "getAttribute": return mAttributes.get(a[0]);
            case "getParameter": {
              // Looks for name=value after '?' or '&' in the URI; with mUri "/p?x=1&y=2",
              // getParameter("y") returns "2". The name is used in the pattern without escaping.
              java.util.regex.Matcher param = java.util.regex.Pattern.compile("[?&]" + a[0] + "=([^&]*)").matcher(mUri);
              return param.find() ? param.group(1) : null;
            }
            case "setAttribute": mAttributes.put((String)a[0], a[1]); return null;
            case "removeAttribute": mAttributes.remove(a[0]); return null;
            case "getAttributeNames":
              return java.util.Collections.enumeration(mAttributes.keySet());
            case "getParameterNames": case "getHeaderNames":
              return java.util.Collections.emptyEnumeration();
            case "getParameterMap": return new HashMap<>();
            default: return m.getReturnType() == boolean.class ? false : null;
          }
        });
      ServletOutputStream out = new ServletOutputStream() {
          public void write(int b) { mBody.write(b); }
        };
      HttpServletResponse res = (HttpServletResponse)Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class[] { HttpServletResponse.class }, (p, m, a) -> {
          switch (m.getName()) {
            case "getOutputStream": return out;
            case "setContentType": mContentType = (String)a[0]; return null;
            case "getContentType": return mContentType;
            case "sendRedirect": mRedirect = (String)a[0]; return null;
            // Only the status code is kept; any message argument is ignored.
            case "sendError": mError = (Integer)a[0]; return null;
            case "addCookie": mAddedCookies.add((Cookie)a[0]); return null;
            case "getCharacterEncoding": return "ISO-8859-1";
            case "encodeURL": case "encodeRedirectURL":
              // URLs are rewritten only when a session exists and the client sent an id;
              // "next.html" with session S1 becomes "next.html;jsessionid=S1".
              return (mSession != null && mRequestedId != null) ?
                a[0] + ";jsessionid=" + mSession.getId() : a[0];
            default: return m.getReturnType() == boolean.class ? false : null;
          }
        });
      sHead.service(req, res);
      // The count is taken after the request, so tests can compare counts from one exchange to the
      // next.
      mSessionCount = sessionManager().getSessionCount();
      return this;
    }

    String body() throws Exception { return mBody.toString("ISO-8859-1"); }
  }

  /**
   * Numbers the sessions created by getSession. It is shared by every test and never reset.
   */
  static int sSessionNumber;

  /** A container session, telling its attributes when they are bound */
  static HttpSession session(String pId) {
    Map<String, Object> attributes = new HashMap<String, Object>();
    HttpSession[] self = new HttpSession[1];
    self[0] = (HttpSession)Proxy.newProxyInstance(
      PipelineTest.class.getClassLoader(), new Class[] { HttpSession.class }, (p, m, a) -> {
        switch (m.getName()) {
          case "getId": return pId;
          case "isNew": return false;
          case "getMaxInactiveInterval": return 1800;
          case "getAttribute": return attributes.get(a[0]);
          case "getAttributeNames": return java.util.Collections.enumeration(attributes.keySet());
          case "setAttribute":
            attributes.put((String)a[0], a[1]);
            if (a[1] instanceof HttpSessionBindingListener)
              ((HttpSessionBindingListener)a[1]).valueBound(
                new HttpSessionBindingEvent(self[0], (String)a[0], a[1]));
            return null;
          // Identity-based hashCode and equals make each proxy a distinct object. The default null
          // could not be unboxed for these primitive returns.
          case "hashCode": return System.identityHashCode(p);
          case "equals": return p == a[0];
          default: return null;
        }
      });
    return self[0];
  }

  static GenericSessionManager sessionManager() {
    return (GenericSessionManager)
      sNucleus.resolveName("/atg/dynamo/servlet/sessiontracking/GenericSessionManager");
  }

  //-------------------------------------

  @Test
  public void requestGoesThroughEveryPipelineServletToItsServlet() throws Exception {
    String name = Thread.currentThread().getName();
    new Exchange("/probe/x", null, null).run();
    // While the request is handled, the pipeline renames the thread with the client address and
    // path appended. Afterwards the original name is back.
    assertEquals(name + ":ipaddr=127.0.0.1;path=/probe/x", Probe.sThreadName);
    assertEquals(name, Thread.currentThread().getName());
    // The test layer's /probe mapping splits "/probe/x" into servlet path "/probe" and path info
    // "/x".
    assertEquals("/probe", Probe.sServletPath);
    assertEquals("/x", Probe.sPathInfo);
    assertEquals("src/main/webapp", Probe.sPathTranslated);
  }

  @Test
  public void aRequestForAnUnknownSessionIdIsRedirectedWithoutIt() throws Exception {
    // Cleared so the assertion below shows that Probe was not reached at all.
    Probe.sServletPath = null;
    // The client offers FIXED in the URL but no such session exists. The pipeline redirects to the
    // same URL without the id and creates no session.
    Exchange ex = new Exchange("/probe/x;jsessionid=FIXED", "FIXED", null).run();
    assertEquals("http://localhost/probe/x", ex.mRedirect);
    assertNull(Probe.sServletPath);
    assertNull(ex.mSession);

    // an unknown id in a cookie: the cookie is expired for the whole web application
    Exchange cookie = new Exchange("/probe/x", "FIXED", null);
    cookie.mCookies = new Cookie[] { new Cookie("JSESSIONID", "FIXED") };
    cookie.run();
    assertEquals("http://localhost/probe/x", cookie.mRedirect);
    // The expiring cookie has max age 0 and path "/".
    assertEquals(0, cookie.mAddedCookies.get(0).getMaxAge());
    assertEquals("/", cookie.mAddedCookies.get(0).getPath());
  }

  @Test
  public void pageRequestGetsASessionAndUrlTrackedLinksCarryIt() throws Exception {
    // No id is requested, so a session is created, and encodeURL leaves the link unchanged.
    Exchange first = new Exchange("/page.html", null, null).run();
    assertNotNull(first.mSession);
    assertTrue(first.mSessionCount >= 1);
    assertEquals("<p><a href=\"next.html\">next</a></p>", first.body());

    // the client sends the session id back in the URL: links must carry it
    String id = first.mSession.getId();
    // The same session and id are sent back, so the link gains ;jsessionid. An unchanged session
    // count shows no new session was made.
    Exchange next = new Exchange("/next.html;jsessionid=" + id, id, first.mSession).run();
    assertEquals("<p><a href=\"next.html;jsessionid=" + id + "\">next</a></p>", next.body());
    assertEquals(first.mSessionCount, next.mSessionCount);
  }

  @Test
  public void aNewClientBeyondTheSessionLimitGetsNoSession() throws Exception {
    GenericSessionManager manager = sessionManager();
    // The limit is one more than the current count, so exactly one new client can get a session.
    // It is reset to 0 in finally whether or not the assertions pass.
    manager.setMaxSessions(manager.getSessionCount() + 1);
    try {
      assertNotNull(new Exchange("/page.html", null, null).run().mSession);
      Exchange refused = new Exchange("/page.html", null, null).run();
      assertNull(refused.mSession);
      // A client without a session gets no link in the page.
      assertFalse(refused.body(), refused.body().contains("<a href"));
    }
    finally {
      manager.setMaxSessions(0);
    }
  }

  @Test
  public void sessionScopedComponentsAreOnePerSession() throws Exception {
    // Sessions A and B are built directly and passed in, bypassing the S-numbering in getSession.
    HttpSession session = session("A");
    new Exchange("/probe/x", null, session).run();
    Object basket = Probe.sBasket;
    assertNotNull(basket);
    new Exchange("/probe/x", null, session).run();
    assertSame(basket, Probe.sBasket);
    new Exchange("/probe/x", null, session("B")).run();
    assertNotSame(basket, Probe.sBasket);
  }

  @Test
  public void adminScreensAnswerByComponentName() throws Exception {
    // A URI of "/nucleus" plus a component path serves that component's admin page. Here the
    // pipeline head's page lists the /probe mapping with a link to /test/Probe, and an unknown
    // component gets a 404 error.
    String page = new Exchange("/nucleus/atg/dynamo/servlet/pipeline/DynamoHandler", null, null)
      .run().body();
    assertTrue(page, page.contains("<h2>Request pipeline</h2>"));
    assertTrue(page, page.contains("/probe : <a href=\"/nucleus/test/Probe\">"));
    assertEquals(404, new Exchange("/nucleus/no/Such", null, null).run().mError);
  }
}
