package atg.rmi;

import java.rmi.RemoteException;

/**
 * <p> This class presents a {link RemoteIterator} as a {@link
 * java.util.Iterator}.  This class differed from ClientEnumeration by
 * implementing the Iterator interface which supports the remove
 * functionality.
 *
 */

public class ClientIterator
  extends RemoteExceptionManager
  implements java.util.Iterator
{

  //--------------------------------------------------
  // Class member variables
  //--------------------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/ClientIterator.java#2 $$Change: 768621 $";
  
  private RemoteIterator mRemoteIterator;

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------

  public ClientIterator(RemoteIterator pRemoteIterator) {
    // No null check is made. A null iterator shows up as a NullPointerException on the first call,
    // not here.
    mRemoteIterator = pRemoteIterator;
  } // end of ClientIterator()
  

  //--------------------------------------------------
  // public methods
  //--------------------------------------------------

  /**
   * @return true if the iterator has more elements.
   */
  public boolean hasNext() {
    try {
      return  mRemoteIterator.hasNext();
    } catch (RemoteException re) {
      // A remote failure is reported to the listeners and ends iteration by reporting no more
      // elements.
      notifyRemoteExceptionListeners(this, re);
      return false;
    }
  } // end of hasNext()
  
  
  /**
   * Returns the next element from the iterator.
   */
  public Object next() {
    try {
      return mRemoteIterator.next();
    } catch (RemoteException re) {
      // A failed fetch returns null instead of throwing NoSuchElementException.
      notifyRemoteExceptionListeners(this, re);
      return null;
    }
  } // end of next()

  /**
   * Removes from the underlying collection the last element returned
   * by the iterator.
   */
  public void remove() {
    try {
      mRemoteIterator.remove();
    } catch (RemoteException re) {
      // A failed remove is only reported. The caller cannot tell whether the element was removed.
      notifyRemoteExceptionListeners(this, re);
    }
  } // end of remove()
  
} // end of class
