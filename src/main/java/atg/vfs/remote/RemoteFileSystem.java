/*
 * Client-side VirtualFileSystem that forwards lookups through a RemoteFileSystemProxy built over a
 * local file system. Files come back as RemoteFile wrappers, remote failures are turned into null,
 * and the separator is cached after its first successful fetch.
 */
package atg.vfs.remote;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.VirtualPath;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 *  This class will return to the RemoteVirtualFileSystem Client.  It wraps the VFS and delegates
 *  methods calls to it
 **/
public class RemoteFileSystem 
  implements VirtualFileSystem,Serializable
{
   public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/vfs/remote/RemoteFileSystem.java#2 $$Change: 768621 $";
  //-------------------------------------
  // Member Variables
  //-------------------------------------
  static final long serialVersionUID = -2970948989848585844L;
  /**
   * Set once in the constructor; a RemoteException while building it becomes an
   * IllegalStateException there, so every later method can rely on it.
   */
  private RemoteFileSystemProxy mRemoteProxy;
  /**
   * Cache for separator(); null until a remote fetch succeeds.
   */
  private String mSeparator = null;

  //-------------------------------------
  // Constructors
  //-------------------------------------
 
  public RemoteFileSystem(VirtualFileSystem pVfs){
    try {
      mRemoteProxy = new RemoteFileSystemProxyImpl(pVfs);
    } catch(RemoteException re){
      throw new IllegalStateException("Unable to export remote file system proxy", re);
    }
  }
  
  //-------------------------------------
  // Methods
  //-------------------------------------

  public void handleUpdate(){}; 
  
  public VirtualFileSystemDescriptor getDescriptor(){
    try {
      return mRemoteProxy.getDescriptor();
    }
    catch(RemoteException re){
      return null;
    }
  }

  public VirtualFile getFile(String pPath){
    try {
      return mRemoteProxy.getFile(pPath);
    }
    catch(RemoteException re){
      return null;
    }
  }

  public VirtualFile getFile(VirtualPath pPath){
    try {
      return mRemoteProxy.getFile(pPath);
    }
    catch(RemoteException re){
      return null;
    }
  }

  public String separator(){
    // A failed fetch returns null without caching, so the next call tries again; once a value such
    // as "/" is stored, later calls make no remote call at all.
    if (mSeparator == null){
      try {
        mSeparator = mRemoteProxy.separator();
      }
      catch(RemoteException re){
        return null;
      }
    }
    return mSeparator;
  }


  public VirtualFileSystem getUnderlyingVFS(){
    try {
      return mRemoteProxy.getProxiedVFS();
    }
    catch(RemoteException re){
      return null;
    }
  }

  public String getVFSName() {
    // Each call goes through getUnderlyingVFS and so makes a remote call; a failure there gives
    // null here too.
    VirtualFileSystem vfs = getUnderlyingVFS();
    return (vfs == null) ? null : vfs.getVFSName();
  }



}
