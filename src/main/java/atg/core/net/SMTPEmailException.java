/*
 * A checked exception that carries the text of an email sending failure, with or without a
 * message.
 */
package atg.core.net;

/**
 * A simple exception for sending emails
 */

public class SMTPEmailException extends Exception
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/SMTPEmailException.java#2 $$Change: 768621 $";

  public SMTPEmailException ()
  {
    super ();
  }

  public SMTPEmailException (String s)
  {
    super (s);
  }
}
