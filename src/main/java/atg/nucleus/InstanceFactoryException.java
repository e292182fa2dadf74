package atg.nucleus;

/**
 * Thrown when an {@link InstanceFactory} cannot create, inspect or
 * copy an instance.
 */

public class InstanceFactoryException
  extends Exception
{
  //-------------------------------------
  /**
   * Recognizable version string to be extracted by ident/what
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/InstanceFactoryException.java#2 $$Change: 768621 $";

  //-------------------------------------
  public InstanceFactoryException(){
    super();
  }

  public InstanceFactoryException(String pString){
    super(pString);
  }

  /**
   * A checked exception, so InstanceFactory callers must catch or declare it. The cause-taking
   * constructors keep the underlying failure.
   */
  public InstanceFactoryException (String pMsg, Throwable pRootCause) {
    super(pMsg, pRootCause);
  }

  public InstanceFactoryException (Throwable pRootCause) {
    super(pRootCause);
  }
}
