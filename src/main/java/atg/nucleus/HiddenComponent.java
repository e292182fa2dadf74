package atg.nucleus;

/**
 *
 * A non-functional interface that is used to label a GenericContext
 * implementation whose names should be hidden.  By default, all
 * elements in a GenericContext can be searched out.  GenericContext
 * is willing to hide elements that implement this interface if
 * GenericContext.setHideHiddenComponents() has been set to true.
 *
 */

public interface HiddenComponent
{
  /**
   * Version string only. Hiding is done by GenericContext when setHideHiddenComponents is true.
   */
  public static String CLASS_VERSION =
"$Id: //product/DAS/version/10.2/Java/atg/nucleus/HiddenComponent.java#2 $$Change: 768621 $";
}
