/*
 * Describes a readable resource that is either a plain file or one entry inside a zip archive,
 * answering length and modification time from the File or the ZipEntry according to the zip flag.
 * getInputStream opens the resource and keeps the handle so close can release it, so callers pair
 * the two calls.
 */
package atg.service.filecache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileEntry {
  
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/filecache/FileEntry.java#2 $$Change: 768621 $";

  File mFile;
  boolean mIsZipFile;
  ZipEntry mZipEntry;

  FileInputStream mFileInput;
  ZipFile mZipFile;

  public FileEntry (File pFile) {
    mFile = pFile;
  }
  
  /**
   * Marks the entry as zipped; pFile is then the archive and pZipEntry names the member read from
   * it.
   */
  public FileEntry (File pFile, ZipEntry pZipEntry) {
    this (pFile);
    mIsZipFile = true;
    mZipEntry = pZipEntry;
  }

  public File getFile () { return mFile; }
  public long getLength () {
    if (! isZipFile ())
      return getFile().length();

    // ZipEntry.getSize returns -1 when the size is unknown.
    return getZipEntry().getSize();
  }
  public boolean isZipFile () {
    return mIsZipFile;
  }
  public long getLastModified () {
    if (! isZipFile ())
      return getFile ().lastModified();
    else
      return getZipEntry ().getTime();
  }
  public ZipEntry getZipEntry () {
    return mZipEntry;
  }

  public InputStream getInputStream () throws IOException {
    // Clearing both handles means close acts only on what the latest call opened.
    mZipFile = null;
    mFileInput = null;

    if (mIsZipFile) {
      // Closing this ZipFile in close also closes the entry stream returned here.
      mZipFile = new ZipFile (mFile);
      return mZipFile.getInputStream (mZipEntry);
    } else {
      mFileInput = new FileInputStream (mFile);
      return mFileInput;
    }
  }
  
  public void close () {
    if (mIsZipFile) {
      try {
        if (mZipFile != null)
          mZipFile.close ();
      } catch (IOException exc) {
        // failures on close are ignored
      }
      
      // Nulling the handle makes a repeated close do nothing.
      mZipFile = null;
    } else {
      try {
        if (mFileInput != null)
          mFileInput.close ();
      } catch (IOException exc) {
        // failures on close are ignored
      }
      mFileInput = null;
    }
  }
}
