/*
 * Connects over RMI to a RemoteVirtualFileSystem and presents it locally as a VirtualFileSystem.
 * The remote object is found by a URL built from the host, port and nucleus path properties, so
 * those must be set before connect() is called. Until connect() succeeds, getDescriptor, getFile
 * and separator return null. Remote failures in those lookup methods are printed and turned into
 * null results rather than thrown. Files fetched remotely are wrapped in RemoteVirtualFile
 * together with a reference to this client.
 */
package atg.vfs.remote;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.VirtualPath;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

public class RemoteVirtualFileSystemClient 
       implements VirtualFileSystem {

  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/vfs/remote/RemoteVirtualFileSystemClient.java#2 $$Change: 791340 $";

  
  //-------------------------------------
  private RemoteVirtualFileSystem mRemoteVFS = null;
  
  //-------------------------------------
  private String mSeparator = null;

  //-------------------------------------
  //property: RemoteHost
  private String mRemoteHost = null;

  /**
   * @return the remote host
   */
  public String getRemoteHost () {
    return mRemoteHost;
  }

  /**
   * Set the remote host
   */
  public void	setRemoteHost(String pRemoteHost) {
    mRemoteHost = pRemoteHost;
  }
  
  //-------------------------------------
  //property: RemotePort
  private String mRemotePort = null;

  /**
   * @return the remote port
   */
  public String getRemotePort () {
    return mRemotePort;
  }

  /**
   * Set the remote port
   */
  public void	setRemotePort(String pRemotePort) {
    mRemotePort = pRemotePort;
  }

  //-------------------------------------
  //property: RemoteVirtualFileSystemNucleusPath
  private String mRemoteVirtualFileSystemNucleusPath = null;

  /**
   * Set the remote VFS nucleus path
   */
  public void	setRemoteVirtualFileSystemNucleusPath(String pRemoteVirtualFileSystemNucleusPath) {
    mRemoteVirtualFileSystemNucleusPath = pRemoteVirtualFileSystemNucleusPath;
  }
  
  /**
   * @return the remote VFS nucleus path
   */
  public String getRemoteVirtualFileSystemNucleusPath () {
    return mRemoteVirtualFileSystemNucleusPath;
  }
  
  
  //-------------------------------------
  public void connect()
  throws Exception, RemoteException  {
    try {
      // Failures are written to standard error and rethrown. NotBoundException and
      // MalformedURLException are wrapped in a plain Exception, while a RemoteException is
      // replaced by a new one that carries only its message.
      mRemoteVFS = (RemoteVirtualFileSystem) Naming.lookup(getRemoteVFSURL());
    } 
    catch(NotBoundException nbe) {
      System.err.println("**** Error [RemoteVirtualFileSystemClient] Can't find - " + nbe.getMessage());
      throw new Exception(nbe);
    }
    catch(MalformedURLException mue) {
      System.err.println("**** Error [RemoteVirtualFileSystemClient] Malformed URI - " + mue.getMessage());
      throw new Exception(mue);
    }
    catch(RemoteException re) {
      System.err.println("**** Error [RemoteVirtualFileSystemClient] Remote Error - " + re.getMessage());
      throw new RemoteException(re.getMessage());
    }
  }
  
  //-------------------------------------
  private String getRemoteVFSURL() {
    String URL = "rmi://" + getRemoteHost() + ":" + 
                            getRemotePort() + 
		                    getRemoteVirtualFileSystemNucleusPath();
	return URL;	
  }
  
  //-------------------------------------
  public void handleUpdate() {  }


  //-------------------------------------
  public VirtualFileSystemDescriptor getDescriptor() {
    try {
      // mRemoteVFS is only assigned by connect(), so before a successful connect this returns null
      // instead of failing.
      if (mRemoteVFS == null)
        return null;
      return mRemoteVFS.getDescriptor() ;
    } 
    catch(RemoteException re) {
      re.printStackTrace();
      return null;
    }
  }
  
  //-------------------------------------
  public VirtualFile getFile(String pPath) {
    try {
      if (mRemoteVFS == null)
        return null;

      // Each remote result is wrapped with this client, so every call returns a new wrapper even
      // for the same path.
      VirtualFile vFile = new RemoteVirtualFile(mRemoteVFS.getFile(pPath), this);
      return vFile;
      
    } 
    catch(RemoteException re) {
      re.printStackTrace();
      return null;
    }
  }

  //-------------------------------------
  public VirtualFile getFile(VirtualPath pPath) {
    try {
      if (mRemoteVFS == null)
        return null;

      VirtualFile vFile = new RemoteVirtualFile(mRemoteVFS.getFile(pPath), this);
      return vFile;
      
    } 
    catch(RemoteException re) {
      re.printStackTrace();
      return null;
    }
  }
  
  //-------------------------------------
  public String separator() {
    try {
      // The separator is fetched once and cached. While not connected it stays null, and the next
      // call tries again.
      if (mSeparator == null) {
        if (mRemoteVFS != null)
          mSeparator = mRemoteVFS.separator();
      }
      return mSeparator;    
    }
    catch(RemoteException re) {
      re.printStackTrace();
      return null;
    }
  }

  //-------------------------------------
  // Gets the VFS name based on the VFS Descriptor
  public String getVFSName() {
    // Falls back to "ERROR_VFS" when there is no connection, the remote call failed, or the
    // descriptor has no name.
    VirtualFileSystemDescriptor d = getDescriptor();
    String mVFSName = (d != null) ? d.getName() : null;
    if (mVFSName != null)
      return mVFSName;
    else
      return "ERROR_VFS";  
  }
  
}
