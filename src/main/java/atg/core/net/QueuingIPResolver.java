/*
 * Resolves addresses to host names on a pool of daemon worker threads, with results stored through
 * the inherited cache methods. On a cache miss, resolveAddress calls enqueueRequest, which puts
 * one ResolverRequest per address into both the pending table and the work queue, and the caller
 * waits on that request. Each QueueProcessor takes a request, does the lookup, wakes waiters with
 * setHost, calls putCacheEntry and then removes the address from the pending table. start creates
 * the workers that serve the queue.
 */
package atg.core.net;

import atg.core.util.Queue;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Dictionary;
import java.util.Hashtable;

public class QueuingIPResolver extends IPResolver
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/QueuingIPResolver.java#2 $$Change: 768621 $";

  public static final int DEFAULT_THREAD_COUNT = 4;

  protected Queue mRequestQueue = new Queue();
  /**
   * Maps each address with an unfinished lookup to its request, so concurrent callers for one
   * address share a single lookup.
   */
  protected Dictionary mPendingRequests = new Hashtable();
  protected Thread[] mWorkerThreads;

  int mThreadCount;
  public void setThreadCount(int pThreadCount){
    mThreadCount = pThreadCount;
  }
  public int getThreadCount() {
    return mThreadCount;
  }

  public int getQueueLength() {
    return mRequestQueue.size();
  }

  /**
   * Demo for pArgs[0], which must be given: with a 3000 ms TTL it looks up, waits 1000 ms, looks
   * up again, waits 3000 + 100 = 3100 ms, then looks up twice more.
   */
  public static void main (String[] pArgs)
  {
    IPResolver r = new QueuingIPResolver () {
      public static final String CLASS_VERSION = 
        "$Id: //product/DAS/version/10.2/Java/atg/core/net/QueuingIPResolver.java#2 $$Change: 768621 $";
      public boolean isLoggingDebug () { return true; }
      public void logDebug (String pMessage) 
        { System.out.println (pMessage); }
      public boolean isLoggingWarning () { return true; }
      public void logWarning (String pMessage) 
        { System.out.println (pMessage); }
    };
    r.setTtlMillis (3000);
    r.start ();
    System.out.println ("Initial lookup");
    System.out.println (r.resolveAddress (pArgs[0]));
    System.out.println ("Sleeping to allow initial lookup to complete.");
    sleep (1000);
    System.out.println ("Second lookup -- should use cache");
    System.out.println (r.resolveAddress (pArgs[0]));
    System.out.println ("Sleeping to expire cache");
    sleep (r.getTtlMillis () + 100);
    System.out.println ("Third lookup -- should remove cache entry");
    System.out.println (r.resolveAddress (pArgs[0]));
    System.out.println ("Fourth lookup -- should not use cache");
    System.out.println (r.resolveAddress (pArgs[0]));
  }

  public QueuingIPResolver ()
  {
    setThreadCount(DEFAULT_THREAD_COUNT);
  }

  public QueuingIPResolver (long pTTLMillis, long pTimeout, int pCacheSize, int pNumThreads)
  {
    super (pTTLMillis, pTimeout, pCacheSize);
    setThreadCount(pNumThreads);
  }
   
  private boolean mRunning = false;
  /**
   * Shared by all instances so worker names stay distinct; a second resolver started with 4
   * threads names them -4 to -7.
   */
  private static int ThreadCounter = 0;

  /**
   * Returns at once if already running; mThreadCount is read here, so changing it later matters
   * only after stop and start.
   */
  public void start ()
  {
    if (mRunning) return;
    super.start ();
    mWorkerThreads = new QueueProcessor[mThreadCount];
    for (int n = 0; n < mWorkerThreads.length; n++) {
      QueueProcessor thread = 
          new QueueProcessor ("QueuingIPResolver.QueueProcessor-" + (ThreadCounter++));
      mWorkerThreads[n] = thread;
      thread.start ();
    }
    mRunning = true;
  }
  
  public void stop () {
    if (!mRunning) return;
    if (mWorkerThreads != null) {
      for (int n = 0; n < mWorkerThreads.length; n++)
        mWorkerThreads[n].stop ();
      }
    super.stop ();
    mRunning = false;
  }
  
  /**
   * A miss waits up to pTimeout ms and may return null either because no name was found or because
   * the wait ran out; isHostSet tells these apart. After a timeout the request stays queued, so a
   * later call for the same address joins it.
   */
  public String resolveAddress (String pAddress, long pTimeout)
  {
    AddressCacheEntry e;
    if ((e = getCacheEntry (pAddress)) != null) {
      if (isLoggingDebug ())
        logDebug ("Cache: " + pAddress + " -> " + e.getHost () +
                  ", age = " + e.getAge () + " milliseconds");
      return e.getHost ();
      }

    if (isLoggingDebug ())
      logDebug ("Enqueing request to resolve " + pAddress);
    ResolverRequest request = enqueueRequest (pAddress);
    String host = request.getHost (pTimeout);
    if (isLoggingDebug () && !request.isHostSet ())
      logDebug ("Bailed out on " + request.getAddress() + " after " + mTimeout + " milliseconds.");
    return host;
  }

  /**
   * The unlocked get skips the lock when a request exists; the second get under the lock stops two
   * callers that both missed from queueing the same address twice.
   */
  protected ResolverRequest enqueueRequest (String pAddress)
  {
    ResolverRequest req;
    if((req = (ResolverRequest) mPendingRequests.get (pAddress)) == null) {
      synchronized (mPendingRequests)
      {
        if ((req = (ResolverRequest) mPendingRequests.get (pAddress)) == null) {
          req = new ResolverRequest (pAddress);
          mPendingRequests.put (pAddress, req);
          mRequestQueue.put (req);
          }
        }
      }
    return req;
  }

  protected ResolverRequest nextPendingRequest ()
  {
    return (ResolverRequest) mRequestQueue.get ();
  }

  /**
   * Lets a later miss queue a new lookup, and warns if a different request was registered for the
   * address.
   */
  protected void finishRequest (ResolverRequest pRequest)
  {
    ResolverRequest req = (ResolverRequest) mPendingRequests.remove (pRequest.getAddress ());
    if (isLoggingWarning () && req != pRequest)
      logWarning ("Sanity failure: finishRequest found a different request\nin the pending list for " + pRequest.getAddress ());
    }

  protected static void sleep (long pTime)
  {
    try {
      Thread.sleep (pTime);
      }
    catch (InterruptedException e) { }
    }

  /**
   * mHostSet marks completion, because a null mHost is also a valid result.
   */
  class ResolverRequest
  {
    public static final String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/QueuingIPResolver.java#2 $$Change: 768621 $";

    private String mAddress;
    private String mHost;
    private boolean mHostSet = false;

    private long mDuration;
    
    ResolverRequest (String pAddress)
    {
      mAddress = pAddress;
    }

    String getAddress ()
    {
      return mAddress;
    }

    long getElapsedTime ()
    {
      return mDuration;
    }

    void setElapsedTime (long t)
    {
      mDuration = t;
    }

    boolean isHostSet ()
    {
      return mHostSet;
    }

    /**
     * Loops so that an interrupt or early wakeup waits again until setHost has run.
     */
    synchronized String getHost ()
    {
      while (! mHostSet) {
        try { wait (); }
        catch (InterruptedException e) { }
        }
      return mHost;
    }

    /**
     * Waits at most once (0 means no limit, as with Object.wait) and returns null if the wait
     * ended before setHost.
     */
    synchronized String getHost (long pTimeout)
    {
      if (!mHostSet) 
        try { wait (pTimeout); }
        catch (InterruptedException e) { }
      return mHost;
    }

    synchronized void setHost (String pHost)
    {
      mHost = pHost;
      mHostSet = true;
      notifyAll ();
    }

  } 

  class QueueProcessor extends Thread
  {
    public static final String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/QueuingIPResolver.java#2 $$Change: 768621 $";

    QueueProcessor (String pName)
    {
      setName (pName);
      setDaemon (true);
    }

    public void run ()
    {
      while (true) {
        ResolverRequest request = nextPendingRequest ();
        String host = null;
        String addr = request.getAddress ();
        long start_time = System.currentTimeMillis ();
        try {
          InetAddress inet = InetAddress.getByName (addr);
          // A name equal to the input or to the numeric address means no name was found, so null
          // is stored; an UnknownHostException also leaves null.
          if ((host = inet.getHostName()) != null && (host.equals (addr) || host.equals (inet.getHostAddress ())))
            host = null;
          }
        catch (UnknownHostException e) { }
        request.setElapsedTime (System.currentTimeMillis () - start_time);
        if (isLoggingDebug ()) 
          logDebug ("Mapping " + addr + " to " + host + " took " + request.getElapsedTime () + " msec.");
        // Waiters are woken first, and the cache entry is written before the address leaves the
        // pending table.
        request.setHost (host);
        putCacheEntry (addr, host);
        finishRequest (request);
        }
    }
  }
}
