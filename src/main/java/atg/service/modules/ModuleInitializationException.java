package atg.service.modules;

/**
 * This can be thrown by module tools when module initialization goes wrong.
 **/

public class ModuleInitializationException
  extends Exception
{
  // class version string

  /**
   * The version string of this class, for information.
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/modules/ModuleInitializationException.java#2 $$Change: 768621 $";
  
  /**
   * The wrapped exception lives only in this field.
   */
  public Throwable detail;

  /**
   * General constructor for a ModuleInitializationException.
   * @param message a message for logging purposes
   **/
  public ModuleInitializationException(String message)
  {
    super(message);
  }

  /**
   * Constructor for a ModuleInitializationException that wraps an existing
   * problem.
   * @param message a message for logging purposes
   * @param detail the underlying exception that made us fail
   **/
  public ModuleInitializationException(String   message,
                                       Throwable detail)
  {
    super(message);
    // detail is not passed to super, so getCause() returns null and printed stack traces omit it
    // unless initCause is also called.
    this.detail = detail;
  }
}
