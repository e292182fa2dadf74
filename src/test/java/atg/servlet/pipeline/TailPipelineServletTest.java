/*
 * Runs requests the way web.xml routes them, with no container. PageFilter.doFilter gets a proxied
 * request and response and forwards through a named RequestDispatcher to a NucleusProxyServlet
 * bound to this Nucleus. The pipeline's tail then calls back into the FilterChain the Exchange
 * supplies. By default that chain ends at WrappingFileServlet over src/main/webapp, otherwise at a
 * lambda the test gives, and mServedByContainer is set once it returns. start wires one
 * ServletContext proxy into the proxy servlet, the filter and the file servlet, so all three see
 * the same Nucleus and files.
 */
package atg.servlet.pipeline;

import static org.junit.Assert.*;

import atg.nucleus.Nucleus;
import atg.nucleus.servlet.NucleusProxyServlet;
import atg.beans.DynamicBeans;
import atg.service.filecache.FileCache;
import atg.servlet.PageFilter;
import atg.servlet.ServletUtil;
import atg.servlet.WrappingFileServlet;
import atg.servlet.pagefilter.OffsetTableCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Requests to the web app as web.xml routes them: PageFilter hands them to
 * NucleusProxyServlet, down the pipeline of src/main/config, whose tail
 * continues the container's filter chain. The chain ends at the web app's
 * file servlet (WrappingFileServlet), over the files of src/main/webapp.
 */
public class TailPipelineServletTest {

  static Nucleus sNucleus;
  static PageFilter sFilter;
  /**
   * One file servlet serves every Exchange; start initializes it before any request.
   */
  static WrappingFileServlet sFileServlet = new WrappingFileServlet();
  static PrintStream sStdout;

  @SuppressWarnings("unchecked")
  static <T> T stub(Class<T> pType, InvocationHandler pHandler) {
    return (T)Proxy.newProxyInstance(TailPipelineServletTest.class.getClassLoader(),
                                     new Class[] { pType }, pHandler);
  }

  @BeforeClass
  public static void start() throws Exception {
    sStdout = System.out;
    System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
    sNucleus = Nucleus.startNucleus(new File[] { new File("src/main/config") });
    NucleusProxyServlet proxy = new NucleusProxyServlet();
    RequestDispatcher named = stub(RequestDispatcher.class, (p, m, a) -> {
        // Any call on this dispatcher runs the proxy servlet with the first two arguments, so
        // forward and include both enter Nucleus.
        proxy.service((HttpServletRequest)a[0], (HttpServletResponse)a[1]);
        return null;
      });
    ServletContext context = stub(ServletContext.class, (p, m, a) -> {
        switch (m.getName()) {
          // The Nucleus is found under the context attribute atg.nucleus and the dispatcher under
          // the name NucleusProxyServlet; any other name gives null.
          case "getAttribute": return "atg.nucleus".equals(a[0]) ? sNucleus : null;
          case "getNamedDispatcher": return "NucleusProxyServlet".equals(a[0]) ? named : null;
          // Resource paths resolve under src/main/webapp whether or not the file exists.
          case "getResource": return new File("src/main/webapp", (String)a[0]).toURI().toURL();
          // Only names ending in .html get a MIME type, text/html; the rest get null.
          case "getMimeType": return ((String)a[0]).endsWith(".html") ? "text/html" : null;
          default: return null;
        }
      });
    proxy.init(stub(ServletConfig.class, (p, m, a) -> {
        switch (m.getName()) {
          case "getServletContext": return context;
          case "getInitParameterNames": return Collections.emptyEnumeration();
          default: return null;
        }
      }));
    sFilter = new PageFilter();
    // Every FilterConfig and ServletConfig call here answers with the context, which is what
    // getServletContext needs.
    sFilter.init(stub(FilterConfig.class, (p, m, a) -> context));
    sFileServlet.init(stub(ServletConfig.class, (p, m, a) -> context));
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
    System.setOut(sStdout);
  }

  /** What the container saw of one request to pPath (mapped to its default servlet) */
  static class Exchange {
    HttpSession mSession;
    Map<String, Object> mAttributes = new HashMap<String, Object>();
    ByteArrayOutputStream mBody = new ByteArrayOutputStream();
    /**
     * Stays -1 unless setContentLength is called, so a test can tell no length was sent.
     */
    int mContentLength = -1;
    /**
     * Set only after the chain returns, so false means the pipeline answered without reaching the
     * chain.
     */
    boolean mServedByContainer;

    Exchange(String pPath, HttpSession pSession) throws Exception {
      this(pPath, pSession, null, (request, response) -> {
          sFileServlet.service(request, response);
        });
    }

    /** A request with the User-Agent pAgent, whose chain ends at pServlet */
    Exchange(String pPath, HttpSession pSession, String pAgent, FilterChain pServlet) throws Exception {
      mSession = pSession;
      String id = (pSession == null) ? null : pSession.getId();
      // Splits off the query: /x?op=y gives the URI /x and the query op=y; with no question mark
      // the query is null.
      String uri = pPath.replaceFirst("\\?.*", "");
      String query = pPath.equals(uri) ? null : pPath.substring(uri.length() + 1);
      HttpServletRequest req = stub(HttpServletRequest.class, (p, m, a) -> {
          switch (m.getName()) {
            case "getMethod": return "GET";
            // The servlet path is the whole URI, as for a default-servlet mapping, so the pipeline
            // sees the full path.
            case "getRequestURI": case "getServletPath": return uri;
            case "getRequestURL": return new StringBuffer("http://localhost" + uri);
            case "getQueryString": return query;
            case "getParameter":  // one name=value
              // Only a query beginning with the name is read: for op=showMemoryInfo and the name
              // op it yields showMemoryInfo, and for any other name null.
              return (query != null && query.startsWith(a[0] + "=")) ? query.substring(query.indexOf('=') + 1) : null;
            case "getContextPath": return "";
            case "getRemoteAddr": return "127.0.0.1";
            case "getHeader": return "USER-AGENT".equalsIgnoreCase((String)a[0]) ? pAgent : null;
            case "getRequestedSessionId": return id;
            // Whenever a session is given, its id counts as valid and as sent in the URL.
            case "isRequestedSessionIdValid": case "isRequestedSessionIdFromURL": return id != null;
            // Never creates a session; it returns only the one passed in, or null.
            case "getSession": return mSession;
            case "getAttribute": return mAttributes.get(a[0]);
            case "setAttribute": mAttributes.put((String)a[0], a[1]); return null;
            case "removeAttribute": mAttributes.remove(a[0]); return null;
            case "getHeaderNames": case "getParameterNames": return Collections.emptyEnumeration();
            case "getDateHeader": return -1L;
            default: return m.getReturnType() == boolean.class ? false : null;
          }
        });
      ServletOutputStream out = new ServletOutputStream() {
          public void write(int b) { mBody.write(b); }
        };
      String[] contentType = { null };
      HttpServletResponse res = stub(HttpServletResponse.class, (p, m, a) -> {
          switch (m.getName()) {
            case "getOutputStream": return out;
            case "setContentType": contentType[0] = (String)a[0]; return null;
            case "getContentType": return contentType[0];
            case "setContentLength": mContentLength = (Integer)a[0]; return null;
            case "getCharacterEncoding": return "ISO-8859-1";
            case "encodeURL": case "encodeRedirectURL":  // as Jetty: a session id already there is replaced
              // E.g. tags.jsp with id T1 becomes tags.jsp;jsessionid=T1, and a link already ending
              // ;jsessionid=X also ends with T1.
              return (id == null) ? a[0] : ((String)a[0]).replaceFirst(";jsessionid=.*", "") + ";jsessionid=" + id;
            default: return m.getReturnType() == boolean.class ? false : null;
          }
        });
      FilterChain chain = (request, response) -> {
        pServlet.doFilter(request, response);
        // Set only after the chain end returns normally; an exception there leaves it false.
        mServedByContainer = true;
      };
      // The whole request runs inside the constructor, so body and flags are complete when it
      // returns.
      sFilter.doFilter(req, res, chain);
    }

    String body() throws Exception { return mBody.toString("ISO-8859-1"); }
  }

  //-------------------------------------

  @Test
  public void theTailHandsTheRequestToTheContainerWhichServesTheFile() throws Exception {
    Exchange ex = new Exchange("/index.html", null);
    assertTrue(ex.mServedByContainer);
    // With no session, the file comes back byte for byte as it is on disk.
    assertEquals(new String(Files.readAllBytes(new File("src/main/webapp/index.html").toPath()),
                            "ISO-8859-1"), ex.body());
  }

  @Test
  public void anHtmlFileServedForASessionTrackedByUrlHasItsLinksRewrittenThroughTheCaches() throws Exception {
    String file = new File("src/main/webapp/index.html").getAbsolutePath();
    // The cache of link places per file, and the cache of file contents, both as configured under
    // the pipeline.
    OffsetTableCache tables = (OffsetTableCache)sNucleus.resolveName("/atg/dynamo/servlet/pipeline/OffsetTableCache");
    FileCache files = (FileCache)sNucleus.resolveName("/atg/dynamo/servlet/pipeline/FileCache");
    // Two requests with session T1: the first parses the file, the second uses what the caches
    // kept.
    for (int i = 0; i < 2; i++) {
      Exchange ex = new Exchange("/index.html", PipelineTest.session("T1"));
      assertTrue(ex.body(), ex.body().contains("<a href=\"tags.jsp;jsessionid=T1\">"));
      // the file's length no longer holds
      assertEquals(-1, ex.mContentLength);
    }
    // the first request parsed the file and kept its link places, the second read it from the file cache
    assertNotNull(tables.get(file));
    assertEquals(1, files.getEntriesCount());
  }

  @Test
  public void theRootServesTheIndexPageWithItsLinksRewritten() throws Exception {
    // The root path is expected to serve index.html, with its links rewritten for session T2.
    Exchange ex = new Exchange("/", PipelineTest.session("T2"));
    assertTrue(ex.body(), ex.body().contains("<a href=\"tags.jsp;jsessionid=T2\">"));
  }

  @Test
  public void aPageReadsTheBrowserTypesOfItsRequest() throws Exception {
    String[] agents = { "Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0",
                        "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 Chrome/120.0 Safari/537.36" };
    StringBuilder types = new StringBuilder();
    for (String agent : agents) {
      // Each request ends at a lambda instead of the file servlet, reading the typer resolved
      // within that request.
      types.append(new Exchange("/browser.jsp", null, agent, (request, response) -> {
          // what browser.jsp does
          Object typer = ServletUtil.getDynamoRequest(request)
            .resolveName("/atg/dynamo/servlet/pipeline/BrowserRequestTyper");
          try {
            response.getOutputStream().print(DynamicBeans.getPropertyValue(typer, "firefox") + " "
                                             + DynamicBeans.getPropertyValue(typer, "chrome") + ";");
          }
          catch (atg.beans.PropertyNotFoundException exc) {
            // doFilter may only throw IOException or ServletException, so the checked property
            // error is wrapped.
            throw new javax.servlet.ServletException(exc);
          }
        }).body());
    }
    // One result per agent, in order: the first agent types as firefox only, the second as chrome
    // only.
    assertEquals("true false;false true;", types.toString());
  }

  @Test
  public void thePipelineSeesTheWholePathAndItsDispatcherServesAdminScreens() throws Exception {
    Exchange ex = new Exchange("/nucleus/atg/dynamo/service/VMSystem?op=showMemoryInfo", null);
    // The admin screen is answered inside the pipeline, so the chain is never reached.
    assertFalse(ex.mServedByContainer);
    assertTrue(ex.body(), ex.body().contains("<h2>Current Memory Information</h2>"));
  }
}
