/*
 * Pairs a looked-up host name, which may be null, with its creation time, so that IPResolver can
 * keep both answers and misses and drop them by age.
 */
package atg.core.net;

/**
 * An IPResolver cache entry: the host name found for an address (null if none was found) and
 * when it was found.
 */
public class AddressCacheEntry
{
  protected String mHost;
  protected long mCreationTime;

  public AddressCacheEntry(String pHost) {
    mHost = pHost;
    mCreationTime = System.currentTimeMillis();
  }

  /** Returns the host name, or null if the lookup found none. */
  public String getHost() {
    return mHost;
  }

  /** Returns the milliseconds since the entry was made. */
  public long getAge() {
    return System.currentTimeMillis() - mCreationTime;
  }
}
