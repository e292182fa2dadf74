package atg.core.net;

import java.io.IOException;

class ReflectorClientWriteThread implements Runnable
{
  public static final String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/Reflector.java#2 $$Change: 768621 $";

  protected ReflectorClient mClient;

  /**
   * Creates a new reflector client write thread
   */
  public ReflectorClientWriteThread (ReflectorClient pClient)
  {
    // The thread starts inside the constructor, so mClient must be assigned first.
    mClient = pClient;
    (new Thread (this)).start ();
  }

  /**
   * Asks the client to write a message again and again until there is an I/O exception,
   * then removes the client from its reflector
   */
  public void run ()
  {
    // The first write or flush failure ends this thread, and no more messages are queued for this
    // client.
    while (true) {
      try {
        mClient.writeMessage ();
        }
      catch (IOException exc) { break; }
      }
    mClient.mReflector.removeClient (mClient);
  }
}
