/*
 * Loads a directory of pages into the content repository through the content importer, then reads
 * the stored items as files through the content file system service. A second, JSP file system
 * over the same repository shows only the pages under its base folder. Asset wrappers take the
 * item type as their type for repository files, and the asset family for files of other file
 * systems. The repository is cleared before the import and again at the end.
 */
package atg.vfs.repository;

import static org.junit.Assert.*;

import atg.adapter.gsa.GSAContentImporter;
import atg.adapter.gsa.GSARepository;
import atg.nucleus.Nucleus;
import atg.service.asset.VirtualFileAssetWrapper;
import atg.vfs.VirtualFile;
import atg.vfs.file.LocalFileSystem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The items of /atg/repository/ContentRepository, loaded from a directory, seen as files */
public class ContentRepositoryVFSTest {

  static Nucleus sNucleus;
  static ContentRepositoryVFSService sVFS;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/repository/config") });
    // The repository is cleared before the import, so items left by an earlier run cannot add to
    // the listing.
    sVFS = (ContentRepositoryVFSService) sNucleus.resolveName("/atg/repository/ContentFileSystem");
    clear();
    ((GSAContentImporter) sNucleus.resolveName("/atg/repository/ContentImporter")).importFiles();
  }

  @AfterClass
  public static void stop() throws Exception {
    // Once cleared, even the root folder is gone.
    clear();
    assertFalse(sVFS.getFile("/").exists());
    sNucleus.stopService();
  }

  /** Removes what loads left: every file and folder, then the root */
  static void clear() throws Exception {
    GSARepository repository = (GSARepository) sVFS.getContentRepository();
    // deleteAllFiles must report success; it leaves the root folder behind.
    assertTrue(sVFS.deleteAllFiles());
    // The root folder is removed only if it exists and nothing is left in it.
    if (repository.getItem("/", "folder") != null && sVFS.getFile("/").list().length == 0)
      repository.removeItem("/", "folder");
  }

  @Test
  public void contentItemsAreListedAndRead() throws Exception {
    VirtualFile root = sVFS.getFile("/");
    assertTrue(root.isDirectory());
    String[] names = root.list();
    Arrays.sort(names);
    // The imported site has b.xml and a docs folder at its root.
    assertArrayEquals(new String[] { "b.xml", "docs" }, names);
    VirtualFile page = root.getChild("docs").getChild("a.html");
    assertTrue(page.isFile());
    assertEquals("/docs/a.html", page.getPath());
    assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Page A"));
    // Times are compared in whole seconds, so a difference below one second between disk and
    // repository still matches.
    assertEquals(new File("src/test/resources/atg/repository/site/docs/a.html").lastModified() / 1000, page.lastModified() / 1000);
    assertFalse(sVFS.getFile("/docs/none.html").exists());
    // A file has no listing, so list returns null.
    assertNull(page.list());

    // the JSP file system over the same repository: the pages under its webAppBaseDir, /docs
    JSPFileVFSService jsp = (JSPFileVFSService) sNucleus.resolveName("/atg/repository/ContentJSPFileSystem");
    // Its base is /docs, so a.html appears at its root.
    assertArrayEquals(new String[] { "a.html" }, jsp.getFile("/").list());
    assertTrue(new String(jsp.getFile("/a.html").getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Page A"));
  }

  @Test
  public void assetWrapperTypeIsTheItemType() throws Exception {
    VirtualFileAssetWrapper page = new VirtualFileAssetWrapper(sVFS.getFile("/docs/a.html"), "VirtualFile:/docs/a.html");
    // For a repository file, the type and type display name are the item type, document.
    assertEquals("document", page.getType());
    assertEquals("document", page.getTypeDisplayName());
    assertEquals("a.html", page.getDisplayName());
    // a file of another file system has the asset family as its type
    VirtualFile local = new LocalFileSystem(new File("src/test/resources/atg/repository/site")).getFile("/b.xml");
    // A local file is not a repository item, so its type falls back to the asset family.
    assertEquals(VirtualFileAssetWrapper.ASSET_FAMILY, new VirtualFileAssetWrapper(local, "VirtualFile:/b.xml").getType());
  }
}
