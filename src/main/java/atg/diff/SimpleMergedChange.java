/*
 * Holds two changes and combines them at apply or merge time. resolve turns the requested mode
 * into BOTH, ALPHA or BETA, and isConflictFree decides whether both sides may run. The chosen side
 * or sides are then applied, with nested merged changes receiving the same mode.
 */
package atg.diff;

/**
 * Joins two changes of the same value, alpha and beta. In BOTH mode both
 * are applied, unless they conflict; in ALPHA or BETA mode a conflict is
 * resolved by applying only that side. The two do not conflict when one is
 * empty, when they are equal (then it is applied once), or when they were
 * built as independent.
 */
public class SimpleMergedChange extends AbstractMergedChange {

  Change mAlpha;
  Change mBeta;
  boolean mIndependent;

  /**
   * @param pAlpha             the first change
   * @param pBeta              the second change
   * @param pDefaultMergeMode  mode used when applied with DEFAULT
   * @param pIndependent       true if the two changes are known never to conflict
   */
  public SimpleMergedChange(Change pAlpha, Change pBeta, MergeMode pDefaultMergeMode,
                            boolean pIndependent) {
    super(pDefaultMergeMode);
    mAlpha = pAlpha;
    mBeta = pBeta;
    mIndependent = pIndependent;
  }

  MergeMode resolve(MergeMode pMergeMode) {
    if (pMergeMode == MergeMode.DEFAULT)
      pMergeMode = getDefaultMergeMode();
    // A default mode that is itself DEFAULT falls back to BOTH; e.g. a change built with DEFAULT
    // and applied with DEFAULT runs as BOTH.
    return pMergeMode == MergeMode.DEFAULT ? MergeMode.BOTH : pMergeMode;
  }

  /** True if applying both changes gives a well-defined result. */
  boolean isConflictFree() {
    return mIndependent || mAlpha.isEmpty() || mBeta.isEmpty() || mAlpha.equals(mBeta);
  }

  static Object applyOne(Change pChange, Object pValue, MergeMode pMergeMode) {
    // Nested merged changes get the already resolved mode, so one mode governs the whole tree.
    if (pChange instanceof MergedChange)
      return ((MergedChange)pChange).apply(pValue, pMergeMode);
    return pChange.apply(pValue);
  }

  public Object apply(Object pValue, MergeMode pMergeMode)
    throws IllegalArgumentException, MergeFailureException
  {
    pMergeMode = resolve(pMergeMode);
    // ALPHA and BETA pick a single side only on conflict; without a conflict they still apply both
    // sides, just as BOTH does.
    if (!isConflictFree()) {
      if (pMergeMode == MergeMode.ALPHA)
        return applyOne(mAlpha, pValue, pMergeMode);
      if (pMergeMode == MergeMode.BETA)
        return applyOne(mBeta, pValue, pMergeMode);
      throw new MergeFailureException("Conflicting changes: " + mAlpha + " and " + mBeta);
    }
    if (mAlpha.equals(mBeta))
      return applyOne(mAlpha, pValue, pMergeMode);
    // Alpha runs first, and beta is applied to its result.
    return applyOne(mBeta, applyOne(mAlpha, pValue, pMergeMode), pMergeMode);
  }

  public Change merge(MergeMode pMergeMode) throws MergeFailureException {
    pMergeMode = resolve(pMergeMode);
    if (!isConflictFree()) {
      if (pMergeMode == MergeMode.ALPHA)
        return mAlpha;
      if (pMergeMode == MergeMode.BETA)
        return mBeta;
      throw new MergeFailureException("Conflicting changes: " + mAlpha + " and " + mBeta);
    }
    // When one side is empty or both are equal, a single side suffices. Otherwise a copy keeps
    // both sides with the resolved mode as its default, so a later DEFAULT apply repeats this
    // choice.
    if (mBeta.isEmpty() || mAlpha.equals(mBeta))
      return mAlpha;
    if (mAlpha.isEmpty())
      return mBeta;
    SimpleMergedChange merged = (SimpleMergedChange)clone();
    merged.setDefaultMergeMode(pMergeMode);
    return merged;
  }

  public boolean canMerge(MergeMode pMergeMode) {
    // False only for a resolved BOTH with conflicting sides; ALPHA and BETA always succeed.
    return resolve(pMergeMode) != MergeMode.BOTH || isConflictFree();
  }

  public Change inverse() {
    return new SimpleMergedChange(mAlpha.inverse(), mBeta.inverse(), getDefaultMergeMode(),
                                  mIndependent);
  }

  public boolean isEmpty() {
    return mAlpha.isEmpty() && mBeta.isEmpty();
  }

  public String toString() {
    return "[MergedChange: alpha=" + mAlpha + ", beta=" + mBeta + ']';
  }
}
