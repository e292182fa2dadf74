package atg.vfs;

/**
 * A component that serves another virtual file system under its own name.
 */
public interface VirtualFileSystemWrapper
{
  /** @return the wrapped file system; null while it is not yet made */
  VirtualFileSystem getVirtualFileSystem();
}
