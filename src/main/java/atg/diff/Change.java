/*
 * Contract for a change that is applied to a value, inverted, merged with another, or found empty.
 */
package atg.diff;

public interface Change
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/diff/Change.java#2 $$Change: 768621 $";

  public Object apply(Object pValue)
    throws IllegalArgumentException;

  public Change inverse();

  public MergedChange mergeWith(Change pBeta);

  public boolean isEmpty();
}
