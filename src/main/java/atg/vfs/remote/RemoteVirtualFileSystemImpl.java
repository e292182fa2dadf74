/*
 * Serves a VirtualFileSystem to RMI clients as a Nucleus service by passing each call on to a
 * wrapped file system. That file system either comes from the constructor or, when the service
 * starts, is built by createVFS as a LocalFileSystem over localDirectory. A start always replaces
 * whatever the constructor supplied. localDirectory must therefore be set before start, or the
 * start fails with a ServiceException.
 */
package atg.vfs.remote;

import atg.nucleus.GenericRMIService;
import atg.nucleus.ServiceException;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.VirtualPath;
import atg.vfs.file.LocalFileSystem;

import java.io.File;
import java.rmi.RemoteException;

/**
 * This RemoteVirtualFileSystem implementation takes an existing VirtualFileSystem and delegates
 * to it.
 */
public class RemoteVirtualFileSystemImpl extends GenericRMIService
implements RemoteVirtualFileSystem {
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/vfs/remote/RemoteVirtualFileSystemImpl.java#2 $$Change: 791340 $";

  //-------------------------------------
  private File mLocalDirectory;
  /**
   * Only read at service start. Changing it later does not affect the file system already created.
   */
  public void setLocalDirectory(File pLocalDirectory) { mLocalDirectory = pLocalDirectory; }
  public File getLocalDirectory() { return mLocalDirectory; }

  
  //-------------------------------------
  private VirtualFileSystem mVfs;

  //-------------------------------------
  /**
   * Simple constructor that takes the VirtualFileSystem object to delegate to.
   *
   * @param pVfs
   * @throws RemoteException
   */
  public RemoteVirtualFileSystemImpl (VirtualFileSystem pVfs)
  throws RemoteException 
  { mVfs = pVfs; }

  //-------------------------------------
  public RemoteVirtualFileSystemImpl()
  throws RemoteException
  { }

  //-------------------------------------
  public void doStartService()
    throws ServiceException
  {
    if (mLocalDirectory == null)
      throw new ServiceException("Local directory must not be null");
    
    // Overwrites any file system passed to the constructor. Subclasses can change what is built by
    // overriding createVFS.
    mVfs = createVFS();
  }
  
  //-------------------------------------
  protected LocalFileSystem createVFS()
  { return new LocalFileSystem(mLocalDirectory); }
  
  //-------------------------------------
  public VirtualFileSystemDescriptor getDescriptor()
    throws RemoteException
  { return mVfs.getDescriptor(); }

  //-------------------------------------
  public VirtualFile getFile(String pPath)
    throws RemoteException
  {
    // Every request is printed to standard output, whatever the logging setting, and is also
    // written to the debug log when debug logging is on.
    System.out.println("RemoteVirtualFileSystemImpl - getFile(String pPath):" + pPath);
    if (isLoggingDebug()) {
      logDebug("RemoteVirtualFileSystemImpl - getFile(String pPath):" + pPath);
    }

    // If the default constructor was used and the service was never started, mVfs is null and this
    // call throws NullPointerException.
    VirtualFile vFile = mVfs.getFile(pPath);
    return vFile;
    
  }

  //-------------------------------------
  public VirtualFile getFile(VirtualPath pPath)
    throws RemoteException
  {
    // A null pPath throws NullPointerException here, before any delegation.
    System.out.println("RemoteVirtualFileSystemImpl - getFile(pVirtualPath):" + pPath.toString());	
    if (isLoggingDebug()) {
      logDebug("RemoteVirtualFileSystemImpl - getFile(pVirtualPath):" + pPath.toString());
    }
    
    VirtualFile vFile = mVfs.getFile(pPath);
    return vFile;
   }

  //-------------------------------------
  public String separator()
    throws RemoteException 
  {
    if (isLoggingDebug()) {
      logDebug("RemoteVirtualFileSystemImpl - separator()");
    }
    return mVfs.separator();
  }

  //-------------------------------------
  public VirtualFileSystem getProxiedVFS()
    throws RemoteException
  {
    if (isLoggingDebug()) {
      logDebug("RemoteVirtualFileSystemImpl - getProxiedVFS()");
    }
    // Hands out the wrapped instance itself, not a copy.
    return mVfs;
  }
  
}
