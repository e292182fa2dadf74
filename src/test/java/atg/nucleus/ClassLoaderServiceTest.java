/*
 * Starts a Nucleus over src/main/config once for the class, with standard output swallowed. It
 * sends GET requests for the ClassLoaderService admin screen through the DynamoHandler pipeline
 * servlet. get fakes the request and response with proxies: the request answers path, parameters
 * and attributes from maps, and the response writes into a byte buffer read back as UTF-8. The
 * test checks the page for a class loaded through the parent loader, a properties file found in
 * the config directory, and a name that is neither.
 */
package atg.nucleus;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ClassLoaderService of src/main/config, a ServicesManifestClassLoaderService over the
 * config directory, answers its admin screen's class locator through the request pipeline.
 */
public class ClassLoaderServiceTest
{
  static final String SCREEN = "/nucleus/atg/dynamo/service/ClassLoaderService";
  static Nucleus sNucleus;
  static PrintStream sStdout;

  @BeforeClass
  public static void start() throws Exception
  {
    // The real standard output is kept so stop can restore it.
    sStdout = System.out;
    // Output printed while the Nucleus runs goes to a buffer that is never read.
    System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
    sNucleus = Nucleus.startNucleus(new File[] { new File("src/main/config") });
  }

  @AfterClass
  public static void stop() throws Exception
  {
    // The Nucleus is stopped before standard output is restored, so its shutdown output is
    // swallowed too.
    sNucleus.stopService();
    System.setOut(sStdout);
  }

  /** The page the pipeline's head serves for a GET of pPath with the given parameters */
  static String get(String pPath, String... pParams) throws Exception
  {
    Map<String, String> params = new HashMap<>();
    // Parameters come as name and value pairs; an odd count throws on the last name.
    for (int i = 0; i < pParams.length; i += 2)
      params.put(pParams[i], pParams[i + 1]);
    Map<String, Object> attributes = new HashMap<>();
    HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(
      ClassLoaderServiceTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
      (p, m, a) -> {
        switch (m.getName()) {
        case "getMethod": return "GET";
        // The URI and the path info are both the full path, with empty context and servlet paths,
        // so the pipeline treats the whole path as the request.
        case "getRequestURI": case "getPathInfo": return pPath;
        case "getRequestURL": return new StringBuffer("http://localhost" + pPath);
        case "getContextPath": case "getServletPath": return "";
        case "getRemoteAddr": return "127.0.0.1";
        case "getParameter": return params.get(a[0]);
        case "getAttribute": return attributes.get(a[0]);
        case "setAttribute": attributes.put((String) a[0], a[1]); return null;
        case "removeAttribute": attributes.remove(a[0]); return null;
        case "getParameterNames": return Collections.enumeration(params.keySet());
        case "getHeaderNames": case "getAttributeNames": return Collections.emptyEnumeration();
        // Unlisted methods answer false if they return boolean, else null.
        default: return m.getReturnType() == boolean.class ? false : null;
        }
      });
    ByteArrayOutputStream page = new ByteArrayOutputStream();
    // Only write(int) is needed; every byte the page writes lands in page.
    ServletOutputStream out = new ServletOutputStream() {
      @Override
      public void write(int pByte) { page.write(pByte); }
    };
    HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(
      ClassLoaderServiceTest.class.getClassLoader(), new Class[] { HttpServletResponse.class },
      (p, m, a) -> {
        switch (m.getName()) {
        case "getOutputStream": return out;
        case "getCharacterEncoding": return "UTF-8";
        // URLs are returned unchanged.
        case "encodeURL": case "encodeRedirectURL": return a[0];
        default: return m.getReturnType() == boolean.class ? false : null;
        }
      });
    ((Servlet) sNucleus.resolveName("/atg/dynamo/servlet/pipeline/DynamoHandler")).service(req, res);
    return page.toString("UTF-8");
  }

  @Test
  public void theClassLocatorFindsClassesAndResources() throws Exception
  {
    // a class, from the parent: the Nucleus class loader
    String page = get(SCREEN, "classOrPath", "atg.nucleus.Nucleus", "loadAsClass", "true");
    assertTrue(page, page.contains("Class: class atg.nucleus.Nucleus"));
    // a resource of its own classpath, the config directory
    String properties = "/atg/dynamo/service/ClassLoaderService.properties";
    // The leading slash is dropped to form a resource name relative to the loader's classpath.
    page = get(SCREEN, "classOrPath", properties.substring(1));
    // The expected URL is the config directory's canonical path followed by the resource path.
    assertTrue(page, page.contains(
      "URL:file:" + new File("src/main/config").getCanonicalPath() + properties));
    // neither
    page = get(SCREEN, "classOrPath", "no.Such", "loadAsClass", "true");
    // For an unknown name the page shows a null URL and the ClassNotFoundException.
    assertTrue(page, page.contains("URL:null") && page.contains("ClassNotFoundException: no.Such"));
  }
}
