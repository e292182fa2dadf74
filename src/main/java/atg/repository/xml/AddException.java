/*
 * Declares an exception subclass of ContainerException whose constructors either take no arguments
 * or pass a message string or a source throwable straight to the superclass.
 */
package atg.repository.xml;

import atg.core.exception.ContainerException;

public class AddException
extends ContainerException
{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/xml/AddException.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Constructors
  //-------------------------------------

  public AddException()
  {
  }
  //-------------------------------------

  public AddException(String  pStr)
  {
    super(pStr);
  }
  //-------------------------------------

  public AddException(Throwable  pSourceException)
  {
    // The source throwable is handed to ContainerException as is; this class adds no wrapping or
    // message of its own.
    super(pSourceException);
  }

}
