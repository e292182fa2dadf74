/*
 * Adds Set equality and hashing to CollectionWrapper, computed over the wrapped view so that they
 * agree with other Set implementations.
 */
package atg.core.util;

import java.util.Set;

/**
 * A Set view over another set, wrapping and unwrapping values like CollectionWrapper.
 */
public class SetWrapper<T, W> extends CollectionWrapper<T, W> implements Set<T> {

  public SetWrapper(Set<W> pWrapped, WrapperUnwrapper pWrapperUnwrapper) {
    super(pWrapped, pWrapperUnwrapper);
  }

  @Override
  public boolean equals(Object pOther) {
    if (pOther == this)
      return true;
    if (!(pOther instanceof Set))
      return false;
    Set other = (Set) pOther;
    // containsAll calls contains, which unwraps each element of the other set before looking it up
    // in the backing set.
    return other.size() == size() && containsAll(other);
  }

  @Override
  public int hashCode() {
    int h = 0;
    for (T value : this)
      h += (value == null ? 0 : value.hashCode());
    return h;
  }
}
