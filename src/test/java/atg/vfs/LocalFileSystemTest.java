/*
 * Checks a local file system rooted at a temporary folder: finding and reading files by virtual
 * path, how virtual paths are parsed and joined, and a multi-threaded walk over its directories.
 * The path rules tested here are also what the search-up enumeration needs to walk from a file's
 * folder to the root. The walk test shows that every directory is visited once across threads. It
 * also shows that an exception from the handler ends the walk and is wrapped with the job's name.
 */
package atg.vfs;

import static org.junit.Assert.*;

import atg.nucleus.SearchUpEnumeration;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.vfs.file.LocalFileSystem;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalFileSystemTest
{
  /**
   * The rule gives each test a fresh folder and deletes it afterwards.
   */
  @Rule public TemporaryFolder mTemp = new TemporaryFolder();

  /** A local file system finds a file by VirtualPath, reads it, and takes its path back. */
  @Test
  public void findsAndReadsFiles() throws Exception
  {
    File dir = mTemp.newFolder("a", "b");
    Files.write(new File(dir, "C.properties").toPath(), "x=1".getBytes(StandardCharsets.UTF_8));
    // Virtual paths are taken relative to the temporary root, so /a/b names the folder created
    // above.
    VirtualFileSystem vfs = new LocalFileSystem(mTemp.getRoot());

    VirtualFile file = vfs.getFile(new VirtualPath("/a/b/C.properties", "/"));
    assertTrue(file.exists() && file.isFile());
    try (InputStream in = file.getInputStream()) {
      assertEquals("x=1", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    // The absolute path is the virtual path, not the disk path, and looking it up again gives the
    // same file.
    assertEquals("/a/b/C.properties", file.getAbsolutePath());
    assertEquals(file.getVirtualPath(), vfs.getFile(file.getAbsolutePath()).getVirtualPath());
    VirtualFile b = file.getParentFile();
    assertEquals("b", b.getName());
    // The filter is a regular expression, so ".*\\.properties" matches C.properties.
    assertArrayEquals(new String[] { "C.properties" }, b.list(".*\\.properties"));
    // A missing child still comes back as an object; only exists() reveals that it is absent.
    assertFalse(b.getChild("D.properties").exists());
    assertNull(vfs.getFile("/").getParentFile());
  }

  /** Paths: parsing drops empty names, append adds names, the root has no parent. */
  @Test
  public void pathRules()
  {
    // Empty names between and after separators are dropped, so "/a//b/" has two names, a and b.
    VirtualPath p = new VirtualPath("/a//b/", "/");
    assertEquals(2, p.size());
    assertEquals("/a/b/c/d", p.append("c/d").toString());
    // Paths compare by their names alone, so a different separator and no leading separator still
    // give an equal path.
    assertEquals(p, new VirtualPath("a\\b", "\\"));
    assertEquals(4, p.append(new VirtualPath("c/d", "/")).size());
    assertEquals(p, VirtualPath.ROOT_PATH.append(p));
    // getSuffix(1) keeps the names from index 1 on, which here is just b.
    assertEquals(new VirtualPath("b", "/"), p.getSuffix(1));
    assertNull(VirtualPath.ROOT_PATH.getParent());

    // the search-up walk of the configuration reader rests on these rules
    List found = Collections.list(SearchUpEnumeration.createEnumeration(
        new VirtualPath("/a/b/C.properties", "/"), "GLOBAL.properties"));
    // The walk starts in the file's own folder, /a/b, and climbs one level at a time to the root.
    assertEquals("[/a/b/GLOBAL.properties, /a/GLOBAL.properties, /GLOBAL.properties]",
                 found.toString());
  }

  /** The multi-threaded walk visits each directory once; a handler's failure ends it. */
  @Test
  public void walksDirectories() throws Exception
  {
    mTemp.newFolder("a", "b");
    mTemp.newFolder("c");
    VirtualFileSystem vfs = new LocalFileSystem(mTemp.getRoot());
    // The handler runs on several threads, so the list must be synchronized.
    final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    new VirtualDirectoryMultiThreader().handleDirectoryMultiThreaded(
        "walk", vfs, vfs.getFile("/"), dir -> seen.add(dir.getPath()), 3,
        new ApplicationLoggingImpl());
    // Visit order depends on thread timing, so the names are sorted before they are compared.
    Collections.sort(seen);
    assertEquals("[/, /a, /a/b, /c]", seen.toString());

    try {
      new VirtualDirectoryMultiThreader().handleDirectoryMultiThreaded(
          "fail", vfs, vfs.getFile("/"), dir -> {
            if (dir.getName().equals("b"))
              throw new VirtualFileSystemException("bad " + dir);
          }, 2, new ApplicationLoggingImpl());
      fail();
    }
    catch (VirtualFileSystemException exc) {
      // The wrapping exception names the job in quotes, and its cause is the handler's own
      // exception for /a/b.
      assertTrue(exc.getMessage(), exc.getMessage().contains("\"fail\""));
      assertEquals("bad /a/b", exc.getCause().getMessage());
    }
  }
}
