/*
 * Starts a JSPVirtualFileSystemImpl over the content repository. It uses the inherited repository
 * settings together with a web application name and base directory. The parent's doStartService is
 * not called; this start builds its own file system and starts it directly with a ServiceEvent.
 * All other file system calls go through the inherited delegation to mFileSystem.
 */
package atg.vfs.repository;

import atg.nucleus.ServiceEvent;
import atg.nucleus.ServiceException;

import java.text.MessageFormat;

/**
 * This service lets you define virtual directory that maps to jsp files.
 */
public class JSPFileVFSService extends ContentRepositoryVFSService 
                               implements JSPVirtualFileSystem
{

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/repository/JSPFileVFSService.java#2 $$Change: 768621 $";
  //--------------------- begin properties ---------------------
  
  //--------------------------------------------
  /**
   * WebAppName property
   */
  private String mWebAppName = null;
  public String getWebAppName() {
    return mWebAppName;
  }
  public void setWebAppName(String pWebAppName) {
    // Only passed to the file system when it is built at start. Setting it afterwards does not
    // reach the running file system.
    mWebAppName = pWebAppName;
  }

  //--------------------- end properties ---------------------

  
  //---------------------------------------------------------------------------
  // ContentRepositoryVFSService method implementations
  //---------------------------------------------------------------------------
  
  public void doStartService()
      throws ServiceException
  {
    // The parent's start is not called, so this check is repeated here.
    if ( getContentRepository() == null ) {
      throw new ServiceException( MessageFormat.format( RVFSConstants.NO_CONTENT_REPOSITORY_DEFINED, new Object [] {getName()} ) );
    }
    // The base directory is passed as configured; the file system's setter adds a leading slash,
    // so "webapp" becomes "/webapp". Only optimizedDelete and checksumPropertyName are copied onto
    // the new file system afterwards. Starting it logs warnings for unset values and, when a base
    // directory is set, makes that directory the root folder.
    mFileSystem = new JSPVirtualFileSystemImpl(getContentRepository(),
                                               this,
                                               getDefaultName(),
                                               getRootFolderPath(),
                                               getItemDescriptorNames(),
                                               getMutableItemDescriptorName(),
                                               getMutableFolderDescriptorName(),
					       getWebAppName(),
                                               getWebAppBaseDir());
    ((RepositoryVirtualFileSystemImpl) mFileSystem).setOptimizedDelete(getOptimizedDelete());
    ((RepositoryVirtualFileSystemImpl) mFileSystem).setChecksumPropertyName(getChecksumPropertyName());
    ((JSPVirtualFileSystemImpl) mFileSystem).startService(new ServiceEvent(this, mFileSystem, getNucleus(), null));
  } // end of doStartService()

  //--------------------------------------------------------------------------
  /**
   * this is the base path to the web application for which files are to be viewed.
   */
  private String mWebAppBaseDir;
  /** @see #getWebAppBaseDir() */
  public void setWebAppBaseDir(String pWebAppBaseDir) {
    // Read only by doStartService when the file system is built.
    mWebAppBaseDir = pWebAppBaseDir;
  }
  /** @see #setWebAppBaseDir(String) */
  public String getWebAppBaseDir() {
    return mWebAppBaseDir;
  } // end of getWebAppBaseDir()
  //---------------------------------------------------------------------------

} // end of JSPFileVFSService
