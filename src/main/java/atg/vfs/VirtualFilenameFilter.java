package atg.vfs;

/**
 * Chooses child names when listing a VirtualFile directory, as java.io.FilenameFilter does for
 * java.io.File.
 */
public interface VirtualFilenameFilter
{
  /**
   * @param pDirectory the directory being listed
   * @param pName the child's name (not a path)
   * @return true if the name belongs in the listing
   */
  boolean accept(VirtualFile pDirectory, String pName);
}
