package atg.rmi;

import java.rmi.RemoteException;

/**
 * This class presents a {link RemoteEnumeration} as a {@link java.util.Enumeration}.
 *
 */

public class ClientEnumeration
  extends RemoteExceptionManager
  implements java.util.Enumeration, java.io.Serializable
{
  /**
   * Each call goes to the remote enumeration. If a call fails with RemoteException, the error is
   * reported to the listeners instead of being thrown.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/ClientEnumeration.java#2 $$Change: 768621 $";

  /**
   * the remote enumeration.
   */
  private RemoteEnumeration mRemoteEnumeration;

  /**
   * Construct an enumeration.
   */
  public ClientEnumeration()
  {
  }
  
  /**
   * Construct an enumeration.
   *
   * @param pRemoteEnumeration the remote enumeration.
   */
  public ClientEnumeration(RemoteEnumeration pRemoteEnumeration)
  {
    mRemoteEnumeration = pRemoteEnumeration;
  }

  /**
   * @return true if the enumeration has more elements.
   */
  public boolean hasMoreElements()
  { try {
      // The no-arg constructor leaves this null. The enumeration then behaves as empty instead of
      // throwing.
      if (mRemoteEnumeration == null)
        return false;
      
      return mRemoteEnumeration.hasMoreElements();
    } catch (RemoteException re) {
      // After a failure the enumeration reports that no elements remain, which ends the caller's
      // loop.
      notifyRemoteExceptionListeners(this, re);
      return false;
    }
  }
  
  /**
   * @return the next element from the enumeration.
   */
  public Object nextElement()
  { try {
      if (mRemoteEnumeration == null)
        return null;

      return mRemoteEnumeration.nextElement();
    } catch (RemoteException re) {
      // A null return can mean either a null element or a failed remote call.
      notifyRemoteExceptionListeners(this, re);
      return null;
    }
  }
}
