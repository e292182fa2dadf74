/*
 * Serves files from the live directory while keeping a second local file system over the staging
 * directory for deployments to write into. Each directory setter replaces both the directory and
 * the LocalFileSystem built over it, so a store always matches the last directory set. Every
 * VirtualFileSystem call is forwarded to the live store, so setLiveDirectory must have run before
 * any of them; the staging store is only handed out by getStagingDataStore.
 */
package atg.vfs.switchable;

import atg.nucleus.GenericService;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.VirtualPath;
import atg.vfs.file.LocalFileSystem;

import java.io.File;

/**
 * A local file system with two directories: the live one, whose files it serves, and the
 * staging one, that a deployment writes to before the two are switched.
 */
public class SwitchableLocalFileSystem extends GenericService implements VirtualFileSystem
{
  File mLiveDirectory;
  File mStagingDirectory;
  LocalFileSystem mLiveDataStore;
  LocalFileSystem mStagingDataStore;

  /** The directory whose files are served */
  public File getLiveDirectory() { return mLiveDirectory; }
  public void setLiveDirectory(File pDirectory)
  {
    mLiveDirectory = pDirectory;
    mLiveDataStore = new LocalFileSystem(pDirectory);
  }

  /** The directory a deployment writes to */
  public File getStagingDirectory() { return mStagingDirectory; }
  public void setStagingDirectory(File pDirectory)
  {
    mStagingDirectory = pDirectory;
    mStagingDataStore = new LocalFileSystem(pDirectory);
  }

  /** @return the file system over the staging directory */
  public Object getStagingDataStore() { return mStagingDataStore; }

  //-------------------------------------
  // VirtualFileSystem: the live directory's

  public VirtualFileSystemDescriptor getDescriptor() { return mLiveDataStore.getDescriptor(); }
  public VirtualFile getFile(String pPath) { return mLiveDataStore.getFile(pPath); }
  public VirtualFile getFile(VirtualPath pPath) { return mLiveDataStore.getFile(pPath); }
  public String separator() { return mLiveDataStore.separator(); }
  public void handleUpdate() { mLiveDataStore.handleUpdate(); }
  /**
   * The name comes from this component's Nucleus name, not from the live store, so it doesn't
   * change when the live directory is set again.
   */
  public String getVFSName() { return getAbsoluteName(); }
}
