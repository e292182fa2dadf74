package atg.security;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * <p>This interface (with the related RemoteSaltFetcherImpl class)
 * exports the getSalt method of the corresponding SaltFetcher object.
 */

public interface RemoteSaltFetcher extends Remote 
{

  //-------------------------------------
  /** Version string */
  static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/RemoteSaltFetcher.java#2 $$Change: 768621 $";
  //-------------------------------------
  /**
   * <p>Fetches the salt for the specified login.
   **/

  public byte[] getSalt (String pLogin)
      throws RemoteException;
}
