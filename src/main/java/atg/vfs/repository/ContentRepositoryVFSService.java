package atg.vfs.repository;

import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.DisplayableRepository;
import atg.repository.content.ContentRepository;
import atg.repository.content.ContentRepositoryItem;
import atg.servlet.ServletUtil;
import atg.vfs.DeployableVirtualFileSystem;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemAdminServlet;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.VirtualFileSystemWrapper;
import atg.vfs.VirtualPath;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.Servlet;
import javax.transaction.TransactionManager;

/**
 * This service is intended to be used to configure and start a
 * repository-based virtual file system from within Nucleus.
 *
 * <p>
 *
 * The 'contentRepository' property must be set; it is the repository
 * backing the virtual file system.
 */
public class ContentRepositoryVFSService 
	extends GenericService 
	implements RepositoryVirtualFileSystem, 
	DeployableVirtualFileSystem, VirtualFileSystemWrapper, 
	DisplayableRepository {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/repository/ContentRepositoryVFSService.java#2 $$Change: 768621 $";

  /**
   * Null until doStartService() runs. Nearly every delegating method below dereferences it, so
   * calling them before start, including setLogger, throws NullPointerException.
   */
  protected RepositoryVirtualFileSystem mFileSystem;

  //---------------------------------------------------------------------------
  /**
   * The initial content repository.
   */
  private ContentRepository mInitialRepository = null;
  public ContentRepository getInitialRepository() {
    return mInitialRepository;
  }
  public void setInitialRepository(ContentRepository pInitialRepository) {
    mInitialRepository = pInitialRepository;
  }

  //---------------------------------------------------------------------------
  /**
   * This must be set before the service starts.  It provides access
   * to the db
   */
  public void setContentRepository(ContentRepository pContentRepository) {
    // This is read only in doStartService(). Starting without it fails with a ServiceException
    // naming this component.
    mContentRepository = pContentRepository;
  }
  public ContentRepository getContentRepository()
  {
    return mContentRepository;
  }

  /**
   * holds ref to ContentRepository to be used as VFS
   */
  private ContentRepository mContentRepository;

  //---------------------------------------------------------------------------
  /**
   * A full path to a folder.  The folder is the conceptual root of file
   * tree, regardless of its location in the repository's folder tree.
   */
  private String mRootFolderPath;
  /**
   * Passed unchanged to the file system at start time; no slash normalization is done here.
   */
  public void setRootFolderPath(String pRootFolderPath) {
    mRootFolderPath = pRootFolderPath;
  }
  public String getRootFolderPath() {
    return mRootFolderPath;
  }

  //---------------------------------------------------------------------------
  /**
   * An optional set of ItemDescriptor names that can be set to limit what
   * files are viewable/manageable from the repository file system.
   */
  private String[] mItemDescriptorNames;
  /**
   * Passed by reference to the file system at start time; the array is not copied here.
   */
  public void setItemDescriptorNames(String[] pItemDescriptorNames) {
    mItemDescriptorNames = pItemDescriptorNames;
  }
  public String[] getItemDescriptorNames() {
    return mItemDescriptorNames;
  }

  //---------------------------------------------------------------------------
  /**
   * The ItemDescriptor name of the item descriptor that holds the file
   * content and can be changed by user
   */
  private String mMutableItemDescriptorName;
  public void setMutableItemDescriptorName(String pMutableItemDescriptorName) {
    mMutableItemDescriptorName = pMutableItemDescriptorName;
  }
  public String getMutableItemDescriptorName() {
    return mMutableItemDescriptorName;
  }

  //---------------------------------------------------------------------------
  /**
   * The ItemDescriptor name of the item descriptor that holds the folder
   * does not hold file info and can be changed by user
   */
  private String mMutableFolderDescriptorName;
  public void setMutableFolderDescriptorName(String pMutableFolderDescriptorName) {
    mMutableFolderDescriptorName = pMutableFolderDescriptorName;
  }
  public String getMutableFolderDescriptorName() {
    return mMutableFolderDescriptorName;
  }

  //---------------------------------------------------------------------------
  /**
   * This property is used to indicate which property it set aside
   * for the checksum value
   */
  private String mChecksumPropertyName = "checksum";
  /**
   * Defaults to "checksum". Forwarded to the file system only at start, so a change after start
   * does not reach it.
   */
  public void setChecksumPropertyName(String pChecksumPropertyName) {
    mChecksumPropertyName = pChecksumPropertyName;
  }
  public String getChecksumPropertyName() {
    return mChecksumPropertyName;
  }

  
  //---------------------------------------------------------------------------
  /**
   * This property is used to indicate whether a delete might
   * use an optimized algorithm.
   */
  private boolean mOptimizedDelete = true;
  /**
   * Defaults to true. Like the checksum name, this is copied to the file system only at start.
   */
  public void setOptimizedDelete(boolean pOptimizedDelete) {
    mOptimizedDelete = pOptimizedDelete;
  }
  public boolean getOptimizedDelete() {
    return mOptimizedDelete;
  }

  //---------------------------------------------------------------------------
  /**
   * The TransactionManager handed to the underlying file system
   */
  private TransactionManager mTransactionManager;
  
  /**
   * Handed to the file system only in this class's doStartService(). Setting it after start does
   * not update the running file system.
   */
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }
  
  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }
  
  /**
   * This property holds a regular expression that will be used to
   * match allowed paths when we save files.
   */
  private String mAllowedPathsRegularExpression;
  public void setAllowedPathsRegularExpression(
	String pAllowedPathsRegularExpression) {
    // Copied to the file system only at start. Later changes here are not forwarded.
    mAllowedPathsRegularExpression = pAllowedPathsRegularExpression;
  }
  public String getAllowedPathsRegularExpression() {
    return mAllowedPathsRegularExpression;
  }
  
  //--------------------------------------------------------------------------
  /**
   * if set, used as externalaized name in UI.
   */
  private String mRepositoryDisplayNameResource;
  //---------------------------------------------------------------------------
  
  /**
   * to get externalized name from message bundle
   */
  private String mComponentResourceBundleName;

  //---------------------------------------------------------------------------
  /*
   * @return a displayable name for the repository.
   */
  public String getRepositoryDisplayName() {
    // Resolution order: the bundle resource when both the bundle name and the key are set; then
    // the repository's own display name if it is a DisplayableRepository; then the absolute
    // component name.
    if (mComponentResourceBundleName != null &&
        mRepositoryDisplayNameResource != null) {
      try {
        // The bundle is looked up in the current user's locale.
        ResourceBundle b = ResourceUtils.getBundle(mComponentResourceBundleName,
                                                   ServletUtil.getUserLocale ());
        // A missing bundle or key is swallowed, so the search moves on to the repository name.
        return ResourceUtils.getMsgResource(mRepositoryDisplayNameResource,
                                            mComponentResourceBundleName, b);
      } catch (MissingResourceException exc) { }
    }
    if (mContentRepository instanceof DisplayableRepository) {
      return ((DisplayableRepository)mContentRepository).getRepositoryDisplayName();
    } else {
      return (getDefaultName());
    }
  } // end of getRepositoryDisplayName()
  //---------------------------------------------------------------------------
  
  /**
   * @param pRepositoryDisplayNameResource is name of the message Resource.
   */
  public void setRepositoryDisplayNameResource(String pRepositoryDisplayNameResource){
    mRepositoryDisplayNameResource = pRepositoryDisplayNameResource;
  } // end of setRepositoryDisplayNameResource();
  //---------------------------------------------------------------------------

  /**
   * @see #setRepositoryDisplayNameResource(String)
   */
  public String getRepositoryDisplayNameResource() {
    return (mRepositoryDisplayNameResource);
  }
  
  //---------------------------------------------------------------------------
  /**
   * @param pComponentResourceBundleName is name of the messageBundle
   */
  public void setComponentResourceBundleName(String pComponentResourceBundleName){
    mComponentResourceBundleName = pComponentResourceBundleName;
  } // end of setComponentResourceBundleName();
  //---------------------------------------------------------------------------

  /**
   * @see #setComponentResourceBundleName(String)
   */
  public String getComponentResourceBundleName() {
    return (mComponentResourceBundleName);
  }

  //---------------------------------------------------------------------------
  // configuration methods
  //---------------------------------------------------------------------------
  
  public void doStartService()
      throws ServiceException
  {
    // Fail fast; every later call depends on the file system built from this repository.
    if ( getContentRepository() == null ) {
      throw new ServiceException( MessageFormat.format( RVFSConstants.NO_CONTENT_REPOSITORY_DEFINED, new Object [] {getName()} ) );
    }
    // The absolute nucleus name serves as the default name. The four setters that follow copy the
    // current property values once; subclasses that override this method decide for themselves
    // which of them to forward.
    mFileSystem = new RepositoryVirtualFileSystemImpl(getContentRepository(), this,
                                                      getDefaultName(),getRootFolderPath(),
                                                      getItemDescriptorNames(),
                                                      getMutableItemDescriptorName(),
                                                      getMutableFolderDescriptorName());

    ((RepositoryVirtualFileSystemImpl) mFileSystem).setOptimizedDelete(getOptimizedDelete());
    ((RepositoryVirtualFileSystemImpl) mFileSystem).setChecksumPropertyName(getChecksumPropertyName());
    ((RepositoryVirtualFileSystemImpl) mFileSystem).setTransactionManager(getTransactionManager());
    ((RepositoryVirtualFileSystemImpl) mFileSystem).setAllowedPathsRegularExpression(getAllowedPathsRegularExpression());
  } // end of doStartService()

  //---------------------------------------------------------------------------
  // VirtualFileSystemWrapper interface implementation
  //---------------------------------------------------------------------------
  
  /**
   * Exposes the VirtualFileSystem this component wraps
   *
   * @return the VirtualFileSystem wrapped access by this component
   * @see atg.vfs.VirtualFileSystemWrapper
   */
  public VirtualFileSystem getVirtualFileSystem() {
    // Null before the service starts.
    return(mFileSystem);
  } // end of getVirtualFileSystem()
  
  //---------------------------------------------------------------------------
  // VirtualFileSystem interface implementation
  //---------------------------------------------------------------------------
  public VirtualFileSystemDescriptor getDescriptor() {
    return mFileSystem.getDescriptor();
  }

  //---------------------------------------------------------------------------
  /**
   *
   * Gets the file associated with the given path from the wrapped
   * file system.
   *
   * @param pPath is the path to a file
   * @see VirtualFile
   * @return VirtualFile returned by the wrapped file system
   */
  public VirtualFile getFile(String pPath) {
    return mFileSystem.getFile(pPath);
  } // getFile(String)

  //---------------------------------------------------------------------------
  /**
   *
   * Gets the file associated with the given path from the wrapped
   * file system.
   *
   * @param pPath is the path to a file
   * @see VirtualFile
   * @see VirtualPath
   * @return VirtualFile returned by the wrapped file system
   */
  public VirtualFile getFile(VirtualPath pPath) {
    return mFileSystem.getFile(pPath);
  } // getFile(VirtualPath)

  //--------------------------------------------------------------------------
  /**
   * Checks to see that pItem is contained within this repository
   * @param pItem ContentRepositoryItem
   */
  public boolean contains(ContentRepositoryItem pItem) {
    // Delegates without checking the item; a null item is handled, or not, by the file system.
    return mFileSystem.contains(pItem);
  } // end of contains()
  
  //--------------------------------------------------------------------------
  /**
   * Gets the virtual file system separator string.
   * @see VirtualFileSystem
   * @return String file system separator string.
   */
  public String separator() {
    return mFileSystem.separator();
  } // end of separator()
  //--------------------------------------------------------------------------
  // nucleus component utility methods
  //--------------------------------------------------------------------------
  public void handleUpdate() {
    // nop
  }
  /**
   * Both names are the component's absolute nucleus path, so they track where the component is
   * registered.
   */
  public String getDefaultName() {
    return(getAbsoluteName());
  }
  public String getVFSName() {
    return(getAbsoluteName());
  }

  //--------------------------------------------------------------------------
  // default virtual file system property setters
  //--------------------------------------------------------------------------
  public void setLogger(ApplicationLogging pLogger) {
    // The logger lives on the wrapped file system, not on this service, so it cannot be set before
    // start.
    mFileSystem.setLogger(pLogger);
  }
  public ApplicationLogging getLogger() {
    return mFileSystem.getLogger();
  }

  //--------------------------------------------------------------------------
  // default virtual file system methods
  //--------------------------------------------------------------------------
  public String virtualPathToPath(VirtualPath pPath) {
    return mFileSystem.virtualPathToPath(pPath);
  } // end of virtualPathToPath()

  //--------------------------------------------------------------------------
  public VirtualPath pathToVirtualPath(String pPath) {
    return mFileSystem.pathToVirtualPath(pPath);
  } // end of pathToVirtualPath()

  //--------------------------------------------------------------------------
  public boolean deleteAllFiles() {
    // This cast holds for both shown start paths: RepositoryVirtualFileSystemImpl, and
    // JSPVirtualFileSystemImpl, which extends it.
    return ((RepositoryVirtualFileSystemImpl)mFileSystem).deleteAllFiles();	
  } // end of deleteAllFiles()

  //--------------------------------------------------------------------------
  public boolean deleteAllBeforeDate(long pPurgeDate) {
    // The purge date is passed through unchanged; its meaning is defined by the file system.
    return ((RepositoryVirtualFileSystemImpl)mFileSystem).deleteAllBeforeDate(pPurgeDate);
  } // end of deleteAllBeforeDate()

  //--------------------------------------------------------------------------
  public void deleteOldEmptyFolders(long pPurgeDate, ApplicationLogging pLogger) {
    ((RepositoryVirtualFileSystemImpl)mFileSystem).deleteOldEmptyFolders(pPurgeDate, this);	
  } // end of deleteOldEmptyFolders()

  @Override
  public Servlet createAdminServlet() {
    // The admin servlet wraps this service, not the inner file system, so display-name and delete
    // calls go through the methods above.
    return new VirtualFileSystemAdminServlet(this, getNucleus());
  }
} // end of ContentRepositoryVFSService
