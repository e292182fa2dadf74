/*
 * Plays the servlet container around NucleusServlet. A config proxy supplies the configPath init
 * parameter and the context, and a context proxy keeps attributes in a map. init must start a
 * Nucleus and store it under "atg.nucleus"; destroy must stop it and remove that attribute.
 */
package atg.nucleus.servlet;

import static org.junit.Assert.*;

import atg.nucleus.Nucleus;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import org.junit.Test;

/**
 * The web start: NucleusServlet as the servlet container inits and destroys it.
 */
public class NucleusServletTest
{
  @Test
  public void startsNucleusForTheWebAppAndStopsIt() throws Exception
  {
    Map<String, Object> attributes = new HashMap<>();
    ServletContext context = (ServletContext) Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class[] { ServletContext.class },
      (proxy, method, args) -> {
        switch (method.getName()) {
        // The map's return value is ignored, since setAttribute and removeAttribute are void.
        case "setAttribute": return attributes.put((String) args[0], args[1]);
        case "getAttribute": return attributes.get(args[0]);
        case "removeAttribute": return attributes.remove(args[0]);
        default: return null;
        }
      });
    ServletConfig config = (ServletConfig) Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class[] { ServletConfig.class },
      (proxy, method, args) -> {
        switch (method.getName()) {
        case "getServletContext": return context;
        // Only configPath is answered, pointing at the base config; other init parameters are
        // null.
        case "getInitParameter": return "configPath".equals(args[0]) ? "src/main/config" : null;
        default: return null;
        }
      });
    NucleusServlet servlet = new NucleusServlet();
    PrintStream stdout = System.out;
    // Start-up output is discarded and stdout is restored in finally.
    System.setOut(new PrintStream(new java.io.ByteArrayOutputStream()));
    try {
      servlet.init(config);
      Nucleus nucleus = (Nucleus) attributes.get("atg.nucleus");
      assertTrue(nucleus.isRunning());
      // The Nucleus keeps the ServletConfig it was started with.
      assertSame(config, nucleus.getServletConfig());
      assertNotNull(nucleus.resolveName("/atg/dynamo/service/Scheduler"));
      servlet.destroy();
      assertFalse(nucleus.isRunning());
      assertNull(attributes.get("atg.nucleus"));
    }
    finally {
      System.setOut(stdout);
    }
  }
}
