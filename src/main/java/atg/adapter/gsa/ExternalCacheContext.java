package atg.adapter.gsa;

/**
 * Whether the current thread saves the items it caches into the external cache (it does unless
 * turned off, e.g. while bulk-loading items no other server needs).
 */
public class ExternalCacheContext
{
  static final ThreadLocal<Boolean> sSave = new ThreadLocal<>();

  private ExternalCacheContext() {
  }

  public static boolean getSaveToExternalCache()
  {
    Boolean save = sSave.get();
    return save == null || save;
  }

  public static void setSaveToExternalCache(boolean pSave)
  {
    sSave.set(pSave);
  }
}
