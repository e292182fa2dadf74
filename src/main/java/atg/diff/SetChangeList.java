/*
 * A ChangeList that keys each ElementAddition or ElementDeletion by its element, so an addition
 * and a deletion of the same element share a key. Other changes get a null key, and derived lists
 * stay SetChangeLists.
 */
package atg.diff;

import java.util.List;

/**
 * The changes of a Set: ElementAddition and ElementDeletion, keyed by element.
 */
public class SetChangeList extends ChangeList {

  public SetChangeList(List pChanges) {
    super(pChanges);
  }

  protected ChangeList newChangeList(List pChanges) {
    return new SetChangeList(pChanges);
  }

  protected Object getChangeKey(Change pChange) {
    if (pChange instanceof ElementAddition)
      return ((ElementAddition)pChange).getElement();
    if (pChange instanceof ElementDeletion)
      return ((ElementDeletion)pChange).getElement();
    return null;
  }
}
