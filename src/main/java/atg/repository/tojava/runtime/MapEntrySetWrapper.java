/*
 * Shows a map's entry set with each entry as a MapEntryWrapper built over the underlying entry.
 * Lookups and removal unwrap back to that entry. Other Set methods come from AbstractSet, so add
 * throws UnsupportedOperationException.
 */
package atg.repository.tojava.runtime;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The entry set of a map of repository items, its entries seen as MapEntryWrappers whose values
 * are the objects the factory wraps the items in.
 */
public class MapEntrySetWrapper extends AbstractSet implements Serializable
{
  Set mWrapped;
  RepositoryItemObjectFactory mFactory;
  Class mElementType;

  public MapEntrySetWrapper(Set pWrapped, RepositoryItemObjectFactory pFactory, Class pElementType)
  {
    mWrapped = pWrapped;
    mFactory = pFactory;
    mElementType = pElementType;
  }

  public int size() { return mWrapped.size(); }

  public Iterator iterator()
  {
    final Iterator entries = mWrapped.iterator();
    return new Iterator() {
      public boolean hasNext() { return entries.hasNext(); }
      // A new wrapper per call; two iterations never return the same wrapper objects.
      public Object next() { return new MapEntryWrapper((Map.Entry) entries.next(), mFactory, mElementType); }
      public void remove() { entries.remove(); }
    };
  }

  public boolean contains(Object pObject)
  {
    // Anything that is not a MapEntryWrapper is reported absent; a wrapper matches when its
    // underlying entry is in the set.
    return pObject instanceof MapEntryWrapper && mWrapped.contains(((MapEntryWrapper) pObject).getWrapped());
  }

  public boolean remove(Object pObject)
  {
    // Removes the underlying entry, which drops the mapping from the backing map only if that set
    // is backed by it.
    return pObject instanceof MapEntryWrapper && mWrapped.remove(((MapEntryWrapper) pObject).getWrapped());
  }
}
