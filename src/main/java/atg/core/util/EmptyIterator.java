/*
 * A stateless iterator that is always exhausted; the private constructor makes EMPTY_ITERATOR the
 * only instance.
 */
package atg.core.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An Iterator with no elements.
 */
public class EmptyIterator implements Iterator {

  /** The shared instance */
  public static final EmptyIterator EMPTY_ITERATOR = new EmptyIterator();

  private EmptyIterator() {
  }

  public boolean hasNext() {
    return false;
  }

  public Object next() {
    throw new NoSuchElementException();
  }

  public void remove() {
    // Since next can never have returned an element, remove reports the case Iterator.remove
    // signals with IllegalStateException.
    throw new IllegalStateException();
  }
}
