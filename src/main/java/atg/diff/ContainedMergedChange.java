package atg.diff;

public abstract class ContainedMergedChange
  extends AbstractMergedChange
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/diff/ContainedMergedChange.java#2 $$Change: 768621 $";

  private Change mValueChange;

  public ContainedMergedChange(Change pValueChange)
  {
    super();
    mValueChange= pValueChange;
  }

  public Object apply(Object pValue, MergeMode pMergeMode)
    throws IllegalArgumentException
  {
    // DEFAULT is resolved here, so applyChange() never receives DEFAULT.
    if (pMergeMode == MergeMode.DEFAULT) {
      pMergeMode= getDefaultMergeMode();
    }
    if (mValueChange instanceof MergedChange) {
      applyChange(pValue, (MergedChange)mValueChange, pMergeMode);
    }
    else {
      applyChange(pValue, mValueChange);
    }
    // The change works on pValue in place, so the same object is returned.
    return pValue;
  }

  public Change inverse()
  {
    // The clone shares every field except the value change, which is replaced by its inverse. The
    // original keeps its change.
    ContainedMergedChange inv= (ContainedMergedChange)clone();
    inv.mValueChange= mValueChange.inverse();
    return inv;
  }

  public boolean isEmpty()
  {
    return mValueChange.isEmpty();
  }

  public Change merge(MergeMode pMergeMode)
    throws MergeFailureException
  {
    if (pMergeMode == MergeMode.DEFAULT) {
      pMergeMode= getDefaultMergeMode();
    }
    if (mValueChange instanceof MergedChange) {
      // Same clone-and-replace pattern, so merging leaves this instance unmerged.
      ContainedMergedChange merged= (ContainedMergedChange)clone();
      merged.mValueChange= ((MergedChange)mValueChange).merge(pMergeMode);
      return merged;
    }
    else {
      // A plain value change has nothing to merge.
      return this;
    }
  }

  public boolean canMerge(MergeMode pMergeMode)
  {
    if (pMergeMode == MergeMode.DEFAULT) {
      pMergeMode= getDefaultMergeMode();
    }
    if (mValueChange instanceof MergedChange) {
      return ((MergedChange)mValueChange).canMerge(pMergeMode);
    }
    else {
      // A plain value change can always be applied, whatever the mode.
      return true;
    }
  }

  /**
   * Called by <code>apply(Object,MergeMode)</code> when
   * <code>getValueChange()</code> does not implement <code>MergedChange</code>.
   *
   * @param pValue   Value to modify through this change
   * @param pChange  Non-merged change for <code>pValue</code>
   */
  public abstract void applyChange(Object pValue, Change pChange);

  /**
   * Called by <code>apply(Object,MergeMode)</code> when
   * <code>getValueChange()</code> implements <code>MergedChange</code>.
   *
   * @param pValue      Value to modify through this change
   * @param pChange     Merged change for <code>pValue</code>
   * @param pMergeMode  Requested merge mode, already adjusted to default if <code>DEFAULT</code>;
   *                    not <code>DEFAULT</code>
   */
  public abstract void applyChange(Object pValue, MergedChange pChange, MergeMode pMergeMode);

  public Change getValueChange()
  {
    return mValueChange;
  }

  public String toString()
  {
    return "[ContainedChange: change=" + getValueChange() + ']';
  }
}
