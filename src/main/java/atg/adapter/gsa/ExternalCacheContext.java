/*
 * Static-only holder whose single query returns a constant, with no per-thread state kept.
 */
package atg.adapter.gsa;

/**
 * Whether the current thread saves the items it caches into the external cache: nothing turns
 * it off here, so it always does.
 */
public class ExternalCacheContext
{
  private ExternalCacheContext() {
  }

  public static boolean getSaveToExternalCache()
  {
    return true;
  }
}
