/*
 * Carries a wrapped Throwable alongside a SecurityException, with an optional message. The cause
 * is kept in its own field, returned by getThrowable and appended after a colon by toString.
 */
package atg.security;

public class ImplementationSecurityException extends SecurityException 
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/ImplementationSecurityException.java#2 $$Change: 768621 $";

  private Throwable mThrowable;

  public ImplementationSecurityException (Throwable t)
  {
    mThrowable = t;
  }

  public ImplementationSecurityException (String message, Throwable t)
  {
    super (message);
    mThrowable = t;
  }

  public Throwable getThrowable ()
  {
    return mThrowable;
  }

  public String toString()
  {
    return super.toString () + ": " + mThrowable.toString ();
  }
}
