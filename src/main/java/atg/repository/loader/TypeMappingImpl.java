/*
 * Turns files under a content root into repository item values. A file's absolute path is checked
 * to lie under the root and rewritten to a "/"-separated, "/"-prefixed form that serves as both
 * the item id and the path property. assignMetaData then fills whichever of the path,
 * modification-time and content properties are named. Last, it copies HTML META tag values into
 * same-named properties of the item the caller passes in.
 */
package atg.repository.loader;

import atg.nucleus.GenericService;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.servlet.pagecompile.PageEncodingTyper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Maps the files under contentRootPath to items of itemDescriptorName in repository. An item's id
 * is the file's path relative to the content root ("/a/b.html"); the item gets the path in
 * pathPropertyName, the file's text (or bytes, for an array-typed property) in
 * contentPropertyName and its modification time in lastModifiedPropertyName (each optional). The
 * META tags of HTML files set the properties of the same names.
 */
public class TypeMappingImpl extends GenericService implements InternalTypeMapping
{
  MutableRepository mRepository;
  String mItemDescriptorName;
  String mContentRootPath;
  String mPathPropertyName;
  String mContentPropertyName;
  String mLastModifiedPropertyName;
  PageEncodingTyper mEncodingTyper;
  ApplicationLogging mApplicationLogging = this;

  //-------------------------------------
  // properties

  public MutableRepository getRepository() { return mRepository; }
  public void setRepository(MutableRepository pRepository) { mRepository = pRepository; }

  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pName) { mItemDescriptorName = pName; }

  /** The directory the items' paths are relative to */
  public String getContentRootPath() { return mContentRootPath; }
  public void setContentRootPath(String pPath) { mContentRootPath = pPath; }

  public String getPathPropertyName() { return mPathPropertyName; }
  public void setPathPropertyName(String pName) { mPathPropertyName = pName; }

  public String getContentPropertyName() { return mContentPropertyName; }
  public void setContentPropertyName(String pName) { mContentPropertyName = pName; }

  public String getLastModifiedPropertyName() { return mLastModifiedPropertyName; }
  public void setLastModifiedPropertyName(String pName) { mLastModifiedPropertyName = pName; }

  /** Gives the charset of the files by directory; without it files are read as ISO-8859-1 */
  public PageEncodingTyper getEncodingTyper() { return mEncodingTyper; }
  public void setEncodingTyper(PageEncodingTyper pTyper) { mEncodingTyper = pTyper; }

  public ApplicationLogging getApplicationLogging() { return mApplicationLogging; }
  public void setApplicationLogging(ApplicationLogging pLogging) { mApplicationLogging = pLogging; }

  //-------------------------------------
  // paths

  File getContentRoot()
  {
    // A relative root path is resolved against the process's working directory on every call.
    return new File(mContentRootPath).getAbsoluteFile();
  }

  public String idValueForFile(File pFile) throws NotUnderContentRootPathException
  {
    return contentRootRelativePath(pFile);
  }

  /** "/" followed by pFile's path under the content root, with "/" separators */
  public String contentRootRelativePath(File pFile) throws NotUnderContentRootPathException
  {
    String root = getContentRoot().getPath();
    String path = pFile.getAbsoluteFile().getPath();
    // The separator check rejects paths that only share a prefix: with root /data/site,
    // /data/site2/x.html fails, while /data/site/x.html and /data/site itself pass.
    if (!path.startsWith(root) || (path.length() > root.length() && path.charAt(root.length()) != File.separatorChar))
      throw new NotUnderContentRootPathException(pFile + " is not under the content root " + root);
    String relative = computeAlignedPath(path.substring(root.length()));
    // For /data/site/a/b.html the remainder is /a/b.html; for the root itself it is empty and
    // becomes "/".
    return relative.startsWith("/") ? relative : "/" + relative;
  }

  public boolean checkIsFileContentRoot(File pFile)
  {
    // File.equals compares the absolute path strings, so ".." segments or links are not resolved.
    return getContentRoot().equals(pFile.getAbsoluteFile());
  }

  /** The separator of pFilePath that is not "/" (a Windows "\"), or null if there is none */
  public String detectPathSeparatorMismatch(String pFilePath)
  {
    return pFilePath != null && pFilePath.indexOf('\\') >= 0 ? "\\" : null;
  }

  /** pPath with "/" separators */
  public String computeAlignedPath(String pPath)
  {
    // A null path is returned as null; "\a\b.html" becomes "/a/b.html".
    return detectPathSeparatorMismatch(pPath) == null ? pPath : pPath.replace('\\', '/');
  }

  //-------------------------------------
  // item values

  public void assignMetaData(MutableRepositoryItem pItem, File pFile)
    throws RepositoryException, NotUnderContentRootPathException, IOException
  {
    RepositoryItemDescriptor desc = pItem.getItemDescriptor();
    // The charset is chosen by the file's parent directory; with no typer it stays null and text
    // content falls back to ISO-8859-1.
    String charset = mEncodingTyper == null ? null : mEncodingTyper.getEncodingType(pFile.getParent());
    if (mPathPropertyName != null)
      pItem.setPropertyValue(mPathPropertyName, contentRootRelativePath(pFile));
    if (mLastModifiedPropertyName != null) {
      Class type = ((RepositoryPropertyDescriptor) desc.getPropertyDescriptor(mLastModifiedPropertyName)).getPropertyType();
      long time = pFile.lastModified();
      // The property's declared type picks the stored form: Long gets raw milliseconds, Timestamp
      // a Timestamp, and any other type a Date of the same instant.
      pItem.setPropertyValue(mLastModifiedPropertyName, type == Long.class ? (Object) time
                             : type == Timestamp.class ? new Timestamp(time) : new Date(time));
    }
    if (mContentPropertyName != null) {
      Class type = ((RepositoryPropertyDescriptor) desc.getPropertyDescriptor(mContentPropertyName)).getPropertyType();
      byte[] bytes = Files.readAllBytes(pFile.toPath());
      // The whole file is read into memory; an array-typed property keeps the bytes, and any other
      // property gets decoded text.
      pItem.setPropertyValue(mContentPropertyName, type != null && type.isArray() ? bytes
                             : new String(bytes, charset == null ? "ISO-8859-1" : charset));
    }
    String name = pFile.getName().toLowerCase();
    // HTML is recognized by the .html or .htm extension only, in any letter case.
    if (name.endsWith(".html") || name.endsWith(".htm")) {
      HtmlMetaParser parser = new HtmlMetaParser(null, null, pFile.lastModified());
      parser.setEncodingTyper(mEncodingTyper);
      Map tags;
      try {
        tags = parser.parse(pFile);
      }
      catch (HtmlMetaParserException exc) {
        // Properties set above are not undone when META parsing fails.
        throw new IOException("Can't read the META tags of " + pFile + ": " + exc.getMessage(), exc);
      }
      for (Iterator i = tags.entrySet().iterator(); i.hasNext(); ) {
        Map.Entry tag = (Map.Entry) i.next();
        // Only tags naming a property of the descriptor are copied, each with the first value of
        // its list; as this runs last, a tag named like the path, time or content property
        // overwrites it.
        if (desc.hasProperty((String) tag.getKey()))
          pItem.setPropertyValue((String) tag.getKey(), ((List) tag.getValue()).get(0));
      }
    }
  }

  @Override
  public String toString()
  {
    return getClass().getName() + "[" + mItemDescriptorName + " from " + mContentRootPath + "]";
  }
}
