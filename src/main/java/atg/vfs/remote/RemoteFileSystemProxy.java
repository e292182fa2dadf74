/*
 * Remote interface through which RemoteFileSystem reaches a file system held by
 * RemoteFileSystemProxyImpl; every method declares RemoteException, which the caller maps to null.
 */
package atg.vfs.remote;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.VirtualPath;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 *  This is the remote interface to VirtualFileSystem, which is used to
 *  make remote method calls.
 **/
public interface RemoteFileSystemProxy 
  extends Remote{

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/remote/RemoteFileSystemProxy.java#2 $$Change: 768621 $";

  public VirtualFileSystemDescriptor getDescriptor() throws RemoteException;
  public VirtualFile getFile(String pPath) throws RemoteException;
  public VirtualFile getFile(VirtualPath pPath) throws RemoteException;
  public String separator() throws RemoteException;
  /**
   * The implementation returns the proxied file system itself, not a wrapper around it.
   */
  public VirtualFileSystem getProxiedVFS() throws RemoteException; 
}
