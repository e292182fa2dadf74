package atg.rmi;

import atg.core.net.RegisteringUnicastRemoteObject;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * This is the implementation of a RemoteIterator.
 *
 */
public class RemoteIteratorImpl
  extends RegisteringUnicastRemoteObject
  implements RemoteIterator
{

  //--------------------------------------------------
  // Class member variables
  //--------------------------------------------------

  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/rmi/RemoteIteratorImpl.java#2 $$Change: 768621 $";
  
  /** the local iterator */
  private Iterator mIterator;

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------

  /**
   * Constructs a remote iterator using <code>pIterator</code>.
   */
  public RemoteIteratorImpl(Iterator pIterator)
    throws RemoteException {

    // NB: must not call remote methods from constructor!
    mIterator = pIterator;

  } // end of RemoteIteratorImpl()
  

  //--------------------------------------------------
  // Public Methods
  //--------------------------------------------------

  public boolean hasNext()
  { 
    return mIterator.hasNext();

  } // end of hasNext()

  /**
   * Once the local iterator is exhausted, its NoSuchElementException passes through to the remote
   * caller.
   */
  public Object next() throws NoSuchElementException
  { 
    return mIterator.next();

  } // end of next()

  public void remove()
  { 
    // Removal acts on the collection held on this side. A local iterator without removal support
    // throws UnsupportedOperationException, and calling this before next throws
    // IllegalStateException.
    mIterator.remove();

  } // end of remove()

} // end of class
