package atg.repository.loader;

/**
 * A part of a job loaded in one transaction: the files of the batch either all commit or, on a
 * failure, roll back together.
 */
public interface Batch
{
  /** The index of this batch in its job (0-based) */
  int getBatchIndex();

  /** The results of the operations of this batch */
  ResultList getResultList();

  /** The errors of this batch */
  ErrorList getErrorList();
}
