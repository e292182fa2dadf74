package atg.service.filecache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A whole file held as a byte array in the memory cache; it holds no open stream, so close does
 * nothing.
 */
class ByteFileCacheEntry
  extends FileCacheEntry
  implements ByteFileData
{
  //-------------------------------------
  /**
   * Class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/filecache/ByteFileCacheEntry.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------

  byte[] mFileData;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  public ByteFileCacheEntry()
  {
  }
  
  //-------------------------------------

  public ByteFileCacheEntry(String pFileName, String pEncoding, File pFile, byte[] pFileData)
  {
    // Each byte is charged as one unit against the cache's total size.
    super(pFileName,pEncoding,pFile,pFileData.length);
    mFileData=pFileData;
  }
  
  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * does nothing
   **/
  
  public void close()
  {
  }

  //-------------------------------------

  /**
   * Writes the data specified with startPos and length to specified
   * OutputStream.
   **/

  public void writeBytes(int pStart, int pLength, OutputStream pOut)
    throws IOException
  {
    // Range checks are left to OutputStream.write, which throws IndexOutOfBoundsException for a
    // range outside the array.
    pOut.write(mFileData,pStart,pLength);
  }

  //-------------------------------------

  /**
   * Passes the data specified with startPos and length to specified
   * ByteFileDataSink.
   **/

  public void writeBytes(int pStart, int pLength, ByteFileDataSink pSink)
    throws IOException
  {
    pSink.writeBytes(pStart,pLength,this);
  }

  //-------------------------------------
  
  /**
   * Reads the data specified with startPos and length into the buffer
   * at specified offset.
   **/
  
  public void getBytes(int pStart, int pLength, byte[] pBuf, int pOffset)
    throws IOException
  {
    // arraycopy throws IndexOutOfBoundsException when the range exceeds either array.
    System.arraycopy(mFileData,pStart,pBuf,pOffset,pLength);
  }
  
  //-------------------------------------

  public long getLength()
  {
    // This is the length of the held array, fixed when the entry was loaded.
    return mFileData.length;
  }

  //-------------------------------------

}  // ByteFileCacheEntry
