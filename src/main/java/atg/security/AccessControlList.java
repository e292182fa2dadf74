/*
 * Keeps access control entries in insertion order behind a lock on the list, so entries can be
 * added while others read them. Readers get copies, and two lists can be joined into a new one
 * with the first list's entries ahead.
 */
package atg.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The access control entries of a secured object, in order.
 */
public class AccessControlList implements Serializable
{
  private final List<AccessControlEntry> mEntries = new ArrayList<AccessControlEntry>();

  /** An empty list */
  public AccessControlList()
  {
  }

  /** The entries of pFirst followed by those of pSecond */
  public AccessControlList(AccessControlList pFirst, AccessControlList pSecond)
  {
    mEntries.addAll(pFirst.mEntries);
    mEntries.addAll(pSecond.mEntries);
  }

  public synchronized void add(AccessControlEntry pEntry)
  {
    mEntries.add(pEntry);
  }

  /** The entries, in order */
  public synchronized List<AccessControlEntry> getEntries()
  {
    // Returns a read-only snapshot, so entries added later don't show up in a list already handed
    // out.
    return Collections.unmodifiableList(new ArrayList<AccessControlEntry>(mEntries));
  }

  /** The entries separated by "; " */
  public synchronized String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (AccessControlEntry entry : mEntries)
      sb.append((sb.length() == 0) ? "" : "; ").append(entry);
    return sb.toString();
  }
}
