/*
 * Replaces one whole value by another. apply checks that the given value equals the source and
 * returns the target, ignoring the merge mode. inverse swaps source and target.
 */
package atg.diff;

/**
 * Replaces a whole value (the source) by another (the target).
 */
public class Replacement extends AbstractMergedChange {

  private Object mSource;
  private Object mTarget;

  public Replacement(Object pSource, Object pTarget) {
    super();
    mSource = pSource;
    mTarget = pTarget;
  }

  /**
   * Returns the target.
   * @exception IllegalArgumentException if pValue is not the source
   */
  public Object apply(Object pValue, MergeMode pMergeMode) {
    // A mismatch rejects the change; e.g. a replacement of 1 by 5 applied to 2 throws, while
    // applied to 1 it returns 5.
    if (!same(pValue, mSource))
      throw new IllegalArgumentException("Value " + pValue + " is not the replaced value " + mSource);
    return mTarget;
  }

  static boolean same(Object pA, Object pB) {
    // Null-tolerant equality: two nulls match, null never matches a value, and otherwise pA.equals
    // decides.
    return pA == pB || (pA != null && pA.equals(pB));
  }

  public Change inverse() {
    return new Replacement(mTarget, mSource);
  }

  public boolean isEmpty() {
    return same(mSource, mTarget);
  }

  public boolean equals(Object o) {
    if (o instanceof Replacement) {
      Replacement r = (Replacement)o;
      return same(mSource, r.mSource) && same(mTarget, r.mTarget);
    }
    return false;
  }

  public int hashCode() {
    // Hashes the target only, so equal replacements, which share a target, always hash equally.
    return mTarget == null ? 0 : mTarget.hashCode();
  }

  public String toString() {
    return "[Replacement: " + mSource + " -> " + mTarget + ']';
  }
}
