/*
 * Captures a file's path, last-modified time, readability and file-or-directory kind once, at
 * construction, and serves as both the cache element and its own value in FileAttributesCache,
 * which keeps an expired entry while the file's current last-modified time still matches the
 * stored one.
 */
package atg.service.filecache;

import atg.core.cache.TimelyLRULLElement;

import java.io.File;

/**
 * This is used by FileAttributesCache
 **/
public class FileAttributes
  extends TimelyLRULLElement
{
  //-------------------------------------
  /**
   * Class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/filecache/FileAttributes.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Properties 
  //-------------------------------------

  File mFile;
  long mLastModified;
  boolean mCanRead;
  boolean mIsFile;
  boolean mIsDirectory;

  //-------------------------------------

  public boolean isFile()
  {
    return mIsFile;
  }

  //-------------------------------------

  public boolean isDirectory()
  {
    return mIsDirectory;
  }

  //-------------------------------------

  public boolean canRead()
  {
    return mCanRead;
  }

  //-------------------------------------

  public String getPath()
  {
    return mFile.getPath();
  }

  //-------------------------------------

  public File getFile()
  {
    return mFile;
  }

  //-------------------------------------

  public long getLastModified()
  {
    return mLastModified;
  }

  //-------------------------------------

  public FileAttributes(File pFile)
  {
    super(pFile.getPath(),null);

    mFile=pFile;
    mLastModified=pFile.lastModified();
    mCanRead=pFile.canRead();

    mIsFile=pFile.isFile();
    // The directory check runs only when the path is not a regular file; for a missing path, as
    // built by FileAttributesCache when caching non-existent files, all flags stay false and the
    // time is 0.
    if (!mIsFile)
      mIsDirectory=pFile.isDirectory();
  }

  //-------------------------------------

  public Object getValue()
  {
    return this;
  }

}  // FileAttributes
