/*
 * An ordered error list whose methods all lock on the list object. This lets a job thread append
 * while other threads read sizes or entries.
 */
package atg.repository.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * The errors of a job or batch, kept in order; safe for a job thread adding while others read.
 */
public class ErrorListImpl implements InternalErrorList
{
  /**
   * Accessed only under this object's lock; toString also holds the lock while it reads the whole
   * list.
   */
  List<Error> mErrors = new ArrayList<>();

  public synchronized int size() { return mErrors.size(); }
  public synchronized Error get(int pIndex) { return mErrors.get(pIndex); }
  public synchronized void add(Error pError) { mErrors.add(pError); }

  @Override
  public synchronized String toString() { return mErrors.toString(); }
}
