/*
 * Starts a Nucleus over the main config and the test repository config, then asks a
 * ShadowComponentCache for the shadows of three components. A switchable local file system yields
 * its own staging data store. A repository-backed virtual file system yields a separate clone,
 * registered under a "-shadow" name, whose repository is also a shadow and reads from the
 * switching data source's next data source. A component with nothing to shadow yields itself. The
 * Nucleus is stopped in finally, so a failed assertion still shuts it down.
 */
package atg.deployment.file;

import static org.junit.Assert.*;

import atg.adapter.gsa.GSARepository;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.service.jdbc.SwitchingDataSource;
import atg.vfs.repository.ContentRepositoryVFSService;
import atg.vfs.switchable.SwitchableLocalFileSystem;

import java.io.File;

import org.junit.Test;

/** Shadow components: the staging store of a switchable file system, a clone of a repository file system over the next data source */
public class ShadowComponentCacheTest {

  @Test
  public void shadowsAreStagingStoresAndClonesOverTheNextDataSource() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/repository/config") });
    try {
      ShadowComponentCache cache = new ShadowComponentCache(new GenericService());
      SwitchableLocalFileSystem files = (SwitchableLocalFileSystem) nucleus.resolveName("/test/switching/StagedFiles");
      // For a switchable file system, no new component is built: the existing staging store object
      // is returned.
      assertSame(files.getStagingDataStore(), cache.getPossibleShadowComponent("/test/switching/StagedFiles", files));

      ContentRepositoryVFSService vfs = (ContentRepositoryVFSService) nucleus.resolveName("/test/switching/ContentFileSystem");
      Object shadow = cache.getPossibleShadowComponent("/test/switching/ContentFileSystem", vfs);
      assertNotSame(vfs, shadow);
      assertSame(shadow, nucleus.resolveName("/test/switching/ContentFileSystem-shadow"));
      // The clone's repository is itself a registered shadow, so shadowing follows the reference
      // from the file system down to the data source.
      GSARepository repository = (GSARepository) ((ContentRepositoryVFSService) shadow).getContentRepository();
      assertSame(repository, nucleus.resolveName("/test/switching/ContentRepository-shadow"));
      SwitchingDataSource switching = (SwitchingDataSource) nucleus.resolveName("/test/switching/SwitchingDataSource");
      assertSame(switching.getNextDataSource(), repository.getDataSource());
      // The clone's root does not exist, so it starts without the content the live file system
      // sees.
      assertFalse(((ContentRepositoryVFSService) shadow).getFile("/").exists());
      // the shadow is kept until removed; a component with nothing to shadow is itself
      assertSame(shadow, cache.getPossibleShadowComponent("/test/switching/ContentFileSystem", vfs));
      // removeComponent reports true for the path whose shadow was cached above.
      assertTrue(cache.removeComponent("/test/switching/ContentFileSystem"));
      assertSame(switching, cache.getPossibleShadowComponent("/test/switching/SwitchingDataSource", switching));
    } finally {
      nucleus.stopService();
    }
  }
}
