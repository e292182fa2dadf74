/*
 * Wraps the version row of an asset that is current in one development line; it only holds and
 * returns that GSAItem, which may be null.
 */
package atg.adapter.version;

import atg.adapter.gsa.GSAItem;

/**
 * A repository item of a versioned repository seen in one development line: it stands for the
 * version item of the asset that is current there.
 */
public class RepositoryVersionItemImpl {
  private final GSAItem mVersionItem;

  public RepositoryVersionItemImpl(GSAItem pVersionItem) {
    mVersionItem = pVersionItem;
  }

  /** The item holding this asset's current version; null if there is none. */
  public GSAItem getVersionItem() {
    return mVersionItem;
  }
}
