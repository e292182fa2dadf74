/*
 * Fills in ChangeList's three hooks so that map changes merge per key: each MapChange is paired by
 * its key with the other side's change to the same key.
 */
package atg.diff;

import java.util.List;

/**
 * The changes of a Map: MapEntryAddition, MapEntryDeletion and
 * MapEntryChange, keyed by map key. Merging two entry changes of the same
 * key merges their value changes.
 */
public class MapChangeList extends ChangeList {

  public MapChangeList(List pChanges) {
    super(pChanges);
  }

  protected ChangeList newChangeList(List pChanges) {
    return new MapChangeList(pChanges);
  }

  protected Object getChangeKey(Change pChange) {
    // A sub-change that is not a MapChange has no key, which makes mergeWith fall back to merging
    // the lists whole.
    return pChange instanceof MapChange ? ((MapChange)pChange).getKey() : null;
  }

  protected Change mergeChanges(Change pAlpha, Change pBeta) {
    // Two different entry changes of one key become one entry change whose value change is the
    // merge of both; other pairs, e.g. an addition against a deletion, go to ChangeList's pairing.
    if (pAlpha instanceof MapEntryChange && pBeta instanceof MapEntryChange && !pAlpha.equals(pBeta)) {
      Change alphaValue = ((MapEntryChange)pAlpha).getValueChange();
      Change betaValue = ((MapEntryChange)pBeta).getValueChange();
      return new MapEntryChange(alphaValue.mergeWith(betaValue), ((MapEntryChange)pAlpha).getKey());
    }
    return super.mergeChanges(pAlpha, pBeta);
  }
}
