package atg.diff;

/**
 * A change that joins the changes made from one source by two parties
 * (alpha and beta), applied according to a MergeMode.
 */
public interface MergedChange extends Change {

  /**
   * Applies this change to pValue in the given mode and returns the result.
   */
  public Object apply(Object pValue, MergeMode pMergeMode)
    throws IllegalArgumentException, MergeFailureException;

  /**
   * Returns a change with the merge resolved in the given mode.
   */
  public Change merge(MergeMode pMergeMode)
    throws MergeFailureException;

  /**
   * True if this change can be applied in the given mode without a conflict.
   */
  public boolean canMerge(MergeMode pMergeMode);
}
