/*
 * Keeps results in insertion order, with every read and write synchronized on this object so a job
 * thread can append while others call size and get.
 */
package atg.repository.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a job or batch, kept in order; safe for a job thread adding while others read.
 */
public class ResultListImpl implements InternalResultList
{
  List<Result> mResults = new ArrayList<>();

  public synchronized int size() { return mResults.size(); }
  public synchronized Result get(int pIndex) { return mResults.get(pIndex); }

  public void add(String pDescriptor, String pId, String pPath, OperationType pOperation)
  {
    // Builds the result outside the lock; only the append is synchronized.
    add(new ResultImpl(pDescriptor, pId, pPath, pOperation));
  }

  public synchronized void add(Result pResult) { mResults.add(pResult); }

  @Override
  public synchronized String toString() { return mResults.toString(); }
}
