/*
 * Keeps a batch key per thread in a ThreadLocal and a process-wide list of listeners. Starting a
 * batch sets the key and then calls each registered listener on the starting thread. Ending it
 * clears the key, so getBatchKey returns null again.
 */
package atg.adapter.gsa;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cache batch of the current thread: a key (such as a request URI) under which the external
 * item caches record the items read, to load them together when a batch of the same key starts
 * again.
 */
public class CacheBatchContext
{
  /**
   * Per thread, so batches on different threads never see each other's keys.
   */
  static final ThreadLocal<Object> sBatchKey = new ThreadLocal<>();
  /**
   * Copy-on-write, so a listener registered while a start is looping over the list doesn't disturb
   * that loop.
   */
  static final List<CacheBatchListener> sListeners = new CopyOnWriteArrayList<>();

  private CacheBatchContext() {
  }

  /** Starts a batch of key pKey on this thread and tells the listeners */
  public static void startCacheBatch(Object pKey)
  {
    // Set before the listeners run, so they can read the key through getBatchKey.
    sBatchKey.set(pKey);
    for (CacheBatchListener listener : sListeners)
      listener.startCacheBatch(pKey);
  }

  /** Ends the batch of this thread */
  public static void endCacheBatch()
  {
    sBatchKey.remove();
  }

  /** The key of this thread's batch, or null outside a batch */
  public static Object getBatchKey()
  {
    return sBatchKey.get();
  }

  /** Registers a listener told of each batch start */
  public static void registerCacheBatchListener(CacheBatchListener pListener)
  {
    // Duplicates are found by equals and skipped, so one listener is told once per start.
    if (!sListeners.contains(pListener))
      sListeners.add(pListener);
  }
}
