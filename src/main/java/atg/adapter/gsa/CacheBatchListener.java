/*
 * Callback that CacheBatchContext.startCacheBatch calls on the starting thread with the batch key.
 */
package atg.adapter.gsa;

/**
 * Told when a cache batch starts on the current thread, so it can load at once what the last
 * batch of the same key read.
 */
public interface CacheBatchListener
{
  public void startCacheBatch(Object pKey);
}
