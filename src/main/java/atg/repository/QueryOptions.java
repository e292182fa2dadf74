/*
 * Carries the result range and sort order of one query run, with a cache-bypass flag that is
 * always false.
 */
package atg.repository;

/**
 * The options of one query execution: the range of results (zero-based, inclusive indexes; an
 * ending index of -1 means no end), the sort directives, the properties to load with the results,
 * and whether the view's query cache may be used (it always may).
 */
public class QueryOptions
{
  int mStartingIndex;
  int mEndingIndex;
  SortDirectives mSortDirectives;
  String[] mPrecachedPropertyNames;

  public QueryOptions(int pStartingIndex, int pEndingIndex, SortDirectives pSortDirectives,
                      String[] pPrecachedPropertyNames)
  {
    mStartingIndex = pStartingIndex;
    mEndingIndex = pEndingIndex;
    mSortDirectives = pSortDirectives;
    // The property-name array is kept as passed.
    mPrecachedPropertyNames = pPrecachedPropertyNames;
  }

  /** The index of the first result returned */
  public int getStartingIndex() { return mStartingIndex; }

  /** The index of the last result returned, or -1 for all results from the starting index on */
  public int getEndingIndex() { return mEndingIndex; }

  /** The order of the results, or null */
  public SortDirectives getSortDirectives() { return mSortDirectives; }

  /** True if this execution must bypass the view's query cache: never */
  public boolean getDoNotCacheQuery() { return false; }

  @Override
  public String toString()
  {
    // Prints "[0..9]" for the first ten results, or "[10..-1]" for all results from the eleventh
    // on, followed by the sort directives when they are set.
    return "[" + mStartingIndex + ".." + mEndingIndex + (mSortDirectives == null ? "" : " " + mSortDirectives) + "]";
  }
}
