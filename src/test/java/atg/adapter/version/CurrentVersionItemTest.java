/*
 * Starts a Nucleus per test, writes folder and document versions into the content version
 * repository, and checks what it reports as current: path, ancestor folders, content and length,
 * and lookups by folder path and by snapshot time. Items are keyed by asset;version. Each test
 * first removes any item with the same id, so a rerun over existing data starts from the same
 * state.
 */
package atg.adapter.version;

import static org.junit.Assert.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepositoryItem;
import atg.versionmanager.factories.SnapshotFactory;

import java.io.File;
import java.sql.Timestamp;

import org.junit.Test;

/** Path, ancestor folders and content of the current version of the assets of a version repository */
public class CurrentVersionItemTest {

  /**
   * The two versions of a.html are checked in at 2000 and 4000, the times the snapshots below fall
   * between and before.
   */
  static final String[][] VERSIONS = {
    // type, asset, version, check-in time, parent folder, content
    { "folder", "/", "1", "1000", null, null },
    { "folder", "/docs", "1", "1000", "/", null },
    { "document", "/docs/a.html", "1", "2000", "/docs", "one" },
    { "document", "/docs/a.html", "2", "4000", "/docs", "two" } };

  @Test
  public void currentVersionGivesPathFoldersAndContent() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/repository/config") });
    try {
      VersionRepository repository = (VersionRepository) nucleus.resolveName("/test/version/ContentVersionRepository");
      for (String[] v : VERSIONS) {
        // Joins asset and version with a semicolon, for example /docs/a.html;2.
        String id = v[1] + ";" + v[2];
        // getItems gives a null slot for a missing id, so only existing versions are removed
        // before they are recreated.
        if (repository.getItems(new String[] { id }, v[0])[0] != null)
          repository.removeItem(id, v[0]);
        MutableRepositoryItem version = repository.createItem(id, v[0]);
        version.setPropertyValue("asset", v[1]);
        version.setPropertyValue("version", Integer.valueOf(v[2]));
        version.setPropertyValue("checkinDate", new Timestamp(Long.parseLong(v[3])));
        version.setPropertyValue("path", v[1]);
        version.setPropertyValue("parentFolder", v[4]);
        if (v[5] != null)
          version.setPropertyValue("content", v[5]);
        repository.addItem(version);
      }

      // Fetched by asset path, the document resolves to its latest version, checked in at 4000
      // with content two.
      CurrentVersionContentItem page = (CurrentVersionContentItem) repository.getItem("/docs/a.html", "document");
      assertEquals("/docs/a.html", page.getItemPath());
      // Ancestors run from the root down, following the parentFolder chain /docs then /.
      assertArrayEquals(new String[] { "/", "/docs" }, page.getAncestorFolderIds());
      assertArrayEquals(new String[] { "/", "/docs" }, page.getAncestorFolderPaths());
      assertArrayEquals(new String[] { "content" }, page.getContentKeys());
      assertEquals("two", new String(page.getContentByKey("content").readAllBytes()));
      // The current content "two" is three bytes long.
      assertEquals(3L, page.getContentLength(null));
      // Folder ids are the asset names, so the folder at /docs has id /docs.
      assertEquals("/docs", ((CurrentVersionFolderItem) repository.getFolderByPath("/docs")).getFolderId());

      // in a snapshot made between the check-ins the first version is current; before both, none
      SnapshotFactory snapshots = (SnapshotFactory) nucleus.resolveName("/atg/versionmanager/VersionManager");
      VersionItemDescriptor documents = (VersionItemDescriptor) repository.getGSAItemDescriptor("document");
      // The snapshot at 3000 falls between the check-ins at 2000 and 4000, and a null key still
      // returns the version 1 content.
      CurrentVersionContentItem old = (CurrentVersionContentItem) repository.getCurrentItem("/docs/a.html", documents, snapshots.createSnapshot("s3000", null, new Timestamp(3000)));
      assertEquals("one", new String(old.getContentByKey(null).readAllBytes()));
      assertNull(repository.getCurrentItem("/docs/a.html", documents, snapshots.createSnapshot("s1500", null, new Timestamp(1500))));
    } finally {
      nucleus.stopService();
    }
  }

  @Test
  public void aFolderIsFoundByItsCurrentPathOnlyAfterAMove() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/repository/config") });
    try {
      VersionRepository repository = (VersionRepository) nucleus.resolveName("/test/version/ContentVersionRepository");
      String[] paths = { "/old", "/new" };
      for (int i = 0; i < paths.length; i++) {
        // Two versions of one folder asset, /moved, checked in at 1000 and 2000 with paths /old
        // and /new.
        String id = "/moved;" + (i + 1);
        if (repository.getItems(new String[] { id }, "folder")[0] != null)
          repository.removeItem(id, "folder");
        MutableRepositoryItem version = repository.createItem(id, "folder");
        version.setPropertyValue("asset", "/moved");
        version.setPropertyValue("version", Integer.valueOf(i + 1));
        version.setPropertyValue("checkinDate", new Timestamp(1000L * (i + 1)));
        version.setPropertyValue("path", paths[i]);
        version.setPropertyValue("parentFolder", "/");
        repository.addItem(version);
      }
      // Only the current version's path counts, so version 1's path /old finds nothing.
      assertNull(repository.getFolderByPath("/old"));
      assertEquals("/moved", ((CurrentVersionFolderItem) repository.getFolderByPath("/new")).getFolderId());
    } finally {
      nucleus.stopService();
    }
  }
}
