/*
 * Declares the two-way conversion that lets a collection wrapper keep values in one form and hand
 * them out in another.
 */
package atg.core.util;

/**
 * Converts between a wrapped form T, shown to callers, and an inner form W, kept in the wrapped
 * collection. Used by the collection wrappers of this package.
 */
public interface WrapperUnwrapper<T, W> {

  /** Returns the wrapped (outer) form of the inner value pValue. */
  public T wrap(W pValue);

  /** Returns the inner form of the outer value pValue. */
  public W unwrap(Object pValue);

  /** Leaves values as they are in both directions. */
  public static final WrapperUnwrapper IDENTITY_WRAPPER_UNWRAPPER = new WrapperUnwrapper() {
    // Both directions return the argument itself, so a wrapper using this converter shows the
    // stored values unchanged.
    public Object wrap(Object pValue) {
      return pValue;
    }

    public Object unwrap(Object pValue) {
      return pValue;
    }
  };
}
