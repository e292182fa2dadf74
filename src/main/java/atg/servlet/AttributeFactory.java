package atg.servlet;

/**
 *
 * This class is used in conjunction with a session scope component to create new
 * attributes when they are accessed for the first time.
 *
 */

public interface AttributeFactory
{
  //-------------------------------------
  /** Class version string */

  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/AttributeFactory.java#2 $$Change: 768621 $";


  //-------------------------------------
  // Methods

  /**
   * create and return a new session-scoped attribute.
   */

  public Object createAttributeValue ();

  //-------------------------------------
}
