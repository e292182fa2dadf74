package atg.vfs;

import java.io.File;
import java.io.IOException;

/**
 * Opens files of the local disk as VirtualFiles, whatever their kind (a directory, a zip or jar
 * archive), and releases what it opened when it is no longer needed.
 */
public interface VirtualFileOpener
{
  /**
   * The root VirtualFile of pFile opened as a file system: the directory itself, or the inside
   * of the archive.
   * @throws IOException if pFile does not exist or can't be read as an archive
   */
  VirtualFile openVirtualFileFromFile(File pFile) throws IOException;

  /**
   * Closes every file system this opener opened; their files can't be read afterwards.
   * @param pIgnoreErrors true to drop the failures to close; false to throw the first one (an
   *   UncheckedIOException), once the others are closed
   */
  void closeAll(boolean pIgnoreErrors);
}
