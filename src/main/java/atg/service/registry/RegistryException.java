package atg.service.registry;

import atg.core.exception.ContainerException;

/**
 * A class representing an Exception in the Registry.
 */

public class RegistryException extends ContainerException {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/RegistryException.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Constructor for exception.
   */
  public RegistryException () {}

  //-------------------------------------
  /**
   * Constructor for exception.
   * @param pStr a string with additional information about the
   * nature of the exception.
   */
  public RegistryException (String pStr) {super(pStr);}

  //-------------------------------------
  /**
   * Constructor for exception.
   * @param pSourceException the source of the exception that caused this exception.
   */
  public RegistryException (Throwable pSourceException) {super(pSourceException);}

  //-------------------------------------
  /**
   * Constructor for exception.
   * <P>
   * @param pStr a string with additional information about the
   * nature of the exception.
   * <P>
   * @param pSourceException the source of the exception that caused this exception.
   */
  public RegistryException (String pStr, Throwable pSourceException) {
    // Use this form when wrapping a lower-level failure that also needs a message. The other
    // constructors take only a message or only a cause.
    super(pStr, pSourceException);
  }

}
