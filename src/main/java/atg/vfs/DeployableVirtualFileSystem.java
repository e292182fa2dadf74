package atg.vfs;

/**
 * A virtual file system that may be the target of a file deployment.
 */
public interface DeployableVirtualFileSystem extends VirtualFileSystem
{
}
