/*
 * A serializable bean of four strings naming a changed repository item and what happened to it;
 * setters fill it field by field, and toString prints it as action, path, descriptor and id.
 */
package atg.deployment;

import java.io.Serializable;

/**
 * A repository item a deployment changed: the data item the repository change listener sends to
 * its data listeners.
 */
public class RepositoryChangeEvent implements Serializable {
  String mSourceRepositoryPath;
  String mAction;
  String mItemDescriptorName;
  String mItemId;

  public String getSourceRepositoryPath() { return mSourceRepositoryPath; }
  public void setSourceRepositoryPath(String pSourceRepositoryPath) { mSourceRepositoryPath = pSourceRepositoryPath; }

  /** ADD, UPDATE or DELETE */
  public String getAction() { return mAction; }
  /**
   * No check is made that the value is ADD, UPDATE or DELETE; any string is stored.
   */
  public void setAction(String pAction) { mAction = pAction; }

  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }

  public String getItemId() { return mItemId; }
  public void setItemId(String pItemId) { mItemId = pItemId; }

  @Override
  public String toString() {
    // Null fields print as the word null, e.g. RepositoryChangeEvent[ADD /x:product:p1].
    return "RepositoryChangeEvent[" + mAction + " " + mSourceRepositoryPath + ":" + mItemDescriptorName + ":" + mItemId + "]";
  }
}
