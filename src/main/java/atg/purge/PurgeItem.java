/*
 * Carries one item through a purge run: a fixed repository id, plus a status that the item's
 * handling sets and others read.
 */
package atg.purge;

/**
 * A <code>PurgeItem</code> names one repository item selected for purging (by its repository id)
 * and holds the status its handling leaves: 0 not yet handled, 1 handled, 2 vetoed by a
 * processor, 4 not handled because another task of the run failed.
 *
 * @see PurgeTask
 */
public class PurgeItem
{
  /**
   * Constructor
   * @param pId the repository id of the item
   */
  public PurgeItem(String pId) {
    mId = pId;
  }

  /** The repository id of the item */
  final String mId;

  public String getId() {
    return mId;
  }

  /** The handling status, 0 until the item is handled */
  volatile int mStatus;

  /**
   * The int is boxed on return, so callers compare the result with equals or unbox it.
   */
  public Integer getStatus() {
    return mStatus;
  }

  /**
   * The field is volatile, so a status set by one thread is seen by other threads reading
   * getStatus or toString.
   */
  public void setStatus(int pStatus) {
    mStatus = pStatus;
  }

  @Override
  public String toString() {
    return "PurgeItem[id=" + mId + ", status=" + mStatus + "]";
  }
}
