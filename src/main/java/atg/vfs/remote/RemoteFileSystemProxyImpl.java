/*
 * Server side of RemoteFileSystem: holds a VirtualFileSystem and answers each proxy call from it.
 * File lookups come back wrapped in new RemoteFile objects, while the descriptor, separator and
 * the file system itself are returned as they are.
 */
package atg.vfs.remote;

import atg.core.net.RegisteringUnicastRemoteObject;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.VirtualPath;

import java.rmi.RemoteException;

/**
 *  This class implements the RemoteFileSystemProxy interface, wrapping a
 *  VirtualFileSystem, and delegating method calls to it.
 **/
public class RemoteFileSystemProxyImpl 
  extends RegisteringUnicastRemoteObject
  implements RemoteFileSystemProxy
{
  //-------------------------------------
  // Class Constants
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/remote/RemoteFileSystemProxyImpl.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member Variables
  //-------------------------------------
  private VirtualFileSystem mVfs;


  //-------------------------------------------------------------------------
  // Constructors
  //-------------------------------------------------------------------------
  /**
   *  Wraps the given VirtualFileSystem.
   * @param pVfs the vfs to wrap.
   **/
  public RemoteFileSystemProxyImpl(VirtualFileSystem pVfs)
    throws RemoteException {
    mVfs = pVfs;
  }

  //------------------------------------------------------------------------
  // Methods
  //------------------------------------------------------------------------

  public VirtualFileSystemDescriptor getDescriptor()
    throws RemoteException {
    return mVfs.getDescriptor();
  }

  public VirtualFile getFile(String pPath)
    throws RemoteException {
    // The lookup result is always wrapped, so a null file from mVfs still comes back as a
    // RemoteFile around null; each call builds a new proxy.
    return new RemoteFile(mVfs.getFile(pPath));
  }
         
  public VirtualFile getFile(VirtualPath pPath)
    throws RemoteException {
    return new RemoteFile(mVfs.getFile(pPath));
  }

  public String separator()
    throws RemoteException {
    return mVfs.separator();
  }

  public VirtualFileSystem getProxiedVFS()
    throws RemoteException {
    // Unlike RemoteFileProxyImpl.getFileSystem, this returns mVfs itself rather than a new
    // RemoteFileSystem; RemoteFileSystem.getVFSName reads the name from this object.
    return mVfs;
  }

}
