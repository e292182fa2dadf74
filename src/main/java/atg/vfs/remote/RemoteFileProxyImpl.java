/*
 * Server-side end of a RemoteFile: it holds a local VirtualFile and answers each RemoteFileProxy
 * call by delegating to it. Streams are buffered and then wrapped in RemoteInputStream or
 * RemoteOutputStream before being returned. Results that are themselves files or file systems go
 * back as new RemoteFile or RemoteFileSystem wrappers, each building its own proxy over the
 * result, so callers keep working through proxies. Plain values such as names, paths, flags and
 * lengths are returned as the wrapped file gives them.
 */
package atg.vfs.remote;

import atg.core.net.RegisteringUnicastRemoteObject;
import atg.rmi.io.RemoteInputStream;
import atg.rmi.io.RemoteOutputStream;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFilenameFilter;
import atg.vfs.VirtualPath;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;

/**
 *  This class returns to the RemoteVirtualFileSystem client.  It wraps the VirtualFile
 *  and delegates method calls to it.
 */
public class RemoteFileProxyImpl 
  extends RegisteringUnicastRemoteObject
  implements RemoteFileProxy {
    
   public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/remote/RemoteFileProxyImpl.java#2 $$Change: 768621 $";

   /**
    * The wrapped file, set once in the constructor; every method reads it and none replaces it.
    */
   private VirtualFile mFile;
 
  
  /**
   *  Wraps the given VirtualFile.
   * @param pFile the file to wrap.
   **/
  public RemoteFileProxyImpl(VirtualFile pFile) 
    throws RemoteException
  {
    mFile = pFile;
    // A null file is only reported with a printed stack trace; construction still completes and
    // mFile stays null.
    if (pFile == null) {
      new Exception("Null pFile").printStackTrace();
    }
  }
  
  public InputStream getInputStream() throws IOException, RemoteException{
    // The local stream is buffered first, then wrapped in RemoteInputStream, which is what this
    // remote method hands back as its InputStream.
    return new RemoteInputStream(new BufferedInputStream(mFile.getInputStream()));
  }


  public OutputStream getOutputStream() throws IOException, RemoteException {
    return new RemoteOutputStream(new BufferedOutputStream(mFile.getOutputStream()));
  }

  public VirtualFile getChild(String pName) throws RemoteException {
    // Each call builds a new RemoteFile and thus a new proxy; unlike getParentFile, a null child
    // from mFile is wrapped as well, so the result is never null.
    return new RemoteFile(mFile.getChild(pName));
  }

  public VirtualFile getChild(VirtualPath pPath) throws RemoteException{
    return new RemoteFile(mFile.getChild(pPath));
  }

  public String proxyToString() throws RemoteException{
    return mFile.toString();
  }

  public String getName() throws RemoteException {
    return mFile.getName();
  }

  public VirtualPath getVirtualPath() throws RemoteException{
    return mFile.getVirtualPath();
  }

  public String getPath() throws RemoteException{
    return mFile.getPath();
  }

  public String getAbsolutePath() throws RemoteException{
    return mFile.getAbsolutePath();
  } 

  public String getCanonicalPath() throws IOException, RemoteException {
    return mFile.getCanonicalPath();
  }

  public String getParent() throws RemoteException{
    return mFile.getParent();
  }

 public VirtualFile getParentFile() throws RemoteException {
    // Checks for null before wrapping, so a file with no parent yields null instead of a
    // RemoteFile around null.
    VirtualFile vf = mFile.getParentFile();
    if (vf != null) {
      return new RemoteFile(vf);
    } else {
      return null;
    }
  }

  public boolean exists() throws RemoteException{
    return mFile.exists();
  }

  public boolean canWrite() throws RemoteException{
    return mFile.canWrite();
  }

  public boolean canRead() throws RemoteException{
    return mFile.canRead();
  }
  
  public boolean isFile() throws RemoteException{
    return mFile.isFile();
  }

  public boolean isDirectory() throws RemoteException{
    return mFile.isDirectory();
  }

  public boolean isAbsolute() throws RemoteException{
    return mFile.isAbsolute();
  }

  public long lastModified() throws RemoteException{
    return mFile.lastModified();
  }

  public void setLastModified(long pTime) throws IOException, RemoteException {
    mFile.setLastModified(pTime);
  }

  public long length() throws RemoteException{
    return mFile.length();
  }

  public boolean mkdir() throws RemoteException{
    return mFile.mkdir();
  }

  public boolean renameTo(VirtualFile pDest) throws RemoteException {
    // pDest is passed to the wrapped file exactly as received; it is not unwrapped first.
    return mFile.renameTo(pDest);
  }

  public boolean mkdirs() throws RemoteException {
   return mFile.mkdirs();
  }


  public String[] list() throws RemoteException {
    return mFile.list();
  }

  public String[] list(VirtualFilenameFilter pFilter) throws RemoteException{
    return mFile.list(pFilter);
  }

  public String[] list(String pFileType) throws RemoteException{
    return mFile.list(pFileType);
  }
  
  public boolean delete() throws RemoteException {
    return mFile.delete();
  }

  public String toExternalForm() {
    return mFile.toExternalForm();
  }
  
  public boolean hasDifferentCase() {
    return mFile.hasDifferentCase();
  }
  
  public VirtualFileSystem getFileSystem() throws RemoteException {
    // Wraps the file system in a new RemoteFileSystem on each call, so files fetched through it
    // also come back as proxies.
    return new RemoteFileSystem(mFile.getFileSystem());
  }
  
  public long getChecksum() throws IOException {
    return mFile.getChecksum();
  }
}
