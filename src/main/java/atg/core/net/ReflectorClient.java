package atg.core.net;

import atg.core.util.Queue;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Each client has a read thread feeding the shared reflector queue and a write thread draining its
 * own queue, so a slow client delays only its own output.
 */
class ReflectorClient
{
  public static final String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/Reflector.java#2 $$Change: 768621 $";

  protected Reflector mReflector;
  protected InputStream mIn;
  protected OutputStream mOut;
  protected Queue mQueue = new Queue ();

  /**
   * Client that is managed by the given refector, with the given
   * I/O streams
   */
  public ReflectorClient (Reflector pReflector, InputStream pIn, OutputStream pOut)
  {
    mReflector = pReflector;
    mIn = pIn;
    mOut = pOut;
    new ReflectorClientReadThread (this);
    new ReflectorClientWriteThread (this);
  }

  /**
   * Reads a message and queues it for dispatch
   */
  public void readMessage ()
    throws IOException
  {
    // One read takes at most 1024 bytes, so longer input is broadcast as several chunks split
    // wherever the stream delivered them.
    byte[] buf = new byte[1024];
    int numread = mIn.read (buf);
    // End of stream: the client has disconnected
    if (numread < 0)
      throw new EOFException ();
    // Copied to exact length so only the bytes read are broadcast. A read of 0 bytes queues an
    // empty message.
    byte[] newbuf = new byte[numread];
    System.arraycopy (buf, 0, newbuf, 0, numread);
    mReflector.queueMessage (newbuf);
  }

  /**
   * Writes a message to this client
   */
  public void writeMessage ()
    throws IOException
  {
    byte[] buf = (byte[]) mQueue.get ();
    mOut.write (buf);
    mOut.flush ();
  }

  /**
   * Queues a message to dispatch
   */
  public void queueMessage (byte[] pMessage)
  {
    mQueue.put (pMessage);
  }
}
