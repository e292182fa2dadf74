/*
 * A marker interface with only a version constant and no methods.
 */
package atg.nucleus;

public interface SessionScope
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/SessionScope.java#2 $$Change: 768621 $";
}
