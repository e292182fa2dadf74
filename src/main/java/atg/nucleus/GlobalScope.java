package atg.nucleus;

/**
 *
 * A non-functional interface that is used by
 * {@link GlobalScopeManager} to qualify itself.
 */

public interface GlobalScope
{
  /**
   * Version string only. With no methods, implementing this interface just marks a type.
   */
  public static String CLASS_VERSION =
"$Id: //product/DAS/version/10.2/Java/atg/nucleus/GlobalScope.java#2 $$Change: 768621 $";
}
