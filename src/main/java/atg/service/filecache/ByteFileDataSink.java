package atg.service.filecache;

import java.io.IOException;

/**
 * This is a interface which defines a method for sinking data received
 * from ByteFileData implementation.
 *
 **/
public interface ByteFileDataSink
{
  //-------------------------------------
  /**
   * Class version string
   **/
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/filecache/ByteFileDataSink.java#2 $$Change: 768621 $";      

  //-------------------------------------

  /**
   * Sinks the data received from a ByteFileData.writeBytes() call.
   * Note that the pStart and pLength are passed again here because the
   * ByteFileData implementation may call this method more than once
   * for one ByteFileData.writeBytes() call, splitting on page
   * boundaries.
   **/

  public void writeBytes(int pStart, int pLength, ByteFileData pData)
    throws IOException;

}
