package atg.rmi;

import java.util.Enumeration;

/**
 * This is the implementation of a RemoteEnumeration.
 *
 */

public class RemoteEnumerationImpl
  implements RemoteEnumeration
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/RemoteEnumerationImpl.java#2 $$Change: 768621 $";

  /** the local enumeration */
  private Enumeration mEnumeration;

  /**
   * Constructs a remote enumeration using <code>pEnumeration</code>.
   */
  public RemoteEnumerationImpl(Enumeration pEnumeration)
  {
    // NB: must not call remote methods from constructor!
    mEnumeration = pEnumeration;
  }

  /**
   * Calls go straight to the local enumeration.
   */
  public boolean hasMoreElements()
  { 
    return mEnumeration.hasMoreElements();
  }
  
  public Object nextElement()
  { 
    // Once the local enumeration is exhausted, its NoSuchElementException reaches the caller
    // unchanged.
    return mEnumeration.nextElement();
  }
}
