/*
 * Runs the version-manager API against the in-memory version manager configured by the test layer,
 * using notes from the SQL note repository as assets. Items are checked out into workspaces and
 * checked in, which produces version events, current asset versions and versioned asset wrappers
 * that the tests compare. One test makes a workspace out of date by checking in a competing
 * version first. Another checks how asset URIs are built and when they are refused. Nucleus and
 * the version manager are shared by all tests.
 */
package atg.versionmanager;

import static org.junit.Assert.*;

import atg.adapter.gsa.GSARepository;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.VersionedRepositoryAssetWrapper;
import atg.versionmanager.event.VersionEvent;
import atg.versionmanager.exceptions.VersionException;
import atg.versionmanager.memory.MemoryVersionManager;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The version-manager API, its events and the versioned asset wrappers against the in-memory
 * version manager of the test layer, over notes of the SQL repository.
 */
public class VersionManagerTest {
  static Nucleus sNucleus;
  static MemoryVersionManager sVM;
  static GSARepository sNotes;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/versionmanager/config") });
    // The version manager comes from AssetUtils rather than by Nucleus path; the cast holds only
    // while the test layer configures the in-memory one.
    sVM = (MemoryVersionManager) AssetUtils.getVersionManager();
    sNotes = (GSARepository) sNucleus.resolveName("/atg/repository/NoteRepository");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * No id is passed, so the repository generates one; each call adds a new note.
   */
  static RepositoryItem note(String pText) throws Exception {
    MutableRepositoryItem item = sNotes.createItem("note");
    item.setPropertyValue("text", pText);
    return sNotes.addItem(item);
  }

  @Test
  public void checkInMakesTheNextVersionAndTellsListeners() throws Exception {
    List<VersionEvent> events = new ArrayList<>();
    // The listener stays registered for the rest of the run, so events.get(0) is the first event
    // after registration.
    sVM.addVersionListener(events::add);
    RepositoryItem item = note("first");
    Workspace ws = sVM.createWorkspace("ws1", sVM.getMainBranch());
    WorkingVersion wv = ((MemoryVersionManager.MWorkspace) ws).checkOut(item);
    // An item with no version yet is checked out as an added working version.
    assertTrue(wv.isAdded());
    ws.checkIn();

    VersionEvent event = events.get(0);
    assertTrue(event.wasCheckin());
    assertSame(ws, event.getCheckinWorkspace());
    AssetVersion current = event.getAsset();
    // The version carried by the event is the same object the manager returns as current for the
    // asset's URI.
    assertSame(current, sVM.getAssetVersion(wv.getAsset().getURI()));
    VersionedRepositoryAssetWrapper wrapper = new VersionedRepositoryAssetWrapper(current);
    // The URI joins kind, container path, item type and repository id with colons.
    assertEquals("RepositoryItem:/atg/repository/NoteRepository:note:" + item.getRepositoryId(), wrapper.geturi());
    assertEquals("note", wrapper.getType());
    assertEquals(item.getItemDisplayName(), wrapper.getDisplayName());
    assertEquals("/atg/repository/NoteRepository", wrapper.getContainerPath());
    // Once checked in, the version is no longer marked as added.
    assertFalse(wrapper.isAdded());
    // The workspace's URI resolves to a development line of the same name.
    assertEquals(ws.getName(), sVM.getLine(ws.getURI()).getName());
  }

  @Test
  public void outOfDateWorkspaceResolvesBeforeCheckIn() throws Exception {
    RepositoryItem item = note("shared");
    // Both workspaces start from a null branch.
    MemoryVersionManager.MWorkspace first = (MemoryVersionManager.MWorkspace) sVM.createWorkspace("a", null);
    MemoryVersionManager.MWorkspace second = (MemoryVersionManager.MWorkspace) sVM.createWorkspace("b", null);
    first.checkOut(item);
    // Second deletes the same note that first has checked out, so first's check-in makes second's
    // change out of date.
    WorkingVersion deleted = second.delete(item);
    first.checkIn();
    // One out-of-date version: the deletion, based on the version first has now replaced.
    assertEquals(1, second.getCountOfOutOfDateVersions());
    try {
      second.checkIn();
      fail();
    } catch (VersionException e) {
      // Check-in is refused while versions are out of date, and the message gives the workspace
      // name and the count.
      assertEquals("Workspace b has 1 out-of-date versions", e.getMessage());
    }
    // Resolving the non-conflicting version is what allows the later check-in.
    second.resolveAllNonConflicting();
    assertTrue(second.isUpToDate());
    VersionedRepositoryAssetWrapper wrapper = new VersionedRepositoryAssetWrapper(deleted);
    // A wrapper over a working version takes the working version's own URI.
    assertEquals(deleted.getURI().getURIString(), wrapper.geturi());
    second.checkIn();
    // After the deletion is checked in, the asset has no current version.
    assertNull(sVM.getAssetVersion(deleted.getAsset().getURI()));
    VersionEvent byName = new VersionEvent(VersionEvent.CHECKIN, sVM, "main", deleted.getAsset().getURI());
    // An event built with the line name "main" resolves to the main branch object.
    assertSame(sVM.getMainBranch(), byName.getDevelopmentLine());
  }

  @Test
  public void incompleteAssetURIIsRefused() throws Exception {
    // With type, container path and path given, the parts join with colons: VirtualFile, /docs and
    // /a.txt give "VirtualFile:/docs:/a.txt".
    assertEquals("VirtualFile:/docs:/a.txt", AssetUtils.createAssetURI("VirtualFile", null, "/docs", null, null, null, "/a.txt"));
    try {
      // A null type defaults to RepositoryItem, and a repository URI without an item id is refused
      // as incomplete.
      AssetUtils.createAssetURI(null, null, "/atg/repository/NoteRepository", "note", null, null, null);
      fail();
    } catch (AssetResolverException e) {
      assertEquals("Incomplete asset URI RepositoryItem:/atg/repository/NoteRepository:note for RepositoryItem", e.getMessage());
    }
  }
}
