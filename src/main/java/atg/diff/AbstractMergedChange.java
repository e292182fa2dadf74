/*
 * Base for merged changes that keep a default merge mode, used when apply is called without one;
 * it is MergeMode.DEFAULT unless given to the constructor or set later.
 */
package atg.diff;

import java.io.Serializable;

public abstract class AbstractMergedChange
  implements MergedChange, Cloneable, Serializable
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/diff/AbstractMergedChange.java#2 $$Change: 768621 $";

  MergeMode mDefaultMergeMode;

  public AbstractMergedChange() {
    mDefaultMergeMode= MergeMode.DEFAULT;
  }

  public AbstractMergedChange(MergeMode pDefaultMergeMode) {
    mDefaultMergeMode= pDefaultMergeMode;
  }

  public Object apply(Object pValue)
    throws IllegalArgumentException, MergeFailureException
  {
    return apply(pValue, mDefaultMergeMode);
  }

  public abstract Change inverse();

  public abstract boolean isEmpty();

  /**
   * Pairs this change with pBeta in a SimpleMergedChange using MergeMode.BOTH and a false flag,
   * where EmptyChange passes true.
   */
  public MergedChange mergeWith(Change pBeta)
  {
    return new SimpleMergedChange(this, pBeta, MergeMode.BOTH, false);
  }

  public abstract Object apply(Object pValue, MergeMode pMergeMode)
    throws IllegalArgumentException, MergeFailureException;

  /**
   * Nothing is left to resolve by default, so merging returns this change unchanged in any mode.
   */
  public Change merge(MergeMode pMergeMode)
    throws MergeFailureException
  {
    return this;
  }

  public boolean canMerge(MergeMode pMergeMode)
  {
    // If not overridden, a MergedChange is a Change and can always
    // be merged in any mode.
    return true;
  }

  public void setDefaultMergeMode(MergeMode pDefaultMergeMode)
  {
    mDefaultMergeMode= pDefaultMergeMode;
  }

  public MergeMode getDefaultMergeMode()
  {
    return mDefaultMergeMode;
  }

  /**
   * The class implements Cloneable, so super.clone is expected to succeed; the checked exception
   * is rethrown unchecked so callers need no throws clause.
   */
  protected Object clone()
  {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException exc) {
      throw new RuntimeException("Unexpected clone error: " + exc.toString());
    }
  }
}
