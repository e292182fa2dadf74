package atg.repository.loader;

/**
 * The errors of a job or of one of its batches, in the order they happened.
 */
public interface ErrorList
{
  /** The number of errors */
  int size();

  /** The error at pIndex (0-based) */
  Error get(int pIndex);
}
