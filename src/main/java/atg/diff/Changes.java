/*
 * Static helpers for changes: a shared empty change, a default finder built on first use, and a
 * three-way merge of two targets against one common source.
 */
package atg.diff;

public class Changes
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/diff/Changes.java#2 $$Change: 768621 $";

  public static final Change EMPTY_CHANGE= new EmptyChange();

  private static ChangeFinder sDefaultChangeFinder= null;

  private Changes() {}

  public static ChangeFinder getDefaultChangeFinder()
  {
    if (sDefaultChangeFinder == null) {
      // Finders are tried in this order and the first non-null result wins, so a Map is handled by
      // MapChangeFinder before any later finder sees it.
      sDefaultChangeFinder= 
        new CompositeChangeFinder(new ChangeFinder[] {
          new MapChangeFinder(),
          new SetChangeFinder(),
          new SequenceChangeFinder(),
          new PropertyChangeFinder(),
        });
    }
    return sDefaultChangeFinder;
  }

  /**
   * Both differences start from the same source, so alpha and beta are two separate edits that
   * mergeWith then combines.
   */
  public static MergedChange mergeDifferences(ChangeFinder pFinder,
                                              Object pSource,
                                              Object pAlphaTarget,
                                              Object pBetaTarget)
  {
    Change alpha= pFinder.difference(pSource, pAlphaTarget);
    Change beta= pFinder.difference(pSource, pBetaTarget);
    return alpha.mergeWith(beta);
  }

  /**
   * Identity change: apply returns its argument untouched and it is its own inverse.
   */
  private static class EmptyChange implements Change
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/diff/Changes.java#2 $$Change: 768621 $";

    public Object apply(Object pValue)
    {
      return pValue;
    }

    public Change inverse()
    {
      return this;
    }

    public boolean isEmpty()
    {
      return true;
    }

    public MergedChange mergeWith(Change pBeta)
    {
      return new SimpleMergedChange(this, pBeta, MergeMode.BOTH, true);
    }

    public String toString()
    {
      return "<EMPTY>";
    }
  }
}
