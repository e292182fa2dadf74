/*
 * Client-side VirtualFile that pairs a file with the RemoteVirtualFileSystemClient it came from.
 * Most calls go straight to the wrapped file, but child lookups build a path from this file's
 * virtual path and resolve it through the client. The parent is rewrapped with the same client, so
 * files reached by navigation stay tied to it. getFileSystem answers with the client without
 * touching the wrapped file.
 */
package atg.vfs.remote;

import atg.rmi.io.RemoteInputStream;
import atg.rmi.io.RemoteOutputStream;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileDescriptor;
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
 *  This class is the client interface to VirtualFile, which will be returned by RemoteVirtualFileSystemClient.  It
 *  wraps the remote VirtualFile and delegates method calls to it.
 **/
public class RemoteVirtualFile
  implements VirtualFile{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/vfs/remote/RemoteVirtualFile.java#2 $$Change: 791340 $";

  //-------------------------------------
  // Member Variables
  //-------------------------------------
  private VirtualFile mFile;
  /**
   * The client that produced this file; used for child lookups, parent wrapping and getFileSystem,
   * and never replaced after construction.
   */
  private RemoteVirtualFileSystemClient mFileSystem;

  //-------------------------------------
  // Constructors
  //-------------------------------------
  
  public RemoteVirtualFile(VirtualFile pFile, RemoteVirtualFileSystemClient pFileSystem){
    mFile = pFile;
    mFileSystem = pFileSystem;
    // A null file is only reported with a printed stack trace; the object is still built.
    if (pFile == null) {
      new Exception("Null pFile").printStackTrace();
    }
  }

  //-------------------------------------
  // Methods
  //-------------------------------------
  
  public VirtualFileDescriptor getFileDescriptor() {
    return mFile.getFileDescriptor();
  }

  public InputStream getInputStream() throws IOException, RemoteException {
    // The wrapped file's stream is buffered, then wrapped in RemoteInputStream; getOutputStream
    // does the same with RemoteOutputStream.
    return new RemoteInputStream(new BufferedInputStream(mFile.getInputStream()));
  }

  public OutputStream getOutputStream() throws IOException, RemoteException {
    return new RemoteOutputStream(new BufferedOutputStream(mFile.getOutputStream()));
  }
   
  public boolean createNewFile() throws IOException {
    return false;    
  }


  public VirtualFile getChild(String pName){
    // The child is not asked of mFile: the name is appended to this file's virtual path and the
    // client resolves the result, so the child is whatever mFileSystem.getFile returns.
    VirtualFile newFile = mFileSystem.getFile(getVirtualPath().append(pName));
    return newFile;
  }

  public VirtualFile getChild(VirtualPath pPath){
    // pPath is appended to this file's virtual path, as getChild(String) does with a name.
    return mFileSystem.getFile(getVirtualPath().append(pPath));
  }

  /**
   * Does not override toString, so string conversion of a RemoteVirtualFile uses Object.toString;
   * only this method exposes the wrapped file's text.
   */
  public String proxyToString(){
    return mFile.toString();
  }


  public String getName(){
    return mFile.getName();
  }


  public VirtualPath getVirtualPath(){
    return mFile.getVirtualPath();
  }


  public String getPath(){
    return mFile.getPath();
  }

 
  public String getAbsolutePath(){
    return mFile.getAbsolutePath();
  }


  public String getCanonicalPath() throws IOException, RemoteException {
    return mFile.getCanonicalPath();
  }


  public String getParent(){
    return mFile.getParent();
  }


  public VirtualFile getParentFile(){
    // A missing parent stays null; otherwise it is rewrapped with the same client.
    VirtualFile vf = mFile.getParentFile();
    if (vf != null) {
      return new RemoteVirtualFile(vf,mFileSystem);
    } else {
      return null;
    }
  }


  public boolean exists(){
    return mFile.exists();
  }

 
  public boolean canWrite(){
    return mFile.canWrite();
  }

 
  public boolean canRead(){
    return mFile.canRead();
  }

 
  public boolean isFile(){
    return mFile.isFile();
  }

 
  public boolean isDirectory(){
    return mFile.isDirectory();
  }
  
  public boolean isAbsolute(){
    return mFile.isAbsolute();
  }

 
  public long lastModified(){
    return mFile.lastModified();
  }

  /**
   * Calls the wrapped file's own getLastModified rather than this class's lastModified; when mFile
   * is a RemoteFile both end at the same remote call with a 0 fallback.
   */
  public long getLastModified(){
    return mFile.getLastModified();
  }

  public void setLastModified(long pTime) throws IOException, RemoteException{
    mFile.setLastModified(pTime);
  }

  public long length(){
    return mFile.length();
  }
 
  public long getLength(){
    return mFile.getLength();
  }
  
  public boolean mkdir(){
    return mFile.mkdir();
  }

 
  public boolean renameTo(VirtualFile pDest){
    return mFile.renameTo(pDest);
  }

  public boolean mkdirs(){
    return mFile.mkdirs();
  }


  public String[] getList(){
    return mFile.getList();
  }

  public String[] list(){
    return mFile.list();
  }

  public String[] list(VirtualFilenameFilter pFilter){
    return mFile.list(pFilter);
  }

  public String[] list(String pFileType){
    return mFile.list(pFileType);
  }
  
  public boolean delete(){
    return mFile.delete();
  }

  public String toExternalForm(){
    return mFile.toExternalForm();
  }
  
  public boolean hasDifferentCase(){
    return mFile.hasDifferentCase();
  }

  
  /**
   * Returns the client rather than mFile.getFileSystem, so no call reaches the wrapped file.
   */
  public VirtualFileSystem getFileSystem(){
      return mFileSystem;
  }
    
  public long getChecksum() throws IOException {
    return mFile.getChecksum();
  }

  /**
   * When mFile is a RemoteFile this returns null, since RemoteFile.getVFSName returns null.
   */
  public String getVFSName() {
    return mFile.getVFSName();
  }

}
