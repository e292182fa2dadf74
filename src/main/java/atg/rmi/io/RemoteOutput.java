package atg.rmi.io;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This RemoteOutput interface declares methods to implement the
 * OutputStream java.io.OutputStream methods in a remote object.
 **/


public interface RemoteOutput
  extends Remote
{
  //-------------------------------------
  /**
   * Class version string
   */
  String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/io/RemoteOutput.java#2 $$Change: 768621 $";

  /**
   * java.io.OutputStream write(int)
   **/

  void write(int b)
       throws RemoteException, IOException;

  /**
   * java.io.OutputStream write(byte[])
   **/

  void write(byte[] b)
       throws RemoteException, IOException;

  /**
   * java.io.OutputStream write(byte[], int, int)
   **/

  void write(byte[] b, int off, int len)
       throws RemoteException, IOException;

  /**
   * java.io.OutputStream flush()
   **/

  void flush()
       throws RemoteException, IOException;

  /**
   * java.io.OutputStream close()
   **/

  void close()
       throws RemoteException, IOException;
}
