package atg.deployment.file;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;

/**
 * Holds a virtual file and virtual file system.
 */
public class VirtualFileReturn {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/deployment/file/VirtualFileReturn.java#2 $$Change: 768621 $";

  /** Creates new VirtualFileReturn */
  public VirtualFileReturn(VirtualFile pFile, VirtualFileSystem pFileSystem) {
    mFile = pFile;
    mFileSystem = pFileSystem;
  } // end of VirtualFileReturn()

  /** Creates new VirtualFileReturn with error */
  public VirtualFileReturn(VirtualFile pFile, VirtualFileSystem pFileSystem, FileDeploymentError pMessage) {
    mFile = pFile;
    mFileSystem = pFileSystem;
    mMessage = pMessage;
  } // end of VirtualFileReturn()

  /**
   * A virtual file.
   */
  VirtualFile mFile = null;

  public void setFile(VirtualFile pFile) {
    mFile = pFile;
  }

  public VirtualFile getFile() {
    return mFile;
  }

  /**
   * Virtual file system containing the virtual file
   */
  VirtualFileSystem mFileSystem = null;

  public void setFileSystem(VirtualFileSystem pFileSystem) {
    mFileSystem = pFileSystem;
  }

  public VirtualFileSystem getFileSystem() {
    return mFileSystem;
  }

  /** Reason why data can't be returned */
  FileDeploymentError mMessage = null;

  public void setMessage(FileDeploymentError pMessage) {
    mMessage = pMessage;
  }

  /**
   * Null when the two-argument constructor was used and no message was set later.
   */
  public FileDeploymentError getMessage() {
    return mMessage;
  }

  /** Specifies if there was an owner conflict */
  boolean mOwnerConflict = false;

  public void setOwnerConflict(boolean pOwnerConflict) {
    mOwnerConflict = pOwnerConflict;
  }

  /**
   * False unless set explicitly, since neither constructor sets it.
   */
  public boolean getOwnerConflict() {
    return mOwnerConflict;
  }
} // end of class VirtualFileReturn
