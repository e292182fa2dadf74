package atg.versionmanager.exceptions;

/**
 * Thrown conditionally when a method call is attempted on an object
 * whose state may not allow such invocation.
 * 
 */
public
class VersionRuntimeException
  extends RuntimeException
{
  //--------------------------------------------------
  // class variables
  //--------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/versionmanager/" +
    "exceptions/VersionRuntimeException.java#2 $$Change: 768621 $";

  /**
   * Unchecked counterpart of VersionException, so it can escape methods that declare no
   * exceptions. Each constructor passes its arguments straight to RuntimeException.
   */
  public VersionRuntimeException () {
    super ();
  }

  public VersionRuntimeException (String pMessage) {
    super (pMessage);
  }

  public VersionRuntimeException (String pMessage, Throwable pCause) {
    super (pMessage, pCause);
  }

  public VersionRuntimeException (Throwable pCause) {
    super (pCause);
  }

}
