/*
 * Holds one operation's outcome as fields set once by the constructor; only the owning batch is
 * attached later, through setContainer.
 */
package atg.repository.loader;

/**
 * One result of a job: the item an operation added, updated or removed.
 */
public class ResultImpl implements InternalResult
{
  String mItemDescriptorName;
  String mRepositoryId;
  String mPath;
  OperationType mOperation;
  /**
   * Stays null until setContainer is called; the constructor leaves it unset.
   */
  Batch mContainer;

  public ResultImpl(String pItemDescriptorName, String pRepositoryId, String pPath, OperationType pOperation)
  {
    mItemDescriptorName = pItemDescriptorName;
    mRepositoryId = pRepositoryId;
    mPath = pPath;
    mOperation = pOperation;
  }

  public String getItemDescriptorName() { return mItemDescriptorName; }
  public String getRepositoryId() { return mRepositoryId; }
  public String getPath() { return mPath; }
  public OperationType getOperation() { return mOperation; }
  public Batch getContainer() { return mContainer; }
  public void setContainer(Batch pContainer) { mContainer = pContainer; }

  @Override
  public String toString()
  {
    return mOperation + " " + mItemDescriptorName + ":" + mRepositoryId + " (" + mPath + ")";
  }
}
