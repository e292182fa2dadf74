package atg.vfs;

/**
 * Helpers for virtual files and paths.
 */
public class VirtualFileUtils
{
  /** The root path of any file system: no elements */
  public static final VirtualPath ROOT_PATH = VirtualPath.ROOT_PATH;
}
