/*
 * Adapts an Iterator to the Enumeration interface by forwarding hasMoreElements to hasNext and
 * nextElement to next.
 */
package atg.core.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An Enumeration over an Iterator.
 */
public class IteratorEnumeration<E> implements Enumeration<E> {

  Iterator<E> mIterator;

  public IteratorEnumeration(Iterator<E> pIterator) {
    mIterator = pIterator;
  }

  public boolean hasMoreElements() {
    return mIterator.hasNext();
  }

  public E nextElement() {
    return mIterator.next();
  }
}
