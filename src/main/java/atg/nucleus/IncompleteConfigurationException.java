package atg.nucleus;

/**
 *
 * This exception is thrown when we discover that we cannot actually construct
 * the type of object we would like to because some portion of the configuration
 * of that object is itself incomplete.
 *
 */

public class IncompleteConfigurationException
  extends ConfigurationException
{
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/IncompleteConfigurationException.java#2 $$Change: 768621 $";

  //-------------------------------------

  transient Object mIncompleteValue;

  //-------------------------------------

  public IncompleteConfigurationException(){
    super();
  }

  public IncompleteConfigurationException(String pStr){
    super(pStr);
  }

  public IncompleteConfigurationException (String pMsg, Throwable rootException)
  {
    super (pMsg, rootException);
  }

  //-------------------------------------

  public void setIncompleteValue (Object pIncompleteValue)
  {
    // The field is transient, so the value is lost if the exception is serialized and reads back
    // as null.
    mIncompleteValue = pIncompleteValue;
  }

  public Object getIncompleteValue ()
  {
    return mIncompleteValue;
  }

}
