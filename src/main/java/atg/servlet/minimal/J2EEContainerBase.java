package atg.servlet.minimal;

import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.security.Principal;

/**
 * Provides general services to J2EE application components.
 * 
 * Implementations of this interface serve as the
 * "J2EE container" of an application server.
 * 
 *
 */

public interface J2EEContainerBase
{
  static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/minimal/J2EEContainerBase.java#2 $$Change: 768621 $";

  public boolean isCallerInRoleRef(String pRoleRef);
  public Principal getCallerPrincipal();

  /**
   * Each setter returns an object of the type it sets. What that object is depends on the
   * implementation behind this interface.
   */
  public DynamoHttpServletRequest setCurrentRequest(
    DynamoHttpServletRequest pRequest);
  public DynamoHttpServletRequest getCurrentRequest();
  public DynamoHttpServletResponse setCurrentResponse(
    DynamoHttpServletResponse pResponse);
  public DynamoHttpServletResponse getCurrentResponse();
  public RepositoryItem setCurrentUserProfile(RepositoryItem pProfile);
  public RepositoryItem getCurrentUserProfile();
}
