package atg.service.filecache;

import java.io.IOException;

/**
 * This is a interface which defines a method for sinking data received
 * from CharFileData implementation.
 *
 **/
public interface CharFileDataSink
{
  //-------------------------------------
  /**
   * Class version string
   **/
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/filecache/CharFileDataSink.java#2 $$Change: 768621 $";      

  //-------------------------------------

  /**
   * Sinks the data received from a CharFileData.writeChars() call.
   * Note that the pStart and pLength are passed again here because the
   * CharFileData implementation may call this method more than once
   * for one CharFileData.writeChars() call.
   **/

  public void writeChars(int pStart, int pLength, CharFileData pData)
    throws IOException;

}
