/*
 * Tests the virtual file opener on a plain directory and on a jar built during the test, and tests
 * a class loader that reads from the opened jar. The jar holds the compiled Sample class and a
 * text file. Through the opener that text is read directly, through a JDK URL and through the
 * external-form resolver. After closeAll the jar can no longer be read. The class loader test
 * loads Sample twice: parent first returns the class path copy, and child first defines a fresh
 * class from the jar bytes.
 */
package atg.vfs;

import static org.junit.Assert.*;

import atg.servlet.pagecompile.ServicesManifestClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VirtualFileOpenerTest
{
  @Rule public TemporaryFolder mTemp = new TemporaryFolder();

  /** A jar holding this test's Sample class and a text file under a/b */
  File jar() throws Exception
  {
    // The jar is built on each call inside the temporary folder.
    File jar = mTemp.newFile("lib.jar");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar));
         InputStream sample = Sample.class.getResourceAsStream("VirtualFileOpenerTest$Sample.class")) {
      // The entry path matches the package, so a loader can find the class by its binary name.
      out.putNextEntry(new ZipEntry("atg/vfs/VirtualFileOpenerTest$Sample.class"));
      sample.transferTo(out);
      out.putNextEntry(new ZipEntry("a/b/c.txt"));
      out.write("in the jar".getBytes(StandardCharsets.UTF_8));
    }
    return jar;
  }

  /**
   * Kept empty; it only needs to exist as a class whose bytes can be copied into the jar.
   */
  public static class Sample
  {
  }

  /** A directory opens as its root, a jar as the root of its entries; closeAll closes the jar. */
  @Test
  public void opensADirectoryAndAJar() throws Exception
  {
    File dir = mTemp.newFolder("dir");
    Files.write(new File(dir, "x.txt").toPath(), "on disk".getBytes(StandardCharsets.UTF_8));
    VirtualFileOpenerImpl opener = new VirtualFileOpenerImpl(true);

    VirtualFile root = opener.openVirtualFileFromFile(dir);
    assertTrue(root.isDirectory());
    assertArrayEquals(new String[] { "x.txt" }, root.list());
    // The resolved external form has the length 7 of the text "on disk", the same as the file's
    // content.
    assertEquals(7, ExternalFormResolverManager.getManager()
                 .resolveExternalForm(root.getChild("x.txt").toExternalForm()).length());

    File jar = jar();
    VirtualFile jarRoot = opener.openVirtualFileFromFile(jar);
    // Opening the same jar again gives the same root object, so the opener keeps jars it has
    // opened.
    assertSame(jarRoot, opener.openVirtualFileFromFile(jar));
    // Only top-level entry names appear in the jar root, in sorted order.
    assertArrayEquals(new String[] { "a", "atg" }, jarRoot.list());
    VirtualFile c = jarRoot.getChild("a/b/c.txt");
    assertTrue(c.isFile() && jarRoot.getChild("a/b").isDirectory());
    // A file that sits under a different folder in the jar is reported as absent.
    assertFalse(jarRoot.getChild("a/c.txt").exists());
    try (InputStream in = c.getInputStream()) {
      assertEquals("in the jar", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    // its external form is a URL the JDK reads, and the resolver takes it back
    try (InputStream in = new URL(c.toExternalForm()).openStream()) {
      assertEquals("in the jar", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    // 10 is the length of "in the jar", the content reached through the external form.
    assertEquals(10, ExternalFormResolverManager.getManager()
                 .resolveExternalForm(c.toExternalForm()).length());

    // After closeAll, reading from a file in the jar throws IOException.
    opener.closeAll(true);
    try {
      c.getInputStream();
      fail("read from a closed jar");
    }
    catch (java.io.IOException exc) {
    }
    try {
      // A missing file gives FileNotFoundException rather than an empty root.
      opener.openVirtualFileFromFile(new File(dir, "none.jar"));
      fail("opened a missing file");
    }
    catch (java.io.FileNotFoundException exc) {
    }
  }

  /** The loader over opened files defines a class from the jar, child first, or leaves it to its parent. */
  @Test
  public void theLoaderDefinesClassesFromTheOpenedJar() throws Exception
  {
    VirtualFileOpenerImpl opener = new VirtualFileOpenerImpl(false);
    VirtualFile[] files = { opener.openVirtualFileFromFile(jar()) };
    ServicesManifestClassLoader loader = new ServicesManifestClassLoader(getClass().getClassLoader(), opener);
    loader.setFiles(files);
    String name = Sample.class.getName();
    // By default the parent is asked first, and it already has Sample on the class path, so the
    // same Class object comes back.
    assertSame(Sample.class, loader.loadClass(name));

    loader = new ServicesManifestClassLoader(getClass().getClassLoader(), opener);
    loader.setFiles(files);
    // Child first, the loader defines Sample itself from the jar bytes, giving a separate Class
    // whose loader is this one.
    loader.setParentFirst(false);
    Class<?> own = loader.loadClass(name);
    assertNotSame(Sample.class, own);
    assertSame(loader, own.getClassLoader());
    // Resources found in the jar come back as jar:file: URLs.
    assertTrue(loader.getResource("a/b/c.txt").toString().startsWith("jar:file:"));
    opener.closeAll(true);
  }
}
