/*
 * Resolves a virtual path to an item by string: getItemPath prefixes the normalized root folder
 * path, and getItem asks the repository for that id under each shown item descriptor in turn.
 * Listings go the other way, querying each shown descriptor's view for the items inside a folder's
 * repository id. RepositoryVirtualFile calls into these per operation, and the deleteAll and
 * deleteOld methods walk the same getChildren tree recursively. Errors pass through logError and
 * become null or false, except in getChildren, which throws them to its callers.
 */
package atg.vfs.repository;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.MutableRepository;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.content.ContentQueryBuilder;
import atg.repository.content.ContentRepository;
import atg.repository.content.ContentRepositoryItem;
import atg.repository.content.FolderItem;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.VirtualPath;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.TransactionManager;

/**
 * A virtual file system over a ContentRepository whose items' ids are their paths: the file
 * "/a/b" is the item with id rootFolderPath + "/a/b" of one of the item descriptors shown; a
 * ContentRepositoryItem is a file, any other FolderItem a directory. A directory's children are
 * the items its folder holds (found with ContentQueryBuilder.createInFoldersQuery).
 * Files are read and removed here, not written: the mutable item and folder types, the
 * transaction manager, optimizedDelete and the allowed-paths expression are kept for writing
 * and have no effect yet.
 */
public class RepositoryVirtualFileSystemImpl
  implements RepositoryVirtualFileSystem
{
  static final String SEPARATOR = "/";

  ContentRepository mContentRepository;
  ApplicationLogging mLogger;
  String mDefaultName;
  /** The root folder's path, without a trailing separator ("" for the repository root) */
  String mRootFolderPath;
  /**
   * Null means every descriptor of the repository, fetched again on each call.
   */
  String[] mItemDescriptorNames;
  String mMutableItemDescriptorName;
  String mMutableFolderDescriptorName;
  VirtualFileSystemDescriptor mDescriptor;

  boolean mOptimizedDelete = true;
  /**
   * Read by RepositoryVirtualFile.getChecksum; null makes it always checksum the content.
   */
  String mChecksumPropertyName = "checksum";
  TransactionManager mTransactionManager;
  String mAllowedPathsRegularExpression;

  //-------------------------------------
  /**
   * @param pContentRepository the repository the files are items of
   * @param pLogger where messages go
   * @param pDefaultName the file system's name
   * @param pRootFolderPath the path of the folder shown as "/"; null for the repository root
   * @param pItemDescriptorNames the item descriptors whose items are shown; null for all
   * @param pMutableItemDescriptorName the item descriptor of the files that are changed
   * @param pMutableFolderDescriptorName the item descriptor of the folders that are changed
   */
  public RepositoryVirtualFileSystemImpl(ContentRepository pContentRepository, ApplicationLogging pLogger,
                                         String pDefaultName, String pRootFolderPath,
                                         String[] pItemDescriptorNames, String pMutableItemDescriptorName,
                                         String pMutableFolderDescriptorName)
  {
    mContentRepository = pContentRepository;
    mLogger = pLogger;
    mDefaultName = pDefaultName;
    // Normalizing: "site/docs/" trims to "site/docs" and gains a leading separator, giving
    // "/site/docs"; "/" and null both become "", the repository root. Only trailing separators are
    // stripped.
    String root = (pRootFolderPath == null) ? "" : pRootFolderPath.trim();
    while (root.endsWith(SEPARATOR))
      root = root.substring(0, root.length() - 1);
    mRootFolderPath = (root.length() == 0 || root.startsWith(SEPARATOR)) ? root : SEPARATOR + root;
    mItemDescriptorNames = pItemDescriptorNames;
    mMutableItemDescriptorName = pMutableItemDescriptorName;
    mMutableFolderDescriptorName = pMutableFolderDescriptorName;
    // The one name serves as both arguments of the descriptor.
    mDescriptor = new VirtualFileSystemDescriptor(pDefaultName, pDefaultName);
  }

  //-------------------------------------
  // properties

  public ContentRepository getContentRepository() { return mContentRepository; }
  public ApplicationLogging getLogger() { return mLogger; }
  public void setLogger(ApplicationLogging pLogger) { mLogger = pLogger; }
  public void setOptimizedDelete(boolean pOptimizedDelete) { mOptimizedDelete = pOptimizedDelete; }
  public void setChecksumPropertyName(String pName) { mChecksumPropertyName = pName; }
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }
  public void setAllowedPathsRegularExpression(String pExpression) { mAllowedPathsRegularExpression = pExpression; }

  /** The item descriptors whose items are shown */
  String[] getShownItemDescriptorNames()
  {
    return (mItemDescriptorNames != null) ? mItemDescriptorNames : mContentRepository.getItemDescriptorNames();
  }

  //-------------------------------------
  // VirtualFileSystem

  public VirtualFileSystemDescriptor getDescriptor() { return mDescriptor; }
  public VirtualFile getFile(String pPath) { return getFile(pathToVirtualPath(pPath)); }
  public VirtualFile getFile(VirtualPath pPath) { return new RepositoryVirtualFile(this, VirtualPath.ROOT_PATH.append(pPath)); }
  public String separator() { return SEPARATOR; }
  public String getVFSName() { return mDefaultName; }
  public String virtualPathToPath(VirtualPath pPath) { return pPath.toString(); }
  public VirtualPath pathToVirtualPath(String pPath) { return new VirtualPath(pPath, SEPARATOR); }

  /** Items are read from the repository on each call, so there is nothing to drop */
  public void handleUpdate()
  {
  }

  //-------------------------------------
  /**
   * @return true if pItem is of a shown item descriptor and its path lies under the root folder
   */
  public boolean contains(ContentRepositoryItem pItem)
  {
    if (pItem == null || pItem.getItemPath() == null)
      return false;
    String path = pItem.getItemPath();
    // Adding the separator keeps root "/site/docs" from matching "/site/docsold/a"; with root ""
    // the test is startsWith("/"), which every absolute item path passes.
    if (!(path.equals(mRootFolderPath) || path.startsWith(mRootFolderPath + SEPARATOR)))
      return false;
    try {
      String name = pItem.getItemDescriptor().getItemDescriptorName();
      for (String shown : getShownItemDescriptorNames()) {
        if (shown.equals(name))
          return true;
      }
    }
    catch (RepositoryException exc) {
      // A descriptor that can't be read is logged and the item counted as outside.
      logError(exc);
    }
    return false;
  }

  //-------------------------------------
  // items

  /** The item id (its path) of the file pPath */
  String getItemPath(VirtualPath pPath)
  {
    // With root "/site", path "/a/b" gives "/site/a/b" and the root path gives "/site"; with root
    // "" the root path gives "", which becomes "/".
    String path = mRootFolderPath + ((pPath.size() == 0) ? "" : pPath.toString());
    return (path.length() == 0) ? SEPARATOR : path;
  }

  /** The folder or content item at pPath; null if there is none */
  FolderItem getItem(VirtualPath pPath)
  {
    String id = getItemPath(pPath);
    try {
      // The first descriptor, in order, that yields a FolderItem wins; an item that is no
      // FolderItem is passed over, and an exception from any descriptor ends the search with null.
      for (String name : getShownItemDescriptorNames()) {
        RepositoryItem item = mContentRepository.getItem(id, name);
        if (item instanceof FolderItem)
          return (FolderItem) item;
      }
    }
    catch (RepositoryException exc) {
      logError(exc);
    }
    return null;
  }

  /** The items of the shown item descriptors that the folder pFolder holds */
  List<FolderItem> getChildren(FolderItem pFolder) throws RepositoryException
  {
    List<FolderItem> children = new ArrayList<FolderItem>();
    for (String name : getShownItemDescriptorNames()) {
      RepositoryView view = mContentRepository.getView(name);
      QueryBuilder builder = view.getQueryBuilder();
      // Views whose query builder can't query by folder contribute nothing.
      if (!(builder instanceof ContentQueryBuilder))
        continue;
      // The folder is given by its repository id; items are collected view by view, so one
      // folder's children come grouped by descriptor.
      Query query = ((ContentQueryBuilder) builder).createInFoldersQuery(new String[] { pFolder.getRepositoryId() });
      RepositoryItem[] items = view.executeQuery(query);
      if (items == null)
        continue;
      for (RepositoryItem item : items) {
        if (item instanceof FolderItem)
          children.add((FolderItem) item);
      }
    }
    return children;
  }

  /** Removes pItem from the repository; false (logged) if it can't be */
  boolean removeItem(FolderItem pItem)
  {
    // Needs a MutableRepository; otherwise the cast's ClassCastException is caught, logged and
    // turned into false like a repository failure.
    try {
      ((MutableRepository) mContentRepository).removeItem(pItem.getRepositoryId(),
                                                           pItem.getItemDescriptor().getItemDescriptorName());
      return true;
    }
    catch (RepositoryException | ClassCastException exc) {
      logError(exc);
      return false;
    }
  }

  //-------------------------------------
  // deletion (deployment targets)

  /** Removes every file and folder under the root folder; the root stays */
  public boolean deleteAllFiles()
  {
    // Long.MAX_VALUE puts every file before the date, so all files go, and true removes each
    // folder after its contents; a missing root counts as success.
    return deleteBefore(getItem(VirtualPath.ROOT_PATH), Long.MAX_VALUE, true);
  }

  /** Removes the files under the root folder last changed before pPurgeDate */
  public boolean deleteAllBeforeDate(long pPurgeDate)
  {
    // false keeps every folder, even one emptied here.
    return deleteBefore(getItem(VirtualPath.ROOT_PATH), pPurgeDate, false);
  }

  /** Removes the folders under the root folder that hold nothing (after removing their empty sub-folders) */
  public void deleteOldEmptyFolders(long pPurgeDate, ApplicationLogging pLogger)
  {
    FolderItem root = getItem(VirtualPath.ROOT_PATH);
    if (root != null)
      deleteEmptyFolders(root);
  }

  /** Removes the files under pFolder older than pDate, and with pFolders the folders too */
  boolean deleteBefore(FolderItem pFolder, long pDate, boolean pFolders)
  {
    if (pFolder == null)
      return true;
    boolean ok = true;
    try {
      for (FolderItem child : getChildren(pFolder)) {
        if (child instanceof ContentRepositoryItem) {
          // Strictly before: a file changed exactly at pDate stays.
          if (((ContentRepositoryItem) child).getContentLastModified(null) < pDate)
            ok &= removeItem(child);
        }
        else {
          // Children go before their folder; the folder's removal is still attempted when some
          // child could not be removed.
          ok &= deleteBefore(child, pDate, pFolders);
          if (pFolders)
            ok &= removeItem(child);
        }
      }
    }
    catch (RepositoryException exc) {
      logError(exc);
      // A failed query abandons the rest of this folder and reports false.
      return false;
    }
    return ok;
  }

  /** Removes the empty folders under pFolder; true if pFolder holds nothing afterwards */
  boolean deleteEmptyFolders(FolderItem pFolder)
  {
    try {
      boolean empty = true;
      for (FolderItem child : getChildren(pFolder)) {
        // The || order means a file marks the folder non-empty without recursion, and a subfolder
        // is removed only when its own walk found it empty. For /a holding an empty /a/b and /a/c
        // with x.jsp: b is removed, c kept, and /a reports false.
        if (child instanceof ContentRepositoryItem || !deleteEmptyFolders(child) || !removeItem(child))
          empty = false;
      }
      return empty;
    }
    catch (RepositoryException exc) {
      logError(exc);
      // A failed query counts as not empty, so the parent keeps this folder.
      return false;
    }
  }

  void logError(Throwable pError)
  {
    // With no logger, or error logging off, the error is dropped.
    if (mLogger != null && mLogger.isLoggingError())
      mLogger.logError(pError);
  }

  @Override
  public String toString()
  {
    return "RepositoryVirtualFileSystem(" + mDefaultName + ")";
  }
}
