package atg.nucleus;

//------------------------------------------------------------------------
// ComponentDeadlockException
//------------------------------------------------------------------------

/**
 * This exception is thrown when the system detects that a deadlock has
 * occurred while waiting to acquire a component's security lock.
 **/

public class ComponentDeadlockException
  extends RuntimeException
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ComponentDeadlockException.java#2 $$Change: 768621 $";
  
  //---------------------------------------------------------------------------
  //------------------------------------------------------------------------
  /**
   * Create a ComponentDeadlockException with no detail message
   **/

  public ComponentDeadlockException()
  {
    // This is a RuntimeException, so callers need not declare it. ComponentLockManager still lists
    // it in its throws clauses.
    super();
  }

  //------------------------------------------------------------------------
  /**
   * Create a ComponentDeadlockException with the given detail message
   **/

  public ComponentDeadlockException(String pString)
  {
    super(pString);
  }

  //------------------------------------------------------------------------
  /**
   * Create a ComponentDeadlockException with the given detail message
   * and root cause
   **/

  public ComponentDeadlockException(String pString, Throwable pRootCause)
  {
    // Keeps the root cause so that the chained stack trace shows where waiting for the lock
    // failed.
    super(pString, pRootCause);
  }

  //------------------------------------------------------------------------
  /**
   * Create a ComponentDeadlockException with the given root cause
   **/

  public ComponentDeadlockException(Throwable pRootCause)
  {
    super(pRootCause);
  }
}
