/*
 * Computes the Change from a source to a target; the three-argument form takes the finder used for
 * nested values.
 */
package atg.diff;

public interface ChangeFinder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/diff/ChangeFinder.java#2 $$Change: 768621 $";

  public Change difference(Object pSource, Object pTarget);

  public Change difference(Object pSource, Object pTarget, 
                           ChangeFinder pChangeFinder);
}
