/*
 * Gates access checks by the remote address of the current request. When filtering is off, every
 * check passes. Otherwise the caller's address must appear in the configured list. hasAccess
 * ignores its object, user and right arguments and reads the request through ServletUtil, so it
 * only gives a result while a request is being served.
 */
package atg.security;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.List;

public class IPSecurityPolicy extends StandardSecurityPolicy
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/IPSecurityPolicy.java#2 $$Change: 768621 $";

  /** True if invocation filtering enabled */
  boolean                  mFilterEnabled      = false;
  /** List of Trusted Addresses that we will allow operations through */
  List<String>                      mTrustedAddresses;


  public IPSecurityPolicy()
  {
    super ();
  }

  public void setFilterEnabled(boolean pFilterEnabled)
  {
    mFilterEnabled = pFilterEnabled;
  }

  public boolean isFilterEnabled()
  {
    return mFilterEnabled;
  }

  public void setTrustedAddresses(List<String> pTrustedAddresses)
  {
    mTrustedAddresses = pTrustedAddresses;
  }

  public List<String> getTrustedAddresses()
  {
    return mTrustedAddresses;
  }

  public boolean hasAccess(Object pObject, User pUser, AccessRight pRight)
    throws SecurityException
  {
    // If its not enable, then just return true.
    if (!mFilterEnabled)
      return true;

    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    // With filtering on and no current request, the check throws SecurityException instead of
    // returning a result.
    if (request == null)
      throw new SecurityException("Unable to get the current request.");

    String address = request.getRemoteAddr();
    return ((mTrustedAddresses != null) && (mTrustedAddresses.size() != 0) && mTrustedAddresses.contains(address));
  }
}
