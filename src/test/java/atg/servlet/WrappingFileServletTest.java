/*
 * Serves files from a temporary folder through WrappingFileServlet. A ServletContext proxy maps
 * resource paths to files under the folder and gives text/plain for .txt. A ServletConfig proxy
 * supplies that context and no init parameters. The test then requests an existing file, a missing
 * file and a directory through TestHttp, and checks the body and the recorded status.
 */
package atg.servlet;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WrappingFileServletTest {

  /**
   * The rule gives each test a fresh folder and deletes it afterwards.
   */
  @Rule public TemporaryFolder mDocRoot = new TemporaryFolder();

  @Test
  public void servesTheWebAppsFilesThroughTheGenericFileServlet() throws Exception {
    File page = new File(mDocRoot.getRoot(), "docs/hello.txt");
    page.getParentFile().mkdirs();
    // Written as ISO-8859-1, the charset the response proxy reports and the body is decoded with.
    Files.write(page.toPath(), "hello, world\n".getBytes("ISO-8859-1"));
    ServletContext context = (ServletContext) Proxy.newProxyInstance(
      ServletContext.class.getClassLoader(), new Class[] { ServletContext.class },
      (proxy, m, args) -> {
        switch (m.getName()) {
          case "getResource":
            File f = new File(mDocRoot.getRoot(), (String) args[0]);
            // A missing path gives null, but "/docs" exists as a directory and still gets a URL,
            // so its 404 below comes from the servlet itself.
            return f.exists() ? f.toURI().toURL() : null;
          case "getMimeType": return ((String) args[0]).endsWith(".txt") ? "text/plain" : null;
          default: return TestHttp.none(m.getReturnType());
        }
      });
    ServletConfig config = (ServletConfig) Proxy.newProxyInstance(
      ServletConfig.class.getClassLoader(), new Class[] { ServletConfig.class },
      (proxy, m, args) -> {
        switch (m.getName()) {
          case "getServletContext": return context;
          case "getInitParameterNames": return Collections.emptyEnumeration();
          default: return null;
        }
      });
    WrappingFileServlet servlet = new WrappingFileServlet();
    servlet.init(config);

    ByteArrayOutputStream body = new ByteArrayOutputStream();
    // Status starts at 200 because the response records a status only through setStatus or
    // sendError, so 200 after the call means no other code was set.
    int[] status = { 200 };
    servlet.service(TestHttp.get("/docs/hello.txt", Map.of(), Map.of()), TestHttp.response(body, status));
    assertEquals("hello, world\n", body.toString("ISO-8859-1"));
    assertEquals(200, status[0]);

    // The body and the status array are reused, and the status is overwritten with 404.
    servlet.service(TestHttp.get("/docs/missing.txt", Map.of(), Map.of()), TestHttp.response(body, status));
    assertEquals(HttpServletResponse.SC_NOT_FOUND, status[0]);
    servlet.service(TestHttp.get("/docs", Map.of(), Map.of()), TestHttp.response(body, status));
    assertEquals("a directory is not served", HttpServletResponse.SC_NOT_FOUND, status[0]);
  }
}
