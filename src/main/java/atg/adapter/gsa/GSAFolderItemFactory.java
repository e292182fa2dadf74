package atg.adapter.gsa;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.servlet.pagecompile.PageEncodingTyper;
import atg.xml.service.XMLDeclaration;
import atg.xml.service.XMLDeclarationParser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.Date;

//-------------------------------------
// class definition
public abstract class GSAFolderItemFactory extends GenericService {

  /** The class version string */
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/GSAFolderItemFactory.java#3 $$Change: 788278 $";

  GSAItemDescriptor mItemDescriptor;
  /**
   * The item descriptor for the item type being managed by the factory
   */
  GSAItemDescriptor getItemDescriptor() { return mItemDescriptor; }

  File mRoot;
  /**
   * The root location under which the items managed by this factory reside
   **/
  File getRootDirectory() { return mRoot; }

  PageEncodingTyper mEncodingTyper;
  public PageEncodingTyper getEncodingTyper() {
    return mEncodingTyper;
  }

  //-------------------------------------
  /**
   * Fills in the basic information needed to map between the file and item domains
   * @param pItemDescriptor the item descriptor for the item type being managed by the factory
   **/
  public GSAFolderItemFactory(GSAItemDescriptor pItemDescriptor) {
    mItemDescriptor = pItemDescriptor;
  }

  /**
   * Fills in the basic information needed to map between the file and item domains
   * @param pItemDescriptor the item descriptor for the item type being managed by the factory
   * @param pTyper the page external encoding typer
   **/
  public GSAFolderItemFactory(GSAItemDescriptor pItemDescriptor, PageEncodingTyper pTyper) {
    mItemDescriptor = pItemDescriptor;
    mEncodingTyper = pTyper;
  }

  //-------------------------------------
  /**
   * Creates a repository item using the File as source information.
   * @param pFile the File that represents the new item
   * @param pParent the root location under which the items managed by this factory reside
   * @param pParentFolderId the id of the item's parent in a hierarchy, used to find the folder
   * @return the newly created item
   **/
  public GSAItem create(File pFile, File pParent, GSAId pParentFolderId) throws IOException, RepositoryException {
    GSARepository repository = (GSARepository) mItemDescriptor.getRepository();
    if (repository == null) {
      throw new RepositoryException("no repository configured for item descriptor");
    }

    GSAItem item = null;


    // when ids are paths, the root-relative path becomes the item id
    if (mItemDescriptor.getUseIdForPath()) {
      // A null path means the file lies outside the root or an argument was null; this is reported
      // as a RepositoryException instead of creating an item.
      String relativePath = computeGSARootRelativePath(pParent, pFile);
      if (relativePath == null) {
        throw new RepositoryException("cannot compute path of "+ pFile.getAbsolutePath() +
                                      " relative to root, " + pParent.getAbsolutePath() +
                                      ". Configuration error?");
      }
      item = (GSAItem) repository.createItem(relativePath,mItemDescriptor.getItemDescriptorName());
    } else {
      item = (GSAItem) repository.createItem(mItemDescriptor.getItemDescriptorName());
    }

    RepositoryPropertyDescriptor folderIdProperty = mItemDescriptor.getFolderIdProperty();

    // The descriptor must define a folder id property. If that property refers to items and a
    // parent id is given, the parent item is looked up in that descriptor's repository and stored.
    // Otherwise the raw GSAId is stored, which is null when there is no parent.
    if ((folderIdProperty.getPropertyItemDescriptor() != null)
          && pParentFolderId != null) {
      RepositoryItemDescriptor fid = folderIdProperty.getPropertyItemDescriptor();
      RepositoryItem parentItem = fid.getRepository().getItem(pParentFolderId.toString(),fid.getItemDescriptorName());
      item.setPropertyValue(folderIdProperty, parentItem);
    } else {
      item.setPropertyValue(folderIdProperty, pParentFolderId);
    }
    // fill in the name and path if it exists
    RepositoryPropertyDescriptor contentNameProperty = mItemDescriptor.getContentNameProperty();
    if (contentNameProperty != null) {
      String name = pFile.getName();
      item.setPropertyValue(contentNameProperty, name);
    }

    RepositoryPropertyDescriptor contentPathProperty = mItemDescriptor.getContentPathProperty();
    if (contentPathProperty != null) {
      // Null here when the file lies outside the root, and that null is stored as the path.
      String relativePath = computeGSARootRelativePath(pParent, pFile);
      item.setPropertyValue(contentPathProperty, relativePath);
    }

    RepositoryPropertyDescriptor lastModProperty = mItemDescriptor.getLastModifiedProperty();
    if (lastModProperty != null) {
      pFile.lastModified();
      // Only Timestamp and Long properties receive a value; other types leave the property unset.
      Object lastmod = lastModForPropertyType(lastModProperty, pFile);
      if (lastmod != null) {
        item.setPropertyValue(lastModProperty, lastmod);
      }
    }

    // Content is loaded after the other properties are set; any IOException propagates after the
    // item has already been created.
    loadContent(pFile, item);
    return item;
  }

  /**
   * String properties are read as text and any array type as raw bytes. Other types, or no content
   * property, leave the item unchanged.
   */
  public void loadContent(File pFile, GSAItem pItem) throws IOException {
    RepositoryPropertyDescriptor contentProperty = mItemDescriptor.getContentProperty();
    if (contentProperty != null) {
      Class type = contentProperty.getPropertyType();
      if(type == String.class) {
        String buffer = fileToString(pFile, pItem);
        pItem.setPropertyValue(contentProperty,buffer);
      } else if (type.isArray()) {
        byte [] buffer = fileToBytes(pFile);
        pItem.setPropertyValue(contentProperty, buffer);
      }
    }
  }

  //-------------------------------------
  /**
   * This routine computes the GSAId path for the file
   * @param pRoot the GSA root directory
   * @param pChild the file (its absolute path should proceed from pRoot's)
   * @return the computed path
   **/
  String computeGSARootRelativePath(File pRoot, File pChild) {

    // Returns null if either file is null or the child's absolute path does not start with the
    // root's. With root /r and child /r/a/b.jsp the result is "/a/b.jsp" when the repository
    // separator is "/". A child equal to the root gives the separator alone.
    if (pRoot == null || pChild == null) {
      return null;
    }

    String rootPath = pRoot.getAbsolutePath();
    String childPath = pChild.getAbsolutePath();

    // what if children are outside the root directory?
    if ( !childPath.startsWith(rootPath) ) {
      return null;
    }

    String relativePath = childPath.substring(rootPath.length());

    // what if they are equal, meaning an empty string for the relative path
    if ("".equals(relativePath)) {
      // Set the path to the File separator
      relativePath = File.separator;
    }

    // convert the file system path into the repository path separator
    GSARepository repository = (GSARepository) getItemDescriptor().getRepository();
    String pathSeparator = repository.getPathSeparator();
    // Converts the file system separator to the repository's, so \a\b on Windows becomes /a/b with
    // a "/" separator.
    relativePath = StringUtils.replace(relativePath, File.separator, pathSeparator);

    // already starts with the separator
    if (relativePath.startsWith(pathSeparator)) {
      return relativePath;
    } else {
    // otherwise prefix it with the separator
      return (pathSeparator + relativePath);
    }
  }

  //-------------------------------------
  /**
   * A utility conversion routine for Timestamp or Long, it converts
   * the file modified date to the type of the property
   * @param pPropertyDescriptor the descriptor of the property
   * to determine the format desired
   * @param pFile the File whose modification stamp is interesting
   * @return a Long, Timestamp, or null (if unrecognized) representing the file
   * modified time
   **/
  Object lastModForPropertyType(RepositoryPropertyDescriptor pPropertyDescriptor, File pFile) {

    // A property without a type gets no value.
    Class type = pPropertyDescriptor.getPropertyType();
    if (type == null) {
      return null;
    }

    long milliseconds = pFile.lastModified();

    if (type == Timestamp.class) {
      Date date = new Date(milliseconds);
      Timestamp timestamp = new Timestamp(date.getTime());
      return timestamp;
    } else if (type == Long.class) {
      return Long.valueOf(milliseconds);
    }

    // else you can't handle this type, and return null
    return null;
  }

  /**
   * Gives 0 for null or for any type other than Timestamp or Long.
   */
  long lastModLongFromObject(Object pTimestampObject) {
    long result = 0l;

    if (pTimestampObject instanceof Timestamp) {
      Timestamp ts = (Timestamp) pTimestampObject;
      result = ts.getTime();
    } else if (pTimestampObject instanceof Long) {
      Long ts = (Long) pTimestampObject;
      result = ts.longValue();
    }

    return result;
  }

  /**
   * Returns null if the declaration cannot be read or parsed; the caller then uses the platform
   * default encoding.
   */
  private String parseXMLEncoding(File pFile)
  {
    InputStream inputStream = null;
    BufferedInputStream bufferedStream = null;
    String encoding = null;

    try {
      bufferedStream = new BufferedInputStream(new FileInputStream(pFile));
      XMLDeclarationParser encodingParser = new XMLDeclarationParser();
      XMLDeclaration declaration = encodingParser.parseXMLDeclaration(bufferedStream);
      encoding = declaration.getXMLEncoding();
    } catch (Exception e) {
      //can not determine the encoding, just bail out.
    } finally {
      try{
        if (bufferedStream != null){
          bufferedStream.close();
        }
      } catch (IOException ioe) {
      }
    }
    return encoding;
  }

  String fileToString(File pFile, GSAItem pItem) throws FileNotFoundException, SecurityException, IOException {
    FileInputStream fis = null;
    InputStreamReader isr = null;
    BufferedReader br = null;
    StringBuffer buf = null;
    String encoding = null;

    try{
      // The encoding typer, when set, takes precedence over the file's XML declaration. A null
      // encoding falls back to the platform default. An unsupported encoding name fails here with
      // an IOException.
      if (getEncodingTyper() != null) {
        encoding = getEncodingTyper().getEncodingType(pItem.getRepositoryId());
      } else {
        encoding = parseXMLEncoding(pFile);
      }
      fis = new FileInputStream(pFile);
      if(encoding == null) {
        isr = new InputStreamReader(fis); //default encoding
      } else {
        isr = new InputStreamReader(fis, encoding);
      }
      br = new BufferedReader(isr,2048);
      buf = new StringBuffer();
      char[] block = new char[2048];
      int read = 0;
      int charsRead = 0;
      while((read = br.read(block)) > 0) {
        buf.append(block,0,read);
        charsRead+=read;
      }
    } finally {
      // Closing the reader also closes the underlying stream; the second close on fis is harmless.
      if (br != null) br.close();
      if (fis != null) fis.close();
    }
    return buf.toString();
  }

  byte[] fileToBytes(File pFile) throws FileNotFoundException, SecurityException, IOException {
    FileInputStream fis = null;
    byte [] b = null;
    try{
      fis = new FileInputStream(pFile);
      b = new byte[fis.available()];
      fis.read(b);
    } finally {
      if (fis != null) fis.close();
    }
    return b;
  }


  void p(String msg) {
    System.out.println( "ContentItemFactory: " + msg );
  } // end p

  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(getClass().getName());
    buf.append(" [itemDescriptor: ");
    buf.append(mItemDescriptor.getItemDescriptorName());
    buf.append(']');
    return buf.toString();
  }
} // end class GSAFolderItemFactory
