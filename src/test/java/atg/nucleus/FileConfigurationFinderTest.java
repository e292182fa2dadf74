/*
 * Lays out config layers in a temporary folder and asks a FileConfigurationFinder built over them
 * for component configurations. In the first test, a later layer overrides single values, +=
 * appends across layers, and the GLOBAL.properties of a folder and its parents apply to components
 * below it, with the nearest folder winning. The second test saves a changed configuration through
 * the updater of the default update layer and reads back what was written.
 */
package atg.nucleus;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * How the layers of a config path and their GLOBAL.properties combine.
 */
public class FileConfigurationFinderTest
{
  @Rule
  public TemporaryFolder mDir = new TemporaryFolder();

  void write(String pPath, String pText) throws Exception
  {
    File file = new File(mDir.getRoot(), pPath);
    // Parent folders are created first so nested paths can be written in one call.
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), pText);
  }

  @Test
  public void laterLayersOverrideAndGlobalsApplyBelowTheirFolder() throws Exception
  {
    write("base/GLOBAL.properties", "level=root\n");
    write("base/a/GLOBAL.properties", "level=a\nlist=x\n");
    write("base/a/b/C.properties", "$class=java.lang.Object\nlist+=y\nname=base\n");
    write("base/other/D.properties", "$class=java.lang.Object\n");
    write("local/a/b/C.properties", "name=local\nlist+=z\n");
    FileConfigurationFinder finder = new FileConfigurationFinder(new File[] {
      new File(mDir.getRoot(), "base"), new File(mDir.getRoot(), "local") });

    PropertyConfiguration config = (PropertyConfiguration) finder.findConfiguration("/a/b/C", true, null, null);
    // Two sources, C.properties in base and in local; the GLOBAL files are not among them.
    assertEquals(2, config.getSources().length);
    // The local file comes second, following the layer order.
    assertEquals("/a/b/C.properties", config.getSources()[1].getPath());
    Properties c = config.getProperties();
    assertEquals("local", c.getProperty("name"));
    // a/GLOBAL.properties overrides the root GLOBAL for components under a.
    assertEquals("a", c.getProperty("level"));
    // list starts as x from a/GLOBAL.properties; base appends y and local appends z, joined with
    // commas.
    assertEquals("x,y,z", c.getProperty("list"));
    Properties d = ((PropertyConfiguration) finder.findConfiguration("/other/D", true, null, null))
      .getProperties();
    // other has no GLOBAL of its own, so the root's level applies and a's list is not seen.
    assertEquals("root", d.getProperty("level"));
    assertNull(d.getProperty("list"));

    // A folder with no properties file gives a DefaultConfiguration only when the flag is true,
    // and null otherwise; a missing component gives null even with the flag set.
    assertTrue(finder.findConfiguration("/a/b", true, null, null) instanceof DefaultConfiguration);
    assertNull(finder.findConfiguration("/a/b", false, null, null));
    assertNull(finder.findConfiguration("/a/b/Missing", true, null, null));
  }

  @Test
  public void updaterWritesToItsLayer() throws Exception
  {
    write("base/a/T.properties", "$class=atg.nucleus.TestService\nival=1\n");
    File local = new File(mDir.getRoot(), "local");
    FileConfigurationFinder finder = new FileConfigurationFinder(new File[] {
      new File(mDir.getRoot(), "base"), local });
    // The layer name comes from the finder's default update file system.
    String layer = finder.getConfigurationFileSystems().getDefaultUpdateSystem().getDescriptor().getName();
    SimpleConfigurationState state = new SimpleConfigurationState(TestService.class);
    state.setProperty("ival", new ConfigurationConstant(2));
    state.setProperty("testPointer", new ConfigurationRef("/a/Other"));
    // The state holds a constant and a reference to another component; true means the update was
    // saved.
    assertTrue(finder.getConfigurationUpdater(layer).updateConfiguration("/a/T", state, null));

    // The read merges layers: the written ival and testPointer, and $class still from base.
    Properties t = ((PropertyConfiguration) finder.findConfiguration("/a/T", false, null, null))
      .getProperties();
    assertEquals("2", t.getProperty("ival"));
    assertEquals("/a/Other", t.getProperty("testPointer"));
    assertEquals("atg.nucleus.TestService", t.getProperty("$class"));
    // The saved file lands in the local layer.
    assertTrue(new File(local, "a/T.properties").isFile());
  }
}
