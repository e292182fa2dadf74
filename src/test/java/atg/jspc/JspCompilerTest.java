/*
 * Builds a temporary web app from the project's TLD and the tags.jsp resource. It runs each
 * compiler command's main through RunMain and checks that the compiled page class appears. The
 * page compiled by the WebSphere command is then loaded and run in this VM. runPage sets Jasper's
 * JspFactory, fakes the servlet container with dynamic proxies answering from maps, and returns
 * what the page wrote. proxy is the shared fake: it checks fixed answers by method name first,
 * then attribute storage, then zero-like defaults.
 */
package atg.jspc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.RunMain;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The JSP compiler commands compile a page that uses the containsEJB,
 * beginTransaction and commitTransaction tags of the web app's TLD, and the
 * page runs the tags.
 */
public class JspCompilerTest
{
  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  /** A web app with the TLD of src/main/webapp and the page tags.jsp */
  File webapp() throws Exception {
    // Each test gets a fresh folder, which TemporaryFolder deletes afterwards.
    File web = mTmp.newFolder("web");
    new File(web, "WEB-INF").mkdir();
    Files.copy(new File("src/main/webapp/WEB-INF/dspjsp.tld").toPath(),
               new File(web, "WEB-INF/dspjsp.tld").toPath());
    try (InputStream page = getClass().getResourceAsStream("tags.jsp")) {
      // tags.jsp is read from the test class's package on the classpath.
      Files.copy(page, new File(web, "tags.jsp").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    return web;
  }

  @Test
  public void webSphereJspCompilerCompilesAPageThatRunsTheTags() throws Exception {
    File out = mTmp.newFolder("out");
    RunMain run = RunMain.run(null, "atg.jspc.WebSphereJspCompiler", "-uriroot", webapp().getPath(),
                              "-d", out.getPath(), "-compile", "tags.jsp");
    // The command's output is the assertion message, so a missing class shows what the compiler
    // printed.
    assertTrue(run.output, new File(out, "org/apache/jsp/tags_jsp.class").exists());
    // One line per tag result. The last line expects a second commit to fail because the
    // transaction was already committed.
    assertEquals("begin=true\nfound=true\nother=false\ncommit=true\n" +
                 "again=false No transaction associated with current thread\n", runPage(out));
  }

  @Test
  public void weblogicJspCompilerHandsTheWorkOnToJasper() throws Exception {
    File out = mTmp.newFolder("out");
    RunMain run = RunMain.run(null, "atg.jspc.WeblogicJspCompiler", "-webapp", webapp().getPath(),
                              "-d", out.getPath(), "-keepgenerated", "tags.jsp");
    assertTrue(run.output, new File(out, "org/apache/jsp/tags_jsp.class").exists());
  }

  //-------------------------------------
  /** Runs the compiled page in pClasses for a GET and returns what it wrote. */
  String runPage(File pClasses) throws Exception {
    // The compiled page gets its page context from the default JspFactory, so it must be set
    // before service runs; Jasper's implementation is loaded by name.
    JspFactory.setDefaultFactory((JspFactory) Class.forName("org.apache.jasper.runtime.JspFactoryImpl")
                                 .getDeclaredConstructor().newInstance());
    // The test's loader is the parent, so the page resolves servlet, JSP and tag classes to the
    // same classes the test uses.
    URLClassLoader loader = new URLClassLoader(new URL[] { pClasses.toURI().toURL() },
                                               getClass().getClassLoader());
    HttpServlet page = (HttpServlet) loader.loadClass("org.apache.jsp.tags_jsp")
      .getDeclaredConstructor().newInstance();
    Map<String, Object> context = new HashMap<String, Object>();
    // the container's instance manager: creates the tag handlers
    Class<?> instanceManager = Class.forName("org.apache.tomcat.InstanceManager");
    // Kept in the servlet context's attributes under the interface's name, so the page's runtime
    // can find it there.
    context.put(instanceManager.getName(), Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class<?>[] { instanceManager }, (p, m, a) -> {
        // Only newInstance methods that return a value create objects; void overloads and every
        // other method just return null.
        if (!m.getName().equals("newInstance") || m.getReturnType() == void.class)
          return null;
        // The first argument is either a Class or a class name; a name is loaded with the given
        // loader, or with the test's loader when none is passed.
        Class<?> type = (a[0] instanceof Class) ? (Class<?>) a[0] :
          Class.forName((String) a[0], true, (a.length > 1) ? (ClassLoader) a[1] : getClass().getClassLoader());
        return type.getDeclaredConstructor().newInstance();
      }));
    Map<String, Object> config = new HashMap<String, Object>();
    // getServletContext is a fixed answer returning the context proxy, whose attributes are the
    // map holding the instance manager.
    config.put("getServletContext", proxy(ServletContext.class, context, new HashMap<String, Object>()));
    page.init((ServletConfig) proxy(ServletConfig.class, new HashMap<String, Object>(), config));
    StringWriter text = new StringWriter();
    Map<String, Object> response = new HashMap<String, Object>();
    // The page writes through getWriter into text, which runPage returns.
    response.put("getWriter", new PrintWriter(text));
    Map<String, Object> request = new HashMap<String, Object>();
    request.put("getMethod", "GET");
    page.service((HttpServletRequest) proxy(HttpServletRequest.class, new HashMap<String, Object>(), request),
                 (HttpServletResponse) proxy(HttpServletResponse.class, new HashMap<String, Object>(), response));
    return text.toString();
  }

  /** A container object: attributes in pAttributes, the answers of pAnswers by method name */
  static Object proxy(Class<?> pType, Map<String, Object> pAttributes, Map<String, Object> pAnswers) {
    return Proxy.newProxyInstance(JspCompilerTest.class.getClassLoader(), new Class<?>[] { pType },
      (p, m, a) -> {
        // Fixed answers win over the attribute handling and the defaults below.
        if (pAnswers.containsKey(m.getName())) return pAnswers.get(m.getName());
        switch (m.getName()) {
          case "getAttribute": return pAttributes.get(a[0]);
          case "setAttribute": pAttributes.put((String) a[0], a[1]); return null;
          case "removeAttribute": pAttributes.remove(a[0]); return null;
          // Identity-based hashCode and equals let a proxy serve as a map key or be compared with
          // itself.
          case "hashCode": return System.identityHashCode(p);
          case "equals": return p == a[0];
        }
        Class<?> type = m.getReturnType();
        // Other methods returning boolean, int or long answer false or 0, so unboxing the result
        // does not throw; the rest answer null.
        if (type == boolean.class) return Boolean.FALSE;
        if (type == int.class) return Integer.valueOf(0);
        if (type == long.class) return Long.valueOf(0);
        return null;
      });
  }
}
