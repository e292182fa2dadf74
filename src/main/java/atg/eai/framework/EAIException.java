/*
 * Checked exception for unknown routes or channels; JMS failures are wrapped as message text only,
 * without a cause.
 */
package atg.eai.framework;

/**
 * Exception thrown by the EAI framework
 *
 */
public class EAIException
  extends Exception
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIException.java#2 $$Change: 768621 $";


  public EAIException () { super (); }

  public EAIException (String msg) { super (msg); }
}
