package atg.service.filecache;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This abstraction refers to a file or portion of file in storage.
 *
 **/
public interface ByteFileData
  extends FileData
{
  //-------------------------------------
  /**
   * Class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/filecache/ByteFileData.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Writes the data specified with startPos and length to specified
   * OutputStream.
   **/

  public void writeBytes(int pStart, int pLength, OutputStream pOut)
    throws IOException;

  //-------------------------------------

  /**
   * Passes the data specified with startPos and length to specified
   * ByteFileDataSink.
   **/

  public void writeBytes(int pStart, int pLength, ByteFileDataSink pSink)
    throws IOException;

  //-------------------------------------
  
  /**
   * Reads the data specified with startPos and length into the buffer
   * at specified offset.
   **/
  
  public void getBytes(int pStart, int pLength, byte[] pBuf, int pOffset)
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

}  // ByteFileData
