/*
 * Starts Nucleus from src/main/config and checks the CortexIntrospector component. It must build a
 * Cortex for Person and return that same instance again. For Bean it must give the BeanCortex
 * class. For String it must give null, and a Cortex registered for a class must take precedence.
 * adminPage then drives the DynamoHandler pipeline servlet with proxy request and response
 * objects, so the component's admin page listing its cached objects can be checked as plain text.
 */
package atg.cortex;

import static org.junit.Assert.*;

import atg.cortex.test.Birthstone;
import atg.cortex.test.Person;
import atg.nucleus.Nucleus;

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

import org.junit.Test;

/**
 * The CortexIntrospector component of src/main/config gives, caches and lists Cortex objects.
 */
public class CortexIntrospectorServiceTest
{
  static final String PATH = "/atg/dynamo/service/CortexIntrospector";

  /** A bean whose Cortex is the class named after it */
  public static class Bean {}
  public static class BeanCortex extends Cortex {}

  @Test
  public void givesCachesAndListsCortexObjects() throws Exception
  {
    PrintStream stdout = System.out;
    // Startup output goes into a discarded buffer; the finally block restores the original stream.
    System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
    Nucleus nucleus = Nucleus.startNucleus(new File[] { new File("src/main/config") });
    try {
      CortexIntrospectorService service = (CortexIntrospectorService) nucleus.resolveName(PATH);
      Cortex person = service.getCortex(Person.class);
      assertEquals("Cortex(columns: Person.name, Person.age, Person.birthmonth; keys: [name])",
                   person.toString());
      // The second call returns the identical object, which shows it came from the cache.
      assertSame(person, service.getCortex(Person.class));
      assertTrue(service.getCortex(Bean.class) instanceof BeanCortex);
      // neither a factory nor a named class
      assertNull(service.getCortex(String.class));
      // a registered Cortex replaces the factory's
      Cortex registered = new Cortex();
      service.registerCortex(Birthstone.class, registered);
      assertSame(registered, service.getCortex(Birthstone.class));

      // The page lists only what was cached, so Person, its birthmonth column and Bean appear,
      // while String, which produced no Cortex, does not.
      String page = adminPage(nucleus, "/nucleus" + PATH);
      assertTrue(page, page.contains("<h2>Cached Cortex Objects</h2>"));
      assertTrue(page, page.contains("atg.cortex.test.Person") &&
                 page.contains("Person.birthmonth") && page.contains("CortexIntrospectorServiceTest$Bean"));
      assertFalse(page, page.contains("class java.lang.String"));
    }
    finally {
      // Nucleus is stopped before System.out is restored, so shutdown output is discarded too.
      nucleus.stopService();
      System.setOut(stdout);
    }
  }

  /** The page the request pipeline's head serves for a GET of pPath */
  static String adminPage(Nucleus pNucleus, String pPath) throws Exception
  {
    Map<String, Object> attributes = new HashMap<>();
    // The proxy answers the request methods by name. getRequestURI and getPathInfo both return the
    // full path, and attributes live in a local map, so a value set by the pipeline can be read
    // back.
    HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(
      HttpServletRequest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
      (p, m, a) -> {
        switch (m.getName()) {
        case "getMethod": return "GET";
        case "getRequestURI": case "getPathInfo": return pPath;
        case "getRequestURL": return new StringBuffer("http://localhost" + pPath);
        case "getContextPath": case "getServletPath": return "";
        case "getRemoteAddr": return "127.0.0.1";
        case "getAttribute": return attributes.get(a[0]);
        case "setAttribute": attributes.put((String) a[0], a[1]); return null;
        case "removeAttribute": attributes.remove(a[0]); return null;
        case "getParameterNames": case "getHeaderNames": case "getAttributeNames":
          return Collections.emptyEnumeration();
        // Every other method returns false where the result is a primitive boolean and null
        // otherwise, because a proxy handler returning null for a primitive result would throw.
        default: return m.getReturnType() == boolean.class ? false : null;
        }
      });
    ByteArrayOutputStream page = new ByteArrayOutputStream();
    // Only the single-byte write is overridden; every byte written lands in page.
    ServletOutputStream out = new ServletOutputStream() {
      @Override
      public void write(int pByte) { page.write(pByte); }
    };
    HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(
      HttpServletResponse.class.getClassLoader(), new Class[] { HttpServletResponse.class },
      (p, m, a) -> {
        switch (m.getName()) {
        case "getOutputStream": return out;
        case "getCharacterEncoding": return "UTF-8";
        // URL encoding hands back its argument unchanged.
        case "encodeURL": case "encodeRedirectURL": return a[0];
        default: return m.getReturnType() == boolean.class ? false : null;
        }
      });
    ((Servlet) pNucleus.resolveName("/atg/dynamo/servlet/pipeline/DynamoHandler")).service(req, res);
    // The bytes are decoded as UTF-8, the encoding the response proxy reports.
    return page.toString("UTF-8");
  }
}
