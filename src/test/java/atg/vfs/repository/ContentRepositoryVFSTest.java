package atg.vfs.repository;

import static org.junit.Assert.*;

import atg.adapter.gsa.GSAContentImporter;
import atg.adapter.gsa.GSARepository;
import atg.nucleus.Nucleus;
import atg.vfs.VirtualFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** The items of /atg/repository/ContentRepository, loaded from a directory, seen as files */
public class ContentRepositoryVFSTest {

  @Test
  public void contentItemsAreListedAndRead() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/repository/config") });
    try {
      ContentRepositoryVFSService vfs = (ContentRepositoryVFSService) nucleus.resolveName("/atg/repository/ContentFileSystem");
      GSARepository repository = (GSARepository) vfs.getContentRepository();
      clear(vfs, repository);
      ((GSAContentImporter) nucleus.resolveName("/atg/repository/ContentImporter")).importFiles();

      VirtualFile root = vfs.getFile("/");
      assertTrue(root.isDirectory());
      String[] names = root.list();
      Arrays.sort(names);
      assertArrayEquals(new String[] { "b.xml", "docs" }, names);
      VirtualFile page = root.getChild("docs").getChild("a.html");
      assertTrue(page.isFile());
      assertEquals("/docs/a.html", page.getPath());
      assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Page A"));
      assertEquals(new File("src/test/resources/atg/repository/site/docs/a.html").lastModified() / 1000, page.lastModified() / 1000);
      assertFalse(vfs.getFile("/docs/none.html").exists());
      assertNull(page.list());

      // the JSP file system over the same repository
      JSPFileVFSService jsp = (JSPFileVFSService) nucleus.resolveName("/atg/repository/ContentJSPFileSystem");
      assertArrayEquals(new String[] { "a.html" }, jsp.getFile(jsp.getWebAppBaseDir()).list());

      clear(vfs, repository);
      assertFalse(root.exists());
    } finally {
      nucleus.stopService();
    }
  }

  /** Removes what earlier loads left: every file and folder, then the root */
  static void clear(ContentRepositoryVFSService pVFS, GSARepository pRepository) throws Exception {
    assertTrue(pVFS.deleteAllFiles());
    if (pRepository.getItem("/", "folder") != null && pVFS.getFile("/").list().length == 0)
      pRepository.removeItem("/", "folder");
  }
}
