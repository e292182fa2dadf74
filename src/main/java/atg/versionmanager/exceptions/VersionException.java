package atg.versionmanager.exceptions;

/**
 * Thrown conditionally when a method call is attempted on an object
 * whose state may not allow such invocation.
 * 
 */
public
class VersionException
  extends Exception
{
  //--------------------------------------------------
  // class variables
  //--------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/versionmanager/" +
    "exceptions/VersionException.java#2 $$Change: 768621 $";

  /**
   * Checked counterpart of VersionRuntimeException, so callers must catch or declare it. Each
   * constructor passes its arguments straight to Exception.
   */
  public VersionException () {
    super ();
  }

  public VersionException (String pMessage) {
    super (pMessage);
  }

  public VersionException (String pMessage, Throwable pCause) {
    super (pMessage, pCause);
  }

  public VersionException (Throwable pCause) {
    super (pCause);
  }

}
