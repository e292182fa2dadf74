package atg.repository.loader;

/**
 * The results of a job or of one of its batches, in the order the operations were performed.
 */
public interface ResultList
{
  /** The number of results */
  int size();

  /** The result at pIndex (0-based) */
  Result get(int pIndex);
}
