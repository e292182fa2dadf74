/*
 * Remote interface listing the file operations a RemoteFile can forward; RemoteFileProxyImpl
 * implements it over a local VirtualFile. Every method can fail in transport, and methods that
 * also declare IOException let that failure and local I/O errors arrive through one checked type.
 * It mirrors most VirtualFile operations, with string conversion carried by proxyToString.
 */
package atg.vfs.remote;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFilenameFilter;
import atg.vfs.VirtualPath;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 *  This is the proxy interface to RemoteFileProxyImpl, used to make remote method calls.
 **/
public interface RemoteFileProxy 
  extends Remote{

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/remote/RemoteFileProxy.java#2 $$Change: 768621 $";
  
  public InputStream getInputStream() throws IOException, RemoteException;
  public OutputStream getOutputStream() throws IOException, RemoteException;
  /**
   * The implementation returns each child wrapped in a new RemoteFile.
   */
  public VirtualFile getChild(String pName) throws RemoteException;
  public VirtualFile getChild(VirtualPath pPath) throws RemoteException;
  /**
   * RemoteFile.toString forwards here; the result is the wrapped file's own toString.
   */
  public String proxyToString() throws RemoteException;
  public String getName() throws RemoteException; 
  public VirtualPath getVirtualPath() throws RemoteException; 
  public String getPath() throws RemoteException;
  public String getAbsolutePath() throws RemoteException;
  public String getCanonicalPath() throws IOException, RemoteException;
  public String getParent() throws RemoteException;
  public VirtualFile getParentFile() throws RemoteException;
  public boolean exists() throws RemoteException;
  public boolean canWrite() throws RemoteException;
  public boolean canRead() throws RemoteException;
  public boolean isFile() throws RemoteException;
  public boolean isDirectory() throws RemoteException;
  public boolean isAbsolute() throws RemoteException;
  public long lastModified() throws RemoteException;
  public void setLastModified(long pTime) throws IOException, RemoteException;
  public long length() throws RemoteException;
  public boolean mkdir() throws RemoteException;
  public boolean renameTo(VirtualFile pDest) throws RemoteException;
  public boolean mkdirs() throws RemoteException;
  public String[] list() throws RemoteException;
  public String[] list(VirtualFilenameFilter pFilter) throws RemoteException;
  public String[] list(String pFileType) throws RemoteException;
  public boolean delete() throws RemoteException;
  public String toExternalForm() throws RemoteException;
  public boolean hasDifferentCase() throws RemoteException;
  public VirtualFileSystem getFileSystem() throws RemoteException;
  /**
   * Declares only IOException; since RemoteException is a subclass, remote failures still arrive
   * as this checked exception, and RemoteFile.getChecksum maps them to 0.
   */
  public long getChecksum() throws IOException;
}
