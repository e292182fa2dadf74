package atg.vfs.remote;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.VirtualPath;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This is the client interface to a remoting VirtualFileSystem.  It contains the
 * jump-off point for the whole API, getFile.  It returns a VirtualFile, which
 * then also has a remote interface.
 *
 * @see atg.vfs.VirtualFile
 * @see atg.vfs.VirtualFileSystem
 * @see atg.vfs.remote.RemoteVirtualFile
 **/
public interface RemoteVirtualFileSystem
  extends Remote{

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/remote/RemoteVirtualFileSystem.java#2 $$Change: 791340 $";

  public VirtualFileSystemDescriptor getDescriptor() throws RemoteException;
  /**
   * getFile is the entry point. Its VirtualFile result is then used through its own remote
   * interface.
   */
  public VirtualFile getFile(String pPath) throws RemoteException;
  public VirtualFile getFile(VirtualPath pPath) throws RemoteException;
  public String separator() throws RemoteException;
  /**
   * This declares the same operations as RemoteFileSystemProxy, each throwing RemoteException as
   * RMI requires.
   */
  public VirtualFileSystem getProxiedVFS() throws RemoteException; 
}
