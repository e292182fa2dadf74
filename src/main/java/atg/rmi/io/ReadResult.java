/*
 * Carries the outcome of one remote bulk read. It holds the count from the underlying stream's
 * read, which is -1 at end of stream, and the buffer the bytes went into. Only the first getRead()
 * bytes hold data, and the array may be longer.
 */
package atg.rmi.io;

import java.io.Serializable;

public class ReadResult
  implements Serializable
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/io/ReadResult.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // Data 
  //---------------------------------------------------------------------------

  int mRead;
  byte[] mBytes;
  
  //---------------------------------------------------------------------------
  // Methods
  //---------------------------------------------------------------------------

  public ReadResult(int pRead, byte[] pBytes) {
    mRead = pRead;
    mBytes = pBytes;
  }

  public byte[] getBytes() {
    return mBytes;
  }

  public int getRead() {
    return mRead;
  }
}

// EOF
