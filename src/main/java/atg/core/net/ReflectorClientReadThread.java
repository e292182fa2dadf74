package atg.core.net;

import java.io.IOException;

class ReflectorClientReadThread implements Runnable
{
  public static final String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/Reflector.java#2 $$Change: 768621 $";

  protected ReflectorClient mClient;

  /**
   * Creates a new reflector client read thread
   */
  public ReflectorClientReadThread (ReflectorClient pClient)
  {
    // The thread starts inside the constructor, so mClient must be assigned first.
    mClient = pClient;
    (new Thread (this)).start ();
  }

  /**
   * Asks the client to read a message again and again until there is an I/O exception,
   * then closes the client's streams
   */
  public void run ()
  {
    // Any IOException, including the EOFException raised on disconnect, ends this thread. The
    // closed streams make the client's write thread fail at its next message and end too.
    while (true) {
      try {
        mClient.readMessage ();
        }
      catch (IOException exc) { break; }
      }
    try {
      mClient.mIn.close ();
      mClient.mOut.close ();
      }
    catch (IOException exc) { }
  }
}
