package atg.service.filecache;

import java.io.IOException;
import java.io.Writer;

/**
 * This abstraction refers to a file or portion of file in storage.
 *
 **/
public interface CharFileData
  extends FileData
{
  //-------------------------------------
  /**
   * Class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/filecache/CharFileData.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Writes the data specified with startPos and length to specified
   * Writer.
   **/

  public void writeChars(int pStart, int pLength, Writer pOut)
    throws IOException;

  //-------------------------------------

  /**
   * Passes the data specified with startPos and length to specified
   * CharFileDataSink.
   **/

  public void writeChars(int pStart, int pLength, CharFileDataSink pSink)
    throws IOException;

  //-------------------------------------
  
  /**
   * Reads the data specified with startPos and length into the buffer
   * at specified offset.
   **/
  
  public void getChars(int pStart, int pLength, char[] pBuf, int pOffset)
    throws IOException;
  
  //-------------------------------------

  /**
   * Returns size of data
   **/

  public long getLength();

  //-------------------------------------

  /**
   * Returns file's last-modified time
   **/

  public long getLastModified();

}  // CharFileData
