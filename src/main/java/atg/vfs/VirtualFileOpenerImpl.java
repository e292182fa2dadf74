/*
 * Canonicalizes each file, then opens a directory as a LocalFileSystem root and any other existing
 * file as a ZipFileSystem root, recording every archive so that closeAll can close it. With reuse
 * on, roots are cached by canonical file, so two spellings of one path share one root and the
 * archive is opened only once. Both methods synchronize on the opener, so the cache and the
 * archive list never change under two threads at once. After closeAll both are empty, and later
 * opens create new file systems.
 */
package atg.vfs;

import atg.vfs.file.LocalFileSystem;
import atg.vfs.zip.ZipFileSystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens a directory as the root of a LocalFileSystem and any other file as the root of a
 * ZipFileSystem (a zip or jar archive). It keeps the archives it opened, so that closeAll
 * releases them.
 */
public class VirtualFileOpenerImpl
  implements VirtualFileOpener
{
  /** Whether opening the same file again gives back the file system opened before. */
  boolean mReuseOpened;
  /** The roots opened, by canonical file, when mReuseOpened. */
  Map<File, VirtualFile> mRoots = new HashMap<File, VirtualFile>();
  /** The archives opened and not yet closed. */
  List<ZipFileSystem> mArchives = new ArrayList<ZipFileSystem>();

  //------------------------------------
  /**
   * @param pReuseOpened true to open each file once and give back its root on later opens
   */
  public VirtualFileOpenerImpl(boolean pReuseOpened)
  {
    mReuseOpened = pReuseOpened;
  }

  //------------------------------------
  public synchronized VirtualFile openVirtualFileFromFile(File pFile) throws IOException
  {
    // The canonical form makes a/../b and b one cache key; getCanonicalFile can itself throw
    // IOException.
    File file = pFile.getCanonicalFile();
    VirtualFile root = mReuseOpened ? mRoots.get(file) : null;
    if (root != null)
      return root;
    // A path that is neither a directory nor a file, such as a missing one, reaches the
    // FileNotFoundException, which names the path as given.
    if (file.isDirectory()) {
      // Directories are not recorded, because closeAll only closes archives.
      root = new LocalFileSystem(file).getFile(VirtualPath.ROOT_PATH);
    }
    else if (file.isFile()) {
      // Recorded before getFile, so closeAll still closes the archive if reading its root fails.
      ZipFileSystem archive = new ZipFileSystem(file);
      mArchives.add(archive);
      root = archive.getFile(VirtualPath.ROOT_PATH);
    }
    else {
      throw new FileNotFoundException(pFile.getPath());
    }
    if (mReuseOpened)
      mRoots.put(file, root);
    return root;
  }

  //------------------------------------
  public synchronized void closeAll(boolean pIgnoreErrors)
  {
    IOException failure = null;
    // Keeps going after a failure so that every archive gets a close attempt; only the first
    // exception is kept.
    for (ZipFileSystem archive : mArchives) {
      try {
        archive.close();
      }
      catch (IOException exc) {
        if (failure == null)
          failure = exc;
      }
    }
    // Cleared whether or not closing failed, so a failed archive is never tried again.
    mArchives.clear();
    mRoots.clear();
    // Thrown only after both collections are cleared, so the opener is empty even when this
    // throws.
    if (failure != null && !pIgnoreErrors)
      throw new UncheckedIOException(failure);
  }
}
