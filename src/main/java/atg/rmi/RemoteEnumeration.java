package atg.rmi;

import java.rmi.RemoteException;

/**
 * This interface provides a mechanism for iterating over a remote
 * collection.  It is essentially a java.util.Enumeration of remote
 * objects.
 *
 */

public interface RemoteEnumeration
  extends java.rmi.Remote
{
  /**
   * Every method may fail with RemoteException. ClientEnumeration turns such failures into
   * listener events for java.util.Enumeration callers.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/RemoteEnumeration.java#2 $$Change: 768621 $";

  /**
   * @return true if there are more elements left in the enumeration.
   */
  boolean hasMoreElements() throws RemoteException;

  /**
   * @return the next element in the enumeration.
   */
  Object nextElement() throws RemoteException;
}
