/*
 * Holds what happened in one batch of a job, identified by its index. Every add method first
 * points the entry's container at this batch and then stores it. Load errors go to the error list;
 * other errors go to a separate list that size counts and toString leave out.
 */
package atg.repository.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of a job: the results and errors of the files loaded in one transaction. Errors that
 * are not about a file's load (e.g. of a callback) are kept apart as non-loader errors.
 */
public class BatchImpl implements InternalBatch
{
  int mBatchIndex;
  ResultListImpl mResults = new ResultListImpl();
  ErrorListImpl mErrors = new ErrorListImpl();
  /**
   * Kept apart from mErrors, so these errors are not counted by getErrorList or toString.
   */
  List<InternalError> mNonLoaderErrors = new ArrayList<>();

  public BatchImpl(int pBatchIndex) { mBatchIndex = pBatchIndex; }

  public int getBatchIndex() { return mBatchIndex; }
  public ResultList getResultList() { return mResults; }
  public ErrorList getErrorList() { return mErrors; }
  public List getNonLoaderErrors() { return mNonLoaderErrors; }

  /**
   * Setting the container first means an error reached later through a list already knows its
   * batch.
   */
  public void addError(InternalError pError)
  {
    pError.setContainer(this);
    mErrors.add(pError);
  }

  public void addNonLoaderError(InternalError pError)
  {
    pError.setContainer(this);
    mNonLoaderErrors.add(pError);
  }

  public void addResult(InternalResult pResult)
  {
    pResult.setContainer(this);
    mResults.add(pResult);
  }

  /**
   * Convenience overload that builds the ResultImpl and then files it like any other result.
   */
  public void addResult(String pDescriptor, String pId, String pPath, OperationType pOperation)
  {
    addResult(new ResultImpl(pDescriptor, pId, pPath, pOperation));
  }

  @Override
  public String toString()
  {
    return "batch " + mBatchIndex + ": " + mResults.size() + " result(s), " + mErrors.size() + " error(s)";
  }
}
