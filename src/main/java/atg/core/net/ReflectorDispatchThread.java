/*
 * Runs a thread, started by the constructor, that forever takes the next queued message from the
 * reflector and broadcasts it to every client.
 */
package atg.core.net;

class ReflectorDispatchThread implements Runnable
{
  public static final String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/Reflector.java#2 $$Change: 768621 $";

  Reflector mReflector;

  public ReflectorDispatchThread (Reflector pReflector)
  {
    mReflector = pReflector;
    (new Thread (this)).start ();
  }

  public void run () 
  {
    while (true) 
      mReflector.dispatchMessage ();
  }
}
