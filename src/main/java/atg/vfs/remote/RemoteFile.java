/*
 * Client-side VirtualFile that forwards each call through a RemoteFileProxy to a file held where
 * the proxy was built. The constructor wraps the given file in a RemoteFileProxyImpl, and every
 * later method sends its call through that one proxy field. Methods that declare IOException let a
 * RemoteException escape, since RemoteException is an IOException; the rest catch it and return
 * null, false or 0 instead. The proxy hands back children and the file system as new RemoteFile or
 * RemoteFileSystem wrappers, and a non-null parent as a new RemoteFile, so a tree walked from one
 * RemoteFile stays proxied.
 */
package atg.vfs.remote;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileDescriptor;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFilenameFilter;
import atg.vfs.VirtualPath;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

public class RemoteFile
  implements VirtualFile, Serializable{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/vfs/remote/RemoteFile.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member Variables
  //-------------------------------------
  static final long serialVersionUID = -2970948989848594224L;
  /**
   * The only state of the object; it is set once in the constructor, and each delegating method
   * calls through it, so any of those calls may fail with RemoteException.
   */
  private RemoteFileProxy mProxy;

  //-------------------------------------
  // Constructors
  //-------------------------------------
  
  public RemoteFile(VirtualFile pFile){
    // Building the proxy can throw RemoteException; it is rethrown as the unchecked
    // IllegalStateException, so this constructor declares no checked exception and a RemoteFile
    // never exists without a proxy.
    try {
      mProxy = new RemoteFileProxyImpl(pFile);
    } catch (RemoteException re) {
      throw new IllegalStateException("Unable to export remote file proxy", re);
    }
  }

  //-------------------------------------
  // Methods
  //-------------------------------------
  
  public VirtualFileDescriptor getFileDescriptor() {
    return null;
  }

  public InputStream getInputStream() throws IOException {
    // No catch here: RemoteException extends IOException, so a failed remote call reaches the
    // caller through the declared IOException.
    return mProxy.getInputStream();
  }

  public OutputStream getOutputStream() throws IOException {
    return mProxy.getOutputStream();
  }
   
  public boolean createNewFile() throws IOException {
    return false;    
  }


  /**
   * RemoteFileProxyImpl.getChild always returns a new RemoteFile, so null here means only that the
   * remote call failed.
   */
  public VirtualFile getChild(String pName){
    try {
      return mProxy.getChild(pName);
    } catch(RemoteException re) {
      return null;
    }
  }

  public VirtualFile getChild(VirtualPath pPath){
    try {
      return mProxy.getChild(pPath);
    } catch(RemoteException re) {
      return null;
    }
  }

 
  /**
   * Forwards to proxyToString, so the text describes the wrapped file; a failed remote call makes
   * this return null.
   */
  public String toString(){
    try {
      return mProxy.proxyToString();
    } catch (RemoteException re){
      return null;
    }
  }


  public String getName(){
    try {
      return mProxy.getName();
    } catch(RemoteException re){
      return null;
    }
  }


  public VirtualPath getVirtualPath(){
    try {
      return mProxy.getVirtualPath();
    } catch (RemoteException re){
      return null;
    }
  }


  public String getPath(){
    try {
      return mProxy.getPath();
    } catch(RemoteException re){
      return null;
    }
  }

 
  public String getAbsolutePath(){
    try {
      return mProxy.getAbsolutePath();
    } catch(RemoteException re){
      return null;
    }
  }


  /**
   * Unlike getPath and getAbsolutePath, a remote failure here propagates as IOException instead of
   * becoming null.
   */
  public String getCanonicalPath() throws IOException {
    return mProxy.getCanonicalPath();
  }


  public String getParent(){
    try {
      return mProxy.getParent();
    } catch(RemoteException re){
      return null;
    }
  }


  public VirtualFile getParentFile(){
    try {
      return mProxy.getParentFile();
    } catch(RemoteException re){
      return null; 
    }
  }


  /**
   * A failed remote call yields false, the same value a file that does not exist would give.
   */
  public boolean exists(){
    try {
      return mProxy.exists();
    } catch(RemoteException re){
      return false;
    }
  }

 
  public boolean canWrite(){
    try {
      return mProxy.canWrite();
    } catch(RemoteException re){
      return false;
    }
  }

 
  public boolean canRead(){
    try {
      return mProxy.canRead();
    } catch(RemoteException re){
      return false;
    }
  }

 
  public boolean isFile(){
    try {
      return mProxy.isFile();
    } catch(RemoteException re){
      return false;
    }
  }

 
  public boolean isDirectory(){
    try {
      return mProxy.isDirectory();
    } catch(RemoteException re){
      return false;
    }
  }
  
  
  public boolean isAbsolute(){
    try {
      return mProxy.isAbsolute();
    } catch(RemoteException re){
      return false;
    }
  }

  /**
   * Shares the fallback of lastModified, so a failed remote call returns 0 from both.
   */
  public long getLastModified() {
    return lastModified();
  }

  public long lastModified(){
    try {
      return mProxy.lastModified();
    } catch(RemoteException re){
      return 0;
    }
  }


  public void setLastModified(long pTime) throws IOException {
    mProxy.setLastModified(pTime);
  }

 
  /**
   * Returns length(), so a remote failure gives 0 here as well.
   */
  public long getLength() {
    return length();
  }
  
  public long length(){
    try {
      return mProxy.length();
    } catch(RemoteException re){
      return 0;
    }
  }

 
  public boolean mkdir(){
    try {
      return mProxy.mkdir();
    } catch(RemoteException re){
      return false;
    }
  }

 
  public boolean renameTo(VirtualFile pDest){
    try {
      return mProxy.renameTo(pDest);
    } catch(RemoteException re){
      return false;
    }
  }

 
  public boolean mkdirs(){
    try {
      return mProxy.mkdirs();
    } catch(RemoteException re){
      return false;
    }
  }


  /**
   * Both getList and list return null when the remote call fails.
   */
  public String[] getList() {
    return list();
  }

  public String[] list()  {
    try {
      return mProxy.list();
    } catch(RemoteException re){
      return null;
    }
  }

  public String[] list(VirtualFilenameFilter pFilter){
    try {
      return mProxy.list(pFilter);
    } catch(RemoteException re){
      return null;
    }
  }
  
  public String[] list(String fileType)  {
    try{
      return mProxy.list(fileType);
    } catch (RemoteException re) {
      return null;
    }
  }

 
  public boolean delete(){
    try {
      return mProxy.delete();
    } catch(RemoteException re){
      return false;
    }
  }

  public String toExternalForm(){
    try {
      return mProxy.toExternalForm();
    } catch(RemoteException re){
      return null;
    }
  }
  
  public boolean hasDifferentCase(){
    try {
      return mProxy.hasDifferentCase();
    } catch(RemoteException re){
      return false;
    }
  }

  public String getVFSName() {
    return null;
  }

  /**
   * The proxy builds a new RemoteFileSystem around the file system on its side; null here means
   * the remote call failed.
   */
  public VirtualFileSystem getFileSystem(){
    try {
      return mProxy.getFileSystem();
    } catch(RemoteException re){
      return null;
    }
  }

  /**
   * Only RemoteException is turned into 0; any other IOException from the proxy still propagates
   * to the caller.
   */
  public long getChecksum() throws IOException {
    try {
      return mProxy.getChecksum();
    } catch(RemoteException re){
      return 0;
    }
  }

}
