/*
 * Walks a directory tree depth-first and adds one repository item per directory or file, built by
 * two GSAFolderItemFactory instances, one for the folder descriptor and one for the content
 * descriptor. importFiles resolves the root, builds the factories and starts the recursion.
 * importFile creates and adds each item before its children, so a folder's item exists by the time
 * its children name it as their parent. The counts are summed up the recursion.
 */
package atg.adapter.gsa;

import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.servlet.pagecompile.PageEncodingTyper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Loads a directory into a content repository: the directory and those under it become items of
 * descriptor "folder" (GSAFolders), the files items of descriptor "document", each with
 * its folder, name, path, last-modified time and content as the item descriptors name them (see
 * GSAFolderItemFactory).
 */
public class GSAContentImporter extends GenericService
{
  GSARepository mRepository;
  String mFolderItemDescriptorName = "folder";
  String mContentItemDescriptorName = "document";
  String mRootDirectory;
  PageEncodingTyper mEncodingTyper;

  public GSARepository getRepository() { return mRepository; }
  public void setRepository(GSARepository pRepository) { mRepository = pRepository; }

  /** The directory loaded */
  public String getRootDirectory() { return mRootDirectory; }
  public void setRootDirectory(String pRootDirectory) { mRootDirectory = pRootDirectory; }

  /** Gives the encoding of text content by item id; without it an XML file's declaration does */
  public PageEncodingTyper getEncodingTyper() { return mEncodingTyper; }
  public void setEncodingTyper(PageEncodingTyper pTyper) { mEncodingTyper = pTyper; }

  /**
   * Adds the items of the root directory and everything under it; the number of items added.
   */
  public int importFiles() throws IOException, RepositoryException
  {
    File root = new File(mRootDirectory).getAbsoluteFile();
    if (!root.isDirectory())
      throw new IOException("Not a directory: " + root);
    // The {} makes each factory an anonymous subclass of GSAFolderItemFactory; one is built per
    // descriptor, and both share the encoding typer.
    GSAFolderItemFactory folders = new GSAFolderItemFactory(mRepository.getGSAItemDescriptor(mFolderItemDescriptorName), mEncodingTyper) {};
    GSAFolderItemFactory contents = new GSAFolderItemFactory(mRepository.getGSAItemDescriptor(mContentItemDescriptorName), mEncodingTyper) {};
    // The root itself is imported with no parent id and becomes the first folder item.
    int count = importFile(root, root, null, folders, contents);
    if (isLoggingInfo())
      logInfo("Loaded " + count + " items from " + root);
    return count;
  }

  /**
   * Returns 1 for pFile plus the counts of everything under it; pParentId is null only for the
   * root.
   */
  int importFile(File pFile, File pRoot, GSAId pParentId, GSAFolderItemFactory pFolders, GSAFolderItemFactory pContents)
    throws IOException, RepositoryException
  {
    // listFiles returns null for a plain file (or a directory it can't list), which is how files
    // and folders are told apart here.
    File[] children = pFile.listFiles();
    GSAItem item = (children == null ? pContents : pFolders).create(pFile, pRoot, pParentId);
    mRepository.addItem(item);
    int count = 1;
    if (children != null) {
      // Sorted, so children are added in a stable path order on every run.
      Arrays.sort(children);
      // The children's parent id is built against the folder descriptor from the repository id of
      // the item just added.
      GSAId id = new GSAStringId(pFolders.getItemDescriptor(), item.getRepositoryId());
      for (File child : children)
        count += importFile(child, pRoot, id, pFolders, pContents);
    }
    return count;
  }
}
