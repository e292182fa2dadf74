package atg.nucleus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.nucleus.annotation.Hidden;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class ServiceAdminServletTest {

  /** A component with a password that its admin page must not show */
  public static class Account extends GenericService {
    /**
     * Shown in the table as a "user" row with the value admin.
     */
    public String getUser() { return "admin"; }
    /**
     * Neither the name nor the value may appear anywhere on the page, so no other text containing
     * "password" may appear either.
     */
    @Hidden
    public String getPassword() { return "s3cret"; }
  }

  /** Serves pService's admin page for a GET of /admin/svc with the given parameters */
  public static String adminPage(GenericService pService, Map<String, String> pParams) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ServletOutputStream out = new ServletOutputStream() {
        public void write(int b) { bytes.write(b); }
      };
    // Only the path parts and parameters are answered, so the servlet sees a GET of /admin/svc.
    // Any other call returns null.
    HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(
      HttpServletRequest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
      (proxy, m, args) -> {
        switch (m.getName()) {
          case "getMethod": return "GET";
          case "getParameter": return pParams.get(args[0]);
          case "getContextPath": return "";
          case "getServletPath": return "/admin";
          case "getPathInfo": return "/svc";
          default: return null;
        }
      });
    HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(
      HttpServletResponse.class.getClassLoader(), new Class[] { HttpServletResponse.class },
      (proxy, m, args) -> "getOutputStream".equals(m.getName()) ? out : null);
    Servlet servlet = pService.getAdminServlet();
    servlet.service(req, res);
    // ISO-8859-1 maps each byte to one character, so any byte sequence decodes.
    return bytes.toString("ISO-8859-1");
  }

  @Test
  public void hiddenPropertiesAreLeftOutOfThePropertyTable() throws Exception {
    String page = adminPage(new Account(), Map.of());
    // Expected markup: a name cell, then the value inside a span that keeps whitespace.
    assertTrue(page, page.contains("<td>user</td><td><span style='white-space:pre'>admin</span>"));
    assertFalse(page, page.contains("password"));
    assertFalse(page, page.contains("s3cret"));
  }
}
