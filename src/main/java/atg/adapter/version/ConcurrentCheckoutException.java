package atg.adapter.version;

import atg.repository.RepositoryException;

/**
 * This exception is used to signal that the item is currently being edited
 * by another checkout.
 */
public class ConcurrentCheckoutException
extends RepositoryException
{
  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/version/ConcurrentCheckoutException.java#2 $$Change: 768621 $";

  //-----------------------------------
  // constructors
  //-----------------------------------

  public ConcurrentCheckoutException() {
  }

  //-----------------------------------

  public ConcurrentCheckoutException(String pStr)
  {
    // Subclasses RepositoryException so repository methods can throw it without changing their
    // signatures. Catch it ahead of RepositoryException to handle a concurrent edit separately.
    super(pStr);
  }

  //-----------------------------------

  public ConcurrentCheckoutException(Throwable pSourceException) {
    super(pSourceException);
  }

  //-----------------------------------
  
  public ConcurrentCheckoutException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }

  //-----------------------------------
}  // end of class
