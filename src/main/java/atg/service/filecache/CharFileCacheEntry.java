package atg.service.filecache;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * A whole file decoded into a char array and held in the memory cache; close does nothing as no
 * stream is held.
 */
class CharFileCacheEntry
  extends FileCacheEntry
  implements CharFileData
{
  //-------------------------------------
  /**
   * Class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/filecache/CharFileCacheEntry.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------

  char[] mFileData;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  public CharFileCacheEntry()
  {
  }
  
  //-------------------------------------
  
  public CharFileCacheEntry(String pFileName, String pEncoding, File pFile, char[] pFileData)
  {
    // Each Java char is 16 bits, so the cache is charged two units per character; 1000 chars count
    // as 2000.
    super(pFileName,pEncoding,pFile,pFileData.length*2);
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
   * Writer.
   **/

  public void writeChars(int pStart, int pLength, Writer pOut)
    throws IOException
  {
    // Offsets and length are in characters; Writer.write throws IndexOutOfBoundsException for a
    // range outside the array.
    pOut.write(mFileData,pStart,pLength);
  }

  //-------------------------------------
  
  /**
   * Reads the data specified with startPos and length into the buffer
   * at specified offset.
   **/
  
  public void getChars(int pStart, int pLength, char[] pBuf, int pOffset)
    throws IOException
  {
    System.arraycopy(mFileData,pStart,pBuf,pOffset,pLength);
  }

  //-------------------------------------

  /**
   * Passes the data specified with startPos and length to specified
   * CharFileDataSink.
   **/

  public void writeChars(int pStart, int pLength, CharFileDataSink pSink)
    throws IOException
  {
    pSink.writeChars(pStart,pLength,this);
  }

  //-------------------------------------

  public long getLength()
  {
    // This is a count of characters, not bytes, and is half of mSize.
    return mFileData.length;
  }

  //-------------------------------------

}  // CharFileCacheEntry
