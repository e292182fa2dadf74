/*
 * Records what one repository must drop from its caches, at three levels: the whole repository,
 * whole item descriptors, or single ids per descriptor. update() merges another event into this
 * one, so several events can be folded together before they are applied. The class is
 * Serializable, so events can be written out and read back.
 */
package atg.adapter.gsa;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The cache entries of one repository (by component path) that a deployment made stale: item ids
 * by item descriptor name, item descriptors to invalidate whole, or the whole repository.
 */
public class SelectiveCacheInvalidationEvent implements Serializable
{
  private static final long serialVersionUID = 1L;

  String mRepositoryPath;
  boolean mFullInvalidation;
  /**
   * A LinkedHashSet keeps the descriptor names in insertion order and holds each name once.
   */
  Set<String> mFullInvalidationItemDescriptors = new LinkedHashSet<>();
  /**
   * The setter can make this map null. addItem, getTotalInvalidationCount and update all handle
   * null.
   */
  Map<String, Set<String>> mItemDescriptorToIdsMap = new HashMap<>();

  public SelectiveCacheInvalidationEvent(String pRepositoryPath)
  {
    mRepositoryPath = pRepositoryPath;
  }

  public String getRepositoryPath() { return mRepositoryPath; }

  /** True if the whole repository's caches are to be invalidated */
  public boolean isFullInvalidation() { return mFullInvalidation; }
  public void setFullInvalidation(boolean pFullInvalidation) { mFullInvalidation = pFullInvalidation; }

  /** The item descriptors whose caches are invalidated whole */
  public String[] getFullInvalidationItemDescriptors()
  {
    return mFullInvalidationItemDescriptors.toArray(new String[0]);
  }

  public void setFullInvalidationItemDescriptors(String[] pNames)
  {
    // The names are copied into a new set, so duplicates in pNames are kept once.
    mFullInvalidationItemDescriptors = new LinkedHashSet<>(Arrays.asList(pNames));
  }

  /** Ids to invalidate by item descriptor name (null: none) */
  public Map<String, Set<String>> getItemDescriptorToIdsMap() { return mItemDescriptorToIdsMap; }
  public void setItemDescriptorToIdsMap(Map<String, Set<String>> pMap) { mItemDescriptorToIdsMap = pMap; }

  /** Adds an item to invalidate */
  public void addItem(String pItemDescriptorName, String pId)
  {
    if (mItemDescriptorToIdsMap == null)
      mItemDescriptorToIdsMap = new HashMap<>();
    // The first id for a descriptor creates its set, and an id added twice is held once.
    mItemDescriptorToIdsMap.computeIfAbsent(pItemDescriptorName, k -> new HashSet<>()).add(pId);
  }

  /** The number of item ids to invalidate */
  public int getTotalInvalidationCount()
  {
    // Counts only single ids. {user:{1,2}, order:{1}} gives 3, and neither the full flag nor
    // whole-descriptor names add to the count.
    int count = 0;
    if (mItemDescriptorToIdsMap != null)
      for (Set<String> ids : mItemDescriptorToIdsMap.values())
        count += ids.size();
    return count;
  }

  /** Adds what pEvent invalidates to this event */
  public void update(SelectiveCacheInvalidationEvent pEvent)
  {
    // The full flag is ORed, so once either event asks for a full invalidation the merged event
    // keeps it.
    mFullInvalidation |= pEvent.mFullInvalidation;
    mFullInvalidationItemDescriptors.addAll(pEvent.mFullInvalidationItemDescriptors);
    // Ids are copied one at a time through addItem, so this event never shares pEvent's sets.
    // pEvent's repository path is not compared.
    if (pEvent.mItemDescriptorToIdsMap != null)
      for (Map.Entry<String, Set<String>> entry : pEvent.mItemDescriptorToIdsMap.entrySet())
        for (String id : entry.getValue())
          addItem(entry.getKey(), id);
  }

  @Override
  public String toString()
  {
    return "SelectiveCacheInvalidationEvent(" + mRepositoryPath + (mFullInvalidation ? ", full" : "") +
      ", descriptors=" + mFullInvalidationItemDescriptors + ", ids=" + mItemDescriptorToIdsMap + ")";
  }

  /** The events, one a line */
  public static String dumpEvents(SelectiveCacheInvalidationEvent[] pEvents)
  {
    StringBuilder sb = new StringBuilder();
    // A null array gives an empty string.
    if (pEvents != null)
      for (SelectiveCacheInvalidationEvent event : pEvents)
        sb.append(event).append('\n');
    return sb.toString();
  }
}
