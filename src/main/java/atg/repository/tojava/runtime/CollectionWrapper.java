/*
 * Shows a collection of repository items as a collection of wrapper objects. Reads go through the
 * stored items: the iterator wraps each item with the factory as it is returned, and toArray is
 * built from that iterator. Writes and lookups unwrap their arguments back to repository items
 * first, so the wrapped collection only ever holds items or null.
 */
package atg.repository.tojava.runtime;

import atg.repository.RepositoryItem;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A collection of repository items seen as a collection of the objects the factory wraps them in.
 * Objects put in must be of the element type and wrap a repository item, which is what is stored.
 */
public class CollectionWrapper
  implements Collection, Serializable
{
  Collection mWrapped;
  RepositoryItemObjectFactory mFactory;
  Class mElementType;
  /**
   * Appears only in the message about a value of the wrong type.
   */
  String mLabel;

  public CollectionWrapper(Collection pWrapped, RepositoryItemObjectFactory pFactory, Class pElementType)
  {
    this(pWrapped, pFactory, pElementType, "Collection");
  }

  /**
   * @param pLabel the kind of collection, as error messages name it
   */
  public CollectionWrapper(Collection pWrapped, RepositoryItemObjectFactory pFactory, Class pElementType, String pLabel)
  {
    mWrapped = pWrapped;
    mFactory = pFactory;
    mElementType = pElementType;
    mLabel = pLabel;
  }

  /** The repository item pObject wraps */
  RepositoryItem toRepositoryItem(Object pObject) throws IllegalArgumentException
  {
    // Null passes through as null, so nulls can be added to, searched for in or removed from the
    // wrapped collection.
    if (pObject == null)
      return null;
    // The type check comes first. A value of the wrong class gets the message naming the element
    // type, even if it wraps an item.
    if (!mElementType.isAssignableFrom(pObject.getClass()))
      throw new IllegalArgumentException(MessageFormat.format(Constants.BAD_COLLECTION_VALUE,
        pObject.getClass().getName(), mElementType.getName(), mLabel));
    if (!(pObject instanceof RepositoryItemWrapper))
      throw new IllegalArgumentException(MessageFormat.format(Constants.MAP_VALUE_NOT_REPOSITORY, pObject.getClass().getName()));
    return ((RepositoryItemWrapper) pObject)._getRepositoryItem();
  }

  Collection toRepositoryItems(Collection pObjects)
  {
    // Builds a new list of the unwrapped items in iteration order. Any element that fails the
    // checks aborts the whole bulk call before the wrapped collection is touched.
    Collection items = new ArrayList();
    for (Object object : pObjects)
      items.add(toRepositoryItem(object));
    return items;
  }

  public int size() { return mWrapped.size(); }
  public boolean isEmpty() { return mWrapped.isEmpty(); }
  /**
   * An argument of the wrong type throws IllegalArgumentException and does not return false.
   */
  public boolean contains(Object pObject) { return mWrapped.contains(toRepositoryItem(pObject)); }

  public Iterator iterator()
  {
    final Iterator items = mWrapped.iterator();
    return new Iterator() {
      public boolean hasNext() { return items.hasNext(); }
      // Each call wraps the item anew through the factory.
      public Object next() { return mFactory.wrap((RepositoryItem) items.next(), false); }
      // Removes from the wrapped collection itself.
      public void remove() { items.remove(); }
    };
  }

  public Object[] toArray() { return toArray(new Object[0]); }

  public Object[] toArray(Object[] pArray)
  {
    ArrayList list = new ArrayList(size());
    for (Iterator i = iterator(); i.hasNext(); )
      list.add(i.next());
    return list.toArray(pArray);
  }

  public boolean add(Object pObject) { return mWrapped.add(toRepositoryItem(pObject)); }
  public boolean remove(Object pObject) { return mWrapped.remove(toRepositoryItem(pObject)); }
  public boolean containsAll(Collection pObjects) { return mWrapped.containsAll(toRepositoryItems(pObjects)); }
  public boolean addAll(Collection pObjects) { return mWrapped.addAll(toRepositoryItems(pObjects)); }
  public boolean removeAll(Collection pObjects) { return mWrapped.removeAll(toRepositoryItems(pObjects)); }
  public boolean retainAll(Collection pObjects) { return mWrapped.retainAll(toRepositoryItems(pObjects)); }
  public void clear() { mWrapped.clear(); }

  /** Equal to another wrapper of an equal collection */
  @Override
  public boolean equals(Object pObject)
  {
    // Compares only the wrapped collections; factory, element type and label are ignored, and
    // hashCode follows the same rule.
    return pObject instanceof CollectionWrapper && mWrapped.equals(((CollectionWrapper) pObject).mWrapped);
  }

  @Override
  public int hashCode() { return mWrapped.hashCode(); }

  @Override
  public String toString() { return mWrapped.toString(); }
}
