/*
 * InputStream that forwards every call to a RemoteInput, which the constructor creates by wrapping
 * the given local stream in a RemoteInputImpl. A bulk read fetches its bytes with one remote
 * read(int) call and copies them into the caller's array. markSupported keeps its answer after the
 * first successful remote call. close drops the remote reference.
 */
package atg.rmi.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

public class RemoteInputStream
  extends InputStream
  implements Serializable
{
  private static final long serialVersionUID = 977407301112786027L;

  //-------------------------------------
  /**
   * Class version string
   */
  public static final String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/io/RemoteInputStream.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // Data 
  //---------------------------------------------------------------------------

  private RemoteInput mIn;
  private Boolean mMarkSupported;

  //---------------------------------------------------------------------------
  // Methods
  //---------------------------------------------------------------------------

  public RemoteInputStream(InputStream pIn) {
    try {
      mIn = new RemoteInputImpl(pIn);
    }
    catch (RemoteException re) {
      // Creating the remote object can throw a checked RemoteException. The constructor declares
      // none, so the exception is rethrown unchecked.
      throw new IllegalStateException("Unable to export remote input", re);
    }
  }

  public int read() throws RemoteException, IOException {
    return mIn.read();
  }

  public int read(byte[] b) throws RemoteException, IOException {
    return read(b, 0, b.length);
  }

  public int read(byte[] pBytes, int pOffset, int pLength) 
    throws RemoteException, IOException
  {
    // pOffset is not sent to the remote side. The remote side reads into its own buffer from index
    // zero, and the bytes are placed at pOffset here.
    ReadResult rr = mIn.read(pLength);
    
    int read = rr.getRead();
    // Copies only when bytes arrived; 0 and -1 (end of stream) are returned as they are, leaving
    // pBytes untouched. For example, with pLength 100 and 40 bytes available, 40 bytes go into
    // pBytes[pOffset..pOffset+39] and 40 is returned.
    if (read > 0) {
      System.arraycopy(rr.getBytes(), 0, pBytes, pOffset, read);
    }

    return read;
  }
  
  public long skip(long m) throws RemoteException, IOException {
    long ret = mIn.skip(m);
    return ret;
  }
  
  public int available() throws RemoteException, IOException
  {
    int av = mIn.available();
    return av;
  }
  
  public void close() 
    throws IOException, RemoteException 
  {
    // The null check makes a second close do nothing.
    if (mIn != null) {
      mIn.close();
      mIn = null;
    }
  }
  
  public synchronized void mark(int pReadLimit) {
    try {
      mIn.mark(pReadLimit);
    }
    catch (RemoteException re) {
      System.out.println("RemoteInputStream.mar() re = " + re);
    }
  }
  
  public synchronized void reset() throws RemoteException, IOException {
    mIn.reset();
  }
  
  public boolean markSupported() {
    try {
      // mMarkSupported stays null when the remote call fails, so the next call asks again instead
      // of keeping false.
      if (mMarkSupported == null) {
        mMarkSupported = mIn.markSupported();
      }
      return mMarkSupported.booleanValue();
    }
    catch (RemoteException re) {
      handleRemoteException(re);
      return false;
    }
  }

  private void handleRemoteException(RemoteException re) {
    System.out.println("RemoteInputStream.handleRemoteException() re = " + re);
    re.printStackTrace();
  }
}

// EOF
