/*
 * Groups SiteAccess entries into SiteAccessSets under string keys kept in insertion order, next to
 * a separate map from group id to level. duplicateAndReorderMapByAccessLevel rebuilds the entries
 * keyed by access level instead.
 */
package atg.multisite.access;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The site accesses of a user by key (the site id), and the user's access level to each
 * site group by group id.
 */
public class SiteAccessMap {

  private Map<String, SiteAccessSet> mEntries = new LinkedHashMap<String, SiteAccessSet>();
  private Map<String, String> mSiteGroupAccessMap = new HashMap<String, String>();

  /** Adds pSiteAccess under pKey */
  public void add(String pKey, SiteAccess pSiteAccess) {
    SiteAccessSet set = mEntries.get(pKey);
    // The set for a key is created on its first add.
    if (set == null)
      mEntries.put(pKey, set = new SiteAccessSet());
    set.add(pSiteAccess);
  }

  /** @return the keys */
  public Set<String> getKeys() {
    return mEntries.keySet();
  }

  /** @return the site accesses under pKey; empty if there are none */
  public SiteAccessSet getSiteEntries(String pKey) {
    SiteAccessSet set = mEntries.get(pKey);
    // An unknown key gives a new, detached empty set; adding to that set leaves this map
    // unchanged.
    return set == null ? new SiteAccessSet() : set;
  }

  /** @return the access level to each site group, by group id */
  public Map<String, String> getSiteGroupAccessMap() {
    return mSiteGroupAccessMap;
  }

  /**
   * @return a copy of this map whose keys are the access levels of its site accesses
   */
  public SiteAccessMap duplicateAndReorderMapByAccessLevel() {
    SiteAccessMap byLevel = new SiteAccessMap();
    // Example: entries a:[a=FULL], b:[b=DENIED] and c:[c=FULL] give FULL:[a=FULL, c=FULL] and
    // DENIED:[b=DENIED].
    for (SiteAccessSet set : mEntries.values()) {
      for (SiteAccess access : set.getSiteAccessSet())
        byLevel.add(access.getAccessLevel(), access);
    }
    // The group access map is copied into the new map, but both maps hold the same SiteAccess
    // objects.
    byLevel.mSiteGroupAccessMap.putAll(mSiteGroupAccessMap);
    return byLevel;
  }
}
