/*
 * Presents a collection of W values as a collection of T values without copying anything. Reads go
 * through IteratorWrapper, which wraps each stored value. contains, add and remove first unwrap
 * their argument and then call the backing collection, so a change made through either side shows
 * in both.
 */
package atg.core.util;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * A Collection view that wraps the values of another collection on the way out and unwraps them
 * on the way in. A null converter passes values through.
 */
public class CollectionWrapper<T, W> extends AbstractCollection<T> implements Serializable {

  Collection<W> mWrapped;
  WrapperUnwrapper<T, W> mWrapperUnwrapper;

  public CollectionWrapper(Collection<W> pWrapped, WrapperUnwrapper pWrapperUnwrapper) {
    mWrapped = pWrapped;
    mWrapperUnwrapper = pWrapperUnwrapper;
  }

  W _unwrap(Object pValue) {
    // With no converter, T and W are treated as the same type and the value is passed on as it is.
    return mWrapperUnwrapper == null ? (W) pValue : mWrapperUnwrapper.unwrap(pValue);
  }

  @Override
  public Iterator<T> iterator() {
    // Each iterator wraps one value per call to next, and its remove acts on the backing
    // collection.
    return new IteratorWrapper<T, W>(mWrapped.iterator(), mWrapperUnwrapper);
  }

  @Override
  public int size() {
    return mWrapped.size();
  }

  @Override
  public boolean isEmpty() {
    return mWrapped.isEmpty();
  }

  @Override
  public boolean contains(Object pValue) {
    return mWrapped.contains(_unwrap(pValue));
  }

  @Override
  public boolean add(T pValue) {
    return mWrapped.add(_unwrap(pValue));
  }

  @Override
  public boolean remove(Object pValue) {
    return mWrapped.remove(_unwrap(pValue));
  }

  @Override
  public void clear() {
    mWrapped.clear();
  }
}
