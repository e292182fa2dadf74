package atg.vfs.repository;

import atg.nucleus.ServiceEvent;
import atg.nucleus.ServiceException;
import atg.nucleus.ServiceListener;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.content.ContentRepository;
import atg.vfs.VirtualFile;

import java.text.MessageFormat;

/**
 * This service lets you define virtual directory that maps to jsp files.
 */
public class JSPVirtualFileSystemImpl
  extends RepositoryVirtualFileSystemImpl
  implements JSPVirtualFileSystem, ServiceListener
{

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/repository/JSPVirtualFileSystemImpl.java#2 $$Change: 768621 $";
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
    mWebAppName = pWebAppName;
  }
  //---------------------------------------------------------------------------

  //--------------------------------------------
  /**
   * this is the base path to the web application for which files are to be viewed.
   */
  String mWebAppBaseDir;

  /**
   * For example, "web/pages" becomes "/web/pages"; "/web" and null are stored unchanged.
   */
  public void setWebAppBaseDir(String pWebAppBaseDir) {
    // the base dir is always kept with a leading slash
    if (pWebAppBaseDir != null && !pWebAppBaseDir.startsWith("/"))
      pWebAppBaseDir = "/" + pWebAppBaseDir;

    mWebAppBaseDir = pWebAppBaseDir;

  } // end of setWebAppBaseDir()

  public String getWebAppBaseDir() {
    return( mWebAppBaseDir );
  } // end of getWebAppBaseDir()
  //---------------------------------------------------------------------------

  /**
   * cached VirtualFile instance of the root virtual directory for viewing.
   */
  VirtualFile mWebAppBaseDirVirtualFile;

  /**
   * Null until startService() sees a non-null base directory. It is not refreshed when the base
   * directory changes later.
   */
  public VirtualFile getWebAppBaseDirVirtualFile() {
    return( mWebAppBaseDirVirtualFile );
  } // end of getWebAppBaseDirVirtualFile()
  //---------------------------------------------------------------------------

  //--------------------- end properties ---------------------
  
  //--------------------------------------------

  /**
   * @see RepositoryVirtualFileSystemImpl#RepositoryVirtualFileSystemImpl(ContentRepository, ApplicationLogging, String, String, String[], String, String)
   */
  public JSPVirtualFileSystemImpl( final ContentRepository pContentRepository,
                                   final ApplicationLogging pLogger,
                                   final String pDefaultName,
                                   final String pRootFolderPath,
                                   final String[] pItemDescriptorNames,
                                   final String pMutableItemDescriptorName,
                                   final String pMutableFolderDescriptorName,
				   String pWebAppName,
                                   String pWebAppBaseDir )
  {
    // The parent is built first; the JSP properties are then applied through their setters.
    super( pContentRepository,
           pLogger,
           pDefaultName,
           pRootFolderPath,
           pItemDescriptorNames,
           pMutableItemDescriptorName,
           pMutableFolderDescriptorName);

    setWebAppName(pWebAppName);
    // Going through the setter applies the leading-slash rule to the value passed in.
    setWebAppBaseDir(pWebAppBaseDir);
    
  } // end of JSPVirtualFileSystemImpl

  //---------------------------------------------------------------------------
  // ServiceListener interface implementation
  //---------------------------------------------------------------------------
  
  /**
   * Handle service start event.
   */
  public void startService (ServiceEvent pEvent)
    throws ServiceException
  {
    // sanity check config
    if (getWebAppName() == null) {
      // not fatal condition but a warning should be logged
      if ( getLogger().isLoggingWarning() ) {
        // A missing name is only a warning; the service still starts.
        getLogger().logWarning(RVFSConstants.JSP_VFS_WEB_APP_NAME_NOT_SET);
      }
    } // else- okay

    if (getWebAppBaseDir() == null) {

      // not fatal condition but a warning should be logged
      if ( getLogger().isLoggingWarning() ) {
        // With no base directory, the cached base-dir file stays null.
        getLogger().logWarning(RVFSConstants.JSP_VFS_WEB_APP_BASE_DIR_NOT_SET);
      }
    }
    else {

      // see if it exists
      mWebAppBaseDirVirtualFile = getFile( getWebAppBaseDir() );

      // The file is cached even when it does not exist, and a missing directory only produces a
      // warning.
      if ( ! mWebAppBaseDirVirtualFile.exists() ) {

        // not fatal condition but a warning should be logged
        if ( getLogger().isLoggingWarning() ) {
          getLogger().logWarning( MessageFormat.format( RVFSConstants.JSP_VFS_WEB_APP_BASE_DOES_NOT_EXIST,
                                   new Object [] { getWebAppBaseDir() } ) );
        }
      }

      // the pages under the base directory are the files of this file system: it becomes the root
      mRootFolderPath = getItemPath(mWebAppBaseDirVirtualFile.getVirtualPath()).replaceFirst("^/$", "");
      mWebAppBaseDirVirtualFile = getFile("/");
    } // end of else-ok

  } // end of startService()

  //--------------------------------------------
  /**
   * Handle service stop event.
   */
  public void stopService ()
    throws ServiceException
  {
  } // end of stopService()

} // end of JSPVirtualFileSystemImpl
