/*
 * OutputStream that hands every write, flush and close to a RemoteOutputImpl built around the
 * given stream. It keeps no buffer or state beyond that reference. The constructor lets a
 * RemoteException from creating the RemoteOutputImpl reach the caller.
 */
package atg.rmi.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

public class RemoteOutputStream
  extends OutputStream
  implements Serializable
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/io/RemoteOutputStream.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // Data 
  //---------------------------------------------------------------------------

  private RemoteOutput mOutputImpl;

  //---------------------------------------------------------------------------
  // Methods
  //---------------------------------------------------------------------------

  public RemoteOutputStream(OutputStream pOut)
    throws RemoteException
  {
    mOutputImpl = new RemoteOutputImpl(pOut);
  }

  public void write(int b)
    throws RemoteException, IOException
  {
    mOutputImpl.write(b);
  }


  /**
   * java.io.OutputStream write(byte[])
   **/

  public void write(byte[] b)
    throws RemoteException, IOException
  {
    // The single-array form is sent as the three-argument write over the whole array, so it
    // reaches the same remote method as write(b, off, len).
    mOutputImpl.write(b, 0, b.length);
  }
  
  public void write(byte[] b, int off, int len)
    throws RemoteException, IOException
  {
    mOutputImpl.write(b, off, len);
  }
  
  public void flush()
    throws RemoteException, IOException
  {
    mOutputImpl.flush();
  }
  
  public void close()
    throws RemoteException, IOException
  {
    mOutputImpl.close();
  }

}
