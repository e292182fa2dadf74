package atg.rmi.io;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This RemoteInput interface declares methods to implement the
 * InputStream java.io.InputStream methods in a remote object.
 **/


public interface RemoteInput
  extends Remote
{
  //-------------------------------------
  /**
   * Class version string
   */
  String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/io/RemoteInput.java#2 $$Change: 768621 $";

  /**
   * java.io.InputStream read()
   **/

  int read()
       throws RemoteException, IOException;

  /**
   * java.io.InputStream read(byte[])
   **/

  ReadResult read(int len)
       throws RemoteException, IOException;


  /**
   * java.io.InputStream skip(long)
   **/

  long skip(long n)
       throws RemoteException, IOException;

  /**
   * java.io.InputStream available()
   **/

  int available()
       throws RemoteException, IOException;

  /**
   * java.io.InputStream close()
   **/

  void close()
       throws RemoteException, IOException;

  /**
   * java.io.InputStream mark(int)
   **/

  void mark(int readLimit)
       throws RemoteException;

  /**
   * java.io.InputStream reset()
   **/

  void reset()
       throws RemoteException, IOException;

  /**
   * java.io.InputStream markSupported()
   **/

  boolean markSupported()
       throws RemoteException;
}
