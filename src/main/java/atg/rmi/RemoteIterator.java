package atg.rmi;

import java.rmi.RemoteException;
import java.util.NoSuchElementException;

/**
 * This interface provides a mechanism for iterating over a remote
 * collection.  It is almost identical to
 * java.util.Iterator.
 *
 */

public interface RemoteIterator
  extends java.rmi.Remote
{

  //--------------------------------------------------
  // Class member variables
  //--------------------------------------------------

  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/rmi/RemoteIterator.java#2 $$Change: 768621 $";

  //--------------------------------------------------
  // Public Methods
  //--------------------------------------------------

  /**
   * @return true if there are more elements left in the iterator.
   */
  boolean hasNext() throws RemoteException;
  /**
   * @return the next element in the iterator.
   */
  Object next() throws RemoteException, NoSuchElementException;
  /**
   * remove the most recently returned element from the underlying collection.
   */
  void remove() throws RemoteException;

} // end of interface
