package atg.core.net;

import atg.core.util.Queue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 *  This class creates a server that will "reflect" any input from connected clients back to all connected clients.
 *
 */
public class Reflector implements Runnable
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/Reflector.java#2 $$Change: 768621 $";

  protected Vector mClients = new Vector();
  protected ServerSocket mServer;
  /**
   * Messages read from any client wait here until the dispatch thread copies them to each client's
   * own queue.
   */
  protected Queue mQueue = new Queue();

  /**
   * Creates a new reflector, and listens to the port specified.
   */
  public Reflector (int pPort)
    throws IOException
  {
    // The socket is bound before any thread starts, so an unusable port throws from the
    // constructor.
    mServer = new ServerSocket (pPort);
    (new Thread (this)).start ();
    new ReflectorDispatchThread (this);
  }

  /**
   * Waits for incoming connections
   */
  public void run () {
    while (true) {
      try {
        // Accept failures are ignored and listening continues.
        Socket sock = mServer.accept ();
        ReflectorClient cl = new ReflectorClient (this, sock.getInputStream (),
                                                  sock.getOutputStream ());
        addClient (cl);
        }
      catch (IOException exc) { }
    }
  }

  /**
   * Adds the client to our internal list of clients.  Threadsafe.
   */
  public synchronized void addClient (ReflectorClient pClient)
  {
    mClients.addElement (pClient);
  }

  /**
   * Removes the client from our internal list of clients.  Threadsafe.
   */
  public synchronized void removeClient (ReflectorClient pClient)
  {
    mClients.removeElement (pClient);
  }

  /**
   * Sends a message to all clients
   */
  public synchronized void broadcastToClients (byte[] pMessage)
  {
    for (int i = 0; i < mClients.size (); i++) {
      ReflectorClient cl = (ReflectorClient) mClients.elementAt (i);
      cl.queueMessage (pMessage);
      }
  }

  /**
   * Queue a message for broadcast
   */
  public void queueMessage (byte[] pMessage)
  {
    mQueue.put (pMessage);
  }

  /**
   * Broadcast the next queued message to all clients
   */
  public void dispatchMessage ()
  {
    byte[] buf = (byte[]) mQueue.get ();
    broadcastToClients (buf);
  }

  /**
   * Runs the reflector for the given port
   */
  public static void main (String[] pArgs)
    throws IOException
  {
    // pArgs[0] must be a decimal port number. The threads started by the constructor keep the
    // program running after main returns.
    int port = Integer.valueOf (pArgs[0]).intValue ();
    Reflector refl = new Reflector (port);
  }
}
