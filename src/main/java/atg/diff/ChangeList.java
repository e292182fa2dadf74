/*
 * Composes changes into a list applied front to back; inverse, emptiness, merge readiness and
 * merging all walk the sub-changes in order. Subclasses shape merging through three hooks:
 * newChangeList builds the result of inverse, merge and mergeWith, getChangeKey supplies a key for
 * each sub-change, and mergeChanges pairs two sub-changes of one key. The base class gives no
 * keys, so its mergeWith always falls back to the superclass.
 */
package atg.diff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A change made of sub-changes applied in order to the same value.
 * Two lists of the same class whose sub-changes have keys (see
 * getChangeKey) merge key by key: sub-changes of one side only are kept
 * as they are, and only the sub-changes of the same key are paired.
 */
public class ChangeList extends AbstractMergedChange implements CompoundChange {

  /**
   * Held as passed, not copied, so later changes to the caller's list show through here.
   */
  private List mChanges;

  public ChangeList(List pChanges) {
    super();
    mChanges = pChanges;
  }

  public List getChanges() {
    return mChanges;
  }

  /** Builds a list of the same kind holding pChanges. */
  protected ChangeList newChangeList(List pChanges) {
    return new ChangeList(pChanges);
  }

  /** The key of a sub-change for merging, or null if the list merges as a whole. */
  protected Object getChangeKey(Change pChange) {
    // Returning null makes mergeWith defer to the superclass for every list of this class.
    return null;
  }

  /** Pairs two sub-changes of the same key. */
  protected Change mergeChanges(Change pAlpha, Change pBeta) {
    // Equal sub-changes collapse into one; different ones are wrapped together in a
    // SimpleMergedChange.
    if (pAlpha.equals(pBeta))
      return pAlpha;
    return new SimpleMergedChange(pAlpha, pBeta, MergeMode.BOTH, false);
  }

  public Object apply(Object pValue, MergeMode pMergeMode)
    throws IllegalArgumentException, MergeFailureException
  {
    for (Iterator i = mChanges.iterator(); i.hasNext(); ) {
      // Each sub-change receives the value the previous one returned, so order matters; an empty
      // list returns pValue unchanged.
      pValue = SimpleMergedChange.applyOne((Change)i.next(), pValue, pMergeMode);
    }
    return pValue;
  }

  public Change inverse() {
    List inverses = new ArrayList(mChanges.size());
    for (Iterator i = mChanges.iterator(); i.hasNext(); ) {
      inverses.add(((Change)i.next()).inverse());
    }
    // Reversed so undoing runs last to first: for [a, b] the inverse is [inverse of b, inverse of
    // a].
    Collections.reverse(inverses);
    return newChangeList(inverses);
  }

  /**
   * Also true for an empty list; one non-empty sub-change makes the whole list non-empty.
   */
  public boolean isEmpty() {
    for (Iterator i = mChanges.iterator(); i.hasNext(); ) {
      if (!((Change)i.next()).isEmpty())
        return false;
    }
    return true;
  }

  public boolean canMerge(MergeMode pMergeMode) {
    for (Iterator i = mChanges.iterator(); i.hasNext(); ) {
      Object change = i.next();
      // Only sub-changes that are MergedChange can block a merge; plain changes always count as
      // mergeable.
      if (change instanceof MergedChange && !((MergedChange)change).canMerge(pMergeMode))
        return false;
    }
    return true;
  }

  public Change merge(MergeMode pMergeMode) throws MergeFailureException {
    List merged = new ArrayList(mChanges.size());
    for (Iterator i = mChanges.iterator(); i.hasNext(); ) {
      Change change = (Change)i.next();
      // Merged sub-changes are resolved in their places; plain ones are kept as they are, so the
      // order stays the same.
      merged.add(change instanceof MergedChange ? ((MergedChange)change).merge(pMergeMode) : change);
    }
    return newChangeList(merged);
  }

  public MergedChange mergeWith(Change pBeta) {
    // Key-by-key merging needs another list of exactly the same class; a subclass or superclass
    // instance falls back.
    if (pBeta == null || pBeta.getClass() != getClass())
      return super.mergeWith(pBeta);
    Map betaByKey = new LinkedHashMap();
    for (Iterator i = ((ChangeList)pBeta).getChanges().iterator(); i.hasNext(); ) {
      Change change = (Change)i.next();
      Object key = getChangeKey(change);
      // Every beta sub-change needs a distinct non-null key, or the lists merge as a whole; the
      // LinkedHashMap keeps beta's order for the leftovers.
      if (key == null || betaByKey.containsKey(key))
        return super.mergeWith(pBeta);
      betaByKey.put(key, change);
    }
    List merged = new ArrayList();
    for (Iterator i = mChanges.iterator(); i.hasNext(); ) {
      Change change = (Change)i.next();
      Object key = getChangeKey(change);
      // Every alpha sub-change needs a key too.
      if (key == null)
        return super.mergeWith(pBeta);
      // Removing each match leaves only beta's unmatched sub-changes; e.g. alpha keys [a, b] and
      // beta keys [b, c] give [a, merge of b, c].
      Change beta = (Change)betaByKey.remove(key);
      merged.add(beta == null ? change : mergeChanges(change, beta));
    }
    merged.addAll(betaByKey.values());
    return (MergedChange)newChangeList(merged);
  }

  public String toString() {
    // Prints the simple class name, e.g. [MapChangeList: [...]].
    return "[" + getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1)
      + ": " + mChanges + ']';
  }
}
