/*
 * Contract for components that check their own configuration and dependencies during Nucleus
 * startup validation: validateService returns normally when the component is usable and throws
 * ValidationException describing the problem otherwise.
 */
package atg.nucleus;

/**
 * This interface can be implemented by a component to enable it to participate in
 * the Nucleus startup validation process.
 * <p> The Validateable mechanism allows for verification that Nucleus
 * services are initialized in a cohesive and sane state.
 */

public interface Validateable {

  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/nucleus/Validateable.java#2 $$Change: 768621 $";

  /**
   * Validates the component's configuration and dependencies.
   *
   * @see ValidationException
   *
   * @exception ValidationException for a component
   * failure.
   **/

  void validateService() throws ValidationException;
}
