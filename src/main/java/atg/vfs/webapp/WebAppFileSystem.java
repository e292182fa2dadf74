/*
 * Maps virtual paths onto a directory of a deployed web application, optionally shifted under a
 * mount path. Both constructors turn the base directory into a real local directory through
 * getRealDirectory before the LocalFileSystem superclass is built, failing with IOException if
 * there is none. toLocalFile then strips the mount path from each virtual path and lets
 * LocalFileSystem resolve the rest against that directory.
 */
package atg.vfs.webapp;

import atg.vfs.VirtualPath;
import atg.vfs.file.LocalFileSystem;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContext;

/**
 * A VirtualFileSystem over the files of a running web application, below a base directory of the
 * web application. The web application must be deployed as a directory (its files have real
 * paths). The files can be mounted at a path of the file system, so that the file system stands
 * in for a root that has the web application's files at that path (such as a configuration
 * root); nothing exists outside the mount path.
 */
public class WebAppFileSystem extends LocalFileSystem
{
  /** Where the web application's files appear in this file system */
  VirtualPath mMountPath = VirtualPath.ROOT_PATH;

  //------------------------------------
  /**
   * @param pContext the web application
   * @param pBaseDirectory the directory of the web application that is the root; null for the
   *   web application's root
   * @exception IOException if the web application has no such directory on disk
   */
  public WebAppFileSystem(ServletContext pContext, String pBaseDirectory) throws IOException
  {
    super(getRealDirectory(pContext, (pBaseDirectory == null) ? "/" : pBaseDirectory));
  }

  //------------------------------------
  /**
   * @param pContext the web application
   * @param pMountPath where the files appear in this file system
   * @param pBaseDirectory the directory of the web application whose files appear there
   * @exception IOException if the web application has no such directory on disk
   */
  public WebAppFileSystem(ServletContext pContext, VirtualPath pMountPath, VirtualPath pBaseDirectory)
    throws IOException
  {
    // Appending to the root path gives the base a leading "/" whether or not pBaseDirectory has
    // one.
    super(getRealDirectory(pContext, VirtualPath.ROOT_PATH.append(pBaseDirectory).toString()));
    mMountPath = pMountPath;
  }

  //------------------------------------
  /**
   * The local directory of the web application's directory pPath.
   */
  static File getRealDirectory(ServletContext pContext, String pPath) throws IOException
  {
    // getRealPath takes a context-relative path starting with "/", so one is added when missing;
    // it gives null when the path has no place on disk, as for an application not deployed as a
    // directory.
    String real = pContext.getRealPath(pPath.startsWith("/") ? pPath : "/" + pPath);
    if (real == null || !new File(real).isDirectory())
      throw new IOException("Web application " + pContext.getServletContextName() +
                            " has no directory " + pPath + " on disk");
    return new File(real);
  }

  //------------------------------------
  /**
   * Paths below the mount path are the web application's files; any other path names a file
   * that can't exist (java.io.File takes a path with a NUL character as invalid).
   */
  @Override
  protected File toLocalFile(VirtualPath pPath)
  {
    int mount = mMountPath.size();
    // Example: with mount path /config, the path /config/a/b has size 3 and the prefix /config, so
    // LocalFileSystem gets the suffix a/b; the path /other fails the prefix test, and a path
    // shorter than the mount fails the size test before getPrefix is called.
    if (pPath.size() < mount || !pPath.getPrefix(mount).equals(mMountPath))
      return new File("\0" + pPath);
    return super.toLocalFile(pPath.getSuffix(pPath.size() - mount));
  }
}
