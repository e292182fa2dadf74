/*
 * Checked exception for a missing, unreadable or unwritable property, or a bean that cannot be
 * described.
 */
package atg.beans;

/**
 * Thrown when a bean has no property of the name asked for, or the
 * property cannot be read or written as asked.
 **/
public class PropertyNotFoundException
  extends Exception
{
  //-------------------------------------
  public PropertyNotFoundException(String pMessage)
  {
    super(pMessage);
  }

} // end of class PropertyNotFoundException
