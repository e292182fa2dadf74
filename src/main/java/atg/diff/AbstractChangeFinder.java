/*
 * Base for finders whose two-argument difference delegates to the three-argument form, passing a
 * composite that wraps only this finder for nested values.
 */
package atg.diff;

public abstract class AbstractChangeFinder implements ChangeFinder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/diff/AbstractChangeFinder.java#2 $$Change: 768621 $";

  ChangeFinder mDefaultChangeFinder = null;

  public Change difference(Object pSource, Object pTarget)
  {
    return difference(pSource, pTarget, getDefaultChangeFinder());
  }

  protected ChangeFinder getDefaultChangeFinder() {
    // Built on the first call and reused after that.
    if (mDefaultChangeFinder == null) {
      mDefaultChangeFinder= new CompositeChangeFinder(new ChangeFinder[]{this});
    }
    return mDefaultChangeFinder;
  }
    
}
