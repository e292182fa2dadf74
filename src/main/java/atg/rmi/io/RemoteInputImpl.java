/*
 * Server side of a remote input stream. It wraps a local InputStream and answers each RemoteInput
 * call by running the same operation on that stream. The stream's position, mark and end-of-stream
 * state therefore live here and are shared by every caller of this object. Bulk reads go through
 * read(int), which fills one buffer that is kept and reused across calls.
 */
package atg.rmi.io;

import atg.core.net.RegisteringUnicastRemoteObject;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;

public class RemoteInputImpl
  extends RegisteringUnicastRemoteObject
  implements RemoteInput
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/io/RemoteInputImpl.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // Data 
  //---------------------------------------------------------------------------

  private InputStream mIn;
  byte[] mBuffer;

  //---------------------------------------------------------------------------
  // Methods
  //---------------------------------------------------------------------------

  public RemoteInputImpl(InputStream pIn)
    throws RemoteException
  {
    mIn = pIn;
  }


  //**************************************************************
  // java.io.InputStream remote methods

  /**
   * java.io.InputStream read()
   **/

  public int read()
       throws RemoteException, IOException
  {
    return mIn.read();
  }

  /**
   * Reads up to pLength bytes into a reused buffer and returns the
   * number of bytes read together with that buffer.
   **/

  public ReadResult read(int pLength)
    throws RemoteException, IOException
  {
    // The buffer only grows. A request for 100 bytes after one for 500 reuses the 500-byte array
    // and fills only its first 100 bytes, so the array in a ReadResult can be longer than the
    // data.
    if (mBuffer == null || mBuffer.length < pLength) {
      mBuffer = new byte[pLength];
    }
    
    // May return fewer than pLength bytes, or -1 at end of stream. The count is passed back
    // unchanged so the client can tell these cases apart.
    int read = mIn.read(mBuffer, 0, pLength);
    
    // The result refers to the kept buffer, which the next read(int) refills.
    return new ReadResult(read, mBuffer);
  }


  /**
   * java.io.InputStream skip(long)
   **/

  public long skip(long m)
       throws RemoteException, IOException
  {
    return mIn.skip(m);
  }

  /**
   * java.io.InputStream available()
   **/

  public int available()
       throws RemoteException, IOException
  {
    int av = mIn.available();
    return av;
  }

  /**
   * java.io.InputStream close()
   **/

  public void close()
       throws RemoteException, IOException
  {
    mIn.close();
  }

  /**
   * java.io.InputStream mark(int)
   **/

  public synchronized void mark(int pReadLimit)
       throws RemoteException
  {
    mIn.mark(pReadLimit);
  }

  /**
   * java.io.InputStream reset()
   **/

  public synchronized void reset()
       throws RemoteException, IOException
  {
    mIn.reset();
  }

  /**
   * java.io.InputStream markSupported()
   **/

  public boolean markSupported()
  {
    return mIn.markSupported();
  }


}
