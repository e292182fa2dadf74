/*
 * Tests registries resolved from Nucleus. JsonRegistry stores maps as JSON items in directories
 * and describes them by title and in a tree. SimpleRegistry over a temp folder checks that
 * renaming onto an existing item replaces it only when the source exists. WebAppFilesRegistry
 * lists the files of the "atg-server" web app and shows nothing until that web app is registered
 * as started. Servlet objects are dynamic proxies that answer only the calls the code needs, and
 * stdout is silenced around every test.
 */
package atg.service.registry;

import static org.junit.Assert.*;

import atg.nucleus.Nucleus;
import atg.nucleus.servlet.NucleusServlet;
import atg.service.webappregistry.WebApp;
import atg.service.webappregistry.WebAppRegistry;
import atg.vfs.file.LocalFileSystem;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Registries resolved from Nucleus: JSON items in a directory, and the files of the web app.
 */
public class RegistryTest
{
  /**
   * The real stdout, kept by quiet and restored by loud after each test.
   */
  PrintStream mStdout;

  @Before
  public void quiet() { mStdout = System.out; System.setOut(new PrintStream(new ByteArrayOutputStream())); }

  @After
  public void loud() { System.setOut(mStdout); }

  /** The web app of src/main/webapp, as a servlet container gives it */
  static ServletContext webApp(Map<String, Object> pAttributes)
  {
    // Answers the context name "atg-server", maps real paths under src/main/webapp, and keeps
    // attributes in the given map. Every other call returns null.
    return (ServletContext) Proxy.newProxyInstance(
      RegistryTest.class.getClassLoader(), new Class[] { ServletContext.class },
      (proxy, method, args) -> {
        switch (method.getName()) {
        case "getServletContextName": return "atg-server";
        case "getRealPath":
          File file = new File("src/main/webapp" + args[0]);
          // Paths with no file there give null, as a container does for a missing resource.
          return file.exists() ? file.getAbsolutePath() : null;
        case "setAttribute": return pAttributes.put((String) args[0], args[1]);
        case "getAttribute": return pAttributes.get(args[0]);
        default: return null;
        }
      });
  }

  static String[] ids(Descriptor[] pDescriptors)
  {
    // The descriptor IDs in the order the registry returned them, so assertions also check the
    // order.
    return Arrays.stream(pDescriptors).map(Descriptor::getID).toArray(String[]::new);
  }

  @Test
  public void jsonRegistryStoresItemsAndDescribesThem() throws Exception
  {
    Nucleus nucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/service/registry/config") });
    try {
      Registry registry = (Registry) nucleus.resolveName("/atg/dynamo/service/registry/JsonRegistry");
      File dir = new File("target/registry-test");
      if (dir.exists())
        Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
      // Adding the root and then "/palettes" gives putItem a directory to write into.
      assertTrue(registry.addDirectory("/"));
      assertTrue(registry.addDirectory("/palettes"));
      Map<String, Object> item = new HashMap<>();
      item.put("title", "Warm");
      item.put("colors", Arrays.asList("red", "orange"));
      registry.putItem("/palettes/warm.json", item);

      assertEquals(item, registry.getItem("/palettes/warm.json"));
      // The display name comes from the item's "title" value, not from the file name.
      assertEquals("Warm", registry.getTreeObject("/palettes/warm.json").getDisplayName());
      assertArrayEquals(new String[] { "/palettes/warm.json" }, ids(registry.getDescriptors("/palettes")));
      assertTrue(registry.getTreeObject("/").getHasSubdirectories());
      RegistryTreeNode tree = registry.getTreeNodes("/", null);
      // The tree built from the root has warm.json as its first leaf, under the palettes
      // directory.
      assertEquals("warm.json", tree.getFirstLeaf().toString());
      // warm.json already exists in /palettes, so the first free name adds "1": warm1.json.
      assertEquals("/palettes/warm1.json", registry.getUniquePathname("/palettes", "warm.json"));

      // not JSON: the meta translator's error comes out as the registry's
      registry.putItem("/palettes/bad.json", "[]".getBytes(), null, new ByteArrayTranslator());
      try {
        registry.getDescriptor("/palettes/bad.json");
        fail();
      }
      catch (RegistryException exc) {
        assertTrue(exc.getSourceException() instanceof TranslationException);
      }
      // no directory to put an item in
      try {
        // /none was never added, so the put fails. The check after it shows the failure did not
        // create the directory.
        registry.putItem("/none/x.json", item);
        fail();
      }
      catch (RegistryException exc) {
        assertNull(registry.getDescriptor("/none"));
      }
    }
    finally {
      nucleus.stopService();
    }
  }

  @Test
  public void renamingOntoAnItemReplacesItOnlyWhenTheRenameSucceeds() throws Exception
  {
    SimpleRegistry registry = new SimpleRegistry();
    // A fresh temporary directory under target, so items from earlier runs cannot affect the
    // rename results.
    registry.setVFS(new LocalFileSystem(Files.createTempDirectory(new File("target").toPath(), "registry").toFile()));
    registry.putItem("/kept", "kept".getBytes());
    // Renaming a missing item fails and leaves the target's content as it was.
    assertFalse(registry.renameItem("/none", "/kept"));
    assertArrayEquals("kept".getBytes(), (byte[]) registry.getItem("/kept"));
    registry.putItem("/new", "new".getBytes());
    // The source exists, so the rename succeeds and overwrites "/kept" with the new bytes.
    assertTrue(registry.renameItem("/new", "/kept"));
    assertArrayEquals("new".getBytes(), (byte[]) registry.getItem("/kept"));
    // After the rename only "/kept" is left: "/new" no longer exists on its own.
    assertArrayEquals(new String[] { "/kept" }, ids(registry.getDescriptors("/")));
  }

  @Test
  public void webAppFilesRegistryListsTheFilesOfTheStartedWebApp() throws Exception
  {
    Map<String, Object> attributes = new HashMap<>();
    ServletContext context = webApp(attributes);
    // The config gives the servlet the web app context and "src/main/config" as configPath. Every
    // other init parameter is null.
    ServletConfig config = (ServletConfig) Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class[] { ServletConfig.class },
      (proxy, method, args) -> {
        switch (method.getName()) {
        case "getServletContext": return context;
        case "getInitParameter": return "configPath".equals(args[0]) ? "src/main/config" : null;
        default: return null;
        }
      });
    NucleusServlet servlet = new NucleusServlet();
    // init starts Nucleus, which is then found under the "atg.nucleus" attribute set through the
    // proxy's map.
    servlet.init(config);
    try {
      Nucleus nucleus = (Nucleus) attributes.get("atg.nucleus");
      WebAppRegistry webApps = (WebAppRegistry) nucleus.resolveName(
        "/atg/dynamo/service/webappregistry/WebAppRegistry");
      assertTrue(webApps.getWebAppByName("atg-server").isStarted());
      Registry registry = (Registry) nucleus.resolveName("/atg/dynamo/service/registry/WebAppFilesRegistry");
      // Only the three files directly under the web app root are items. WEB-INF appears as a
      // directory and has no items of its own.
      assertArrayEquals(new String[] { "/browser.jsp", "/index.html", "/tags.jsp" }, ids(registry.getDescriptors("/")));
      assertArrayEquals(new String[] { "/WEB-INF" }, registry.getDirectoryList("/"));
      assertEquals(0, registry.listItems("/WEB-INF").length);
      assertTrue(new String((byte[]) registry.getItem("/index.html")).contains("<html"));
    }
    finally {
      // destroy stops what init started, even when an assertion fails.
      servlet.destroy();
    }
  }

  @Test
  public void webAppFilesRegistryWaitsForTheWebAppToStart() throws Exception
  {
    Nucleus nucleus = Nucleus.startNucleus(new File[] { new File("src/main/config") });
    try {
      Registry registry = (Registry) nucleus.resolveName("/atg/dynamo/service/registry/WebAppFilesRegistry");
      // No web app has been registered yet, so the registry lists nothing.
      assertEquals(0, registry.getDescriptors("/").length);
      WebAppRegistry webApps = (WebAppRegistry) nucleus.resolveName(
        "/atg/dynamo/service/webappregistry/WebAppRegistry");
      // A started web app with another name, and an "atg-server" that is not started, both leave
      // the registry empty.
      webApps.addWebApp(new WebApp("other", webApp(new HashMap<>()), true));
      webApps.addWebApp(new WebApp("atg-server", webApp(new HashMap<>()), false));
      assertEquals(0, registry.getDescriptors("/").length);
      // Once a started "atg-server" is registered, the registry lists its three root files.
      webApps.addWebApp(new WebApp("atg-server", webApp(new HashMap<>()), true));
      assertEquals(3, registry.getDescriptors("/").length);
    }
    finally {
      nucleus.stopService();
    }
  }
}
