/*
 * Converts each element of an underlying iterator as it is read, using only the wrap direction of
 * the converter; hasNext and remove go straight to the underlying iterator.
 */
package atg.core.util;

import java.io.Serializable;
import java.util.Iterator;

/**
 * An Iterator that wraps each value of another Iterator. A null converter passes values through.
 */
public class IteratorWrapper<T, W> implements Iterator<T>, Serializable {

  Iterator<W> mWrapped;
  WrapperUnwrapper<T, W> mWrapperUnwrapper;

  public IteratorWrapper(Iterator<W> pWrapped, WrapperUnwrapper pWrapperUnwrapper) {
    mWrapped = pWrapped;
    mWrapperUnwrapper = pWrapperUnwrapper;
  }

  public boolean hasNext() {
    return mWrapped.hasNext();
  }

  public T next() {
    W value = mWrapped.next();
    // Conversion is lazy, one value per call to next, so no copy of the source is made.
    return mWrapperUnwrapper == null ? (T) value : mWrapperUnwrapper.wrap(value);
  }

  public void remove() {
    mWrapped.remove();
  }
}
