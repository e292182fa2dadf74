/*
 * Exposes a local OutputStream to remote callers: each RemoteOutput method calls the same-named
 * method of the wrapped stream, and that stream's IOException travels back to the caller. The
 * object keeps no state of its own, so ordering, buffering and what happens after close all follow
 * the wrapped stream.
 */
package atg.rmi.io;

import atg.core.net.RegisteringUnicastRemoteObject;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;

/**
 * Server-side RemoteOutput that forwards each call to the wrapped OutputStream in this VM.
 */
public class RemoteOutputImpl
  extends RegisteringUnicastRemoteObject
  implements RemoteOutput
{
  //---------------------------------------------------------------------------
  // Data 
  //---------------------------------------------------------------------------

  private OutputStream mOut;

  //---------------------------------------------------------------------------
  // Methods
  //---------------------------------------------------------------------------

  public RemoteOutputImpl(OutputStream pOut)
    throws RemoteException
  {
    // The stream is stored as given; with a null stream every later call throws
    // NullPointerException.
    mOut = pOut;
  }

  /**
   * java.io.OutputStream write(int)
   **/

  public void write(int b)
    throws RemoteException, IOException
  {
    mOut.write(b);
  }

  /**
   * java.io.OutputStream write(byte[])
   **/

  public void write(byte[] b)
    throws RemoteException, IOException
  {
    mOut.write(b);
  }

  /**
   * java.io.OutputStream write(byte[], int, int)
   **/

  public void write(byte[] b, int off, int len)
    throws RemoteException, IOException
  {
    mOut.write(b, off, len);
  }

  /**
   * java.io.OutputStream flush()
   **/

  public void flush()
    throws RemoteException, IOException
  {
    mOut.flush();
  }

  /**
   * java.io.OutputStream close()
   **/

  public void close()
    throws RemoteException, IOException
  {
    // Closes the wrapped stream itself, so its local owner sees it closed as well.
    mOut.close();
  }
}
