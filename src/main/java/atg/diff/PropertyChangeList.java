/*
 * A ChangeList that keys each change by its property name, with a null key for anything that is
 * not a PropertyChange, and whose derived lists stay PropertyChangeLists.
 */
package atg.diff;

import java.util.List;

/**
 * The changes of a bean's properties (PropertyChange), keyed by property name.
 */
public class PropertyChangeList extends ChangeList {

  public PropertyChangeList(List pChanges) {
    super(pChanges);
  }

  protected ChangeList newChangeList(List pChanges) {
    return new PropertyChangeList(pChanges);
  }

  protected Object getChangeKey(Change pChange) {
    return pChange instanceof PropertyChange ? ((PropertyChange)pChange).getPropertyName() : null;
  }
}
