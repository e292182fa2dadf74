package atg.security;

import atg.security.proxy.UserSessionProxy;

import java.rmi.RemoteException;

/**
 * <p>Exports a SaltFetcher object via RMI. This is very similar to 
 * RemoteUserAuthorityImpl.
 */

public class RemoteSaltFetcherImpl implements RemoteSaltFetcher
{
  //-------------------------------------
  /** Version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/RemoteSaltFetcherImpl.java#2 $$Change: 768621 $";

  //-------------------------------------
  // member variables.
  //-------------------------------------
  private SaltFetcher mSaltFetcher;

  //-------------------------------------
  /**
   * <p>Creates a new RemoteSaltFetcherImpl from the given
   * object.
   */

  private RemoteSaltFetcherImpl (SaltFetcher pSaltFetcher)
      throws RemoteException
  {
    mSaltFetcher = pSaltFetcher;
  }

  //-------------------------------------
  // This makes a RemoteSaltFetcher proxy for the given 
  // SaltFetcher.
  //

  public static RemoteSaltFetcher createProxy (SaltFetcher pSaltFetcher)
      throws RemoteException
  {
    // The constructor is private, so this factory is the only way to build one. The fetcher is
    // wrapped by UserSessionProxy before it is exported.
    return (RemoteSaltFetcher) UserSessionProxy.createProxy
        (new RemoteSaltFetcherImpl (pSaltFetcher));
  }

  //-------------------------------------
  /**
   * <p>Fetches the salt for the specified login.
   **/

  public byte[] getSalt (String pLogin)
      throws RemoteException
  {
    // No check or copy is done here. Whatever the wrapped fetcher returns, null included, goes
    // straight to the caller.
    return mSaltFetcher.getSalt (pLogin);
  }
}
