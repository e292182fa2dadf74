package atg.adapter.secure;

import atg.repository.RepositoryItem;
import atg.repository.SecuredRepositoryItem;
import atg.security.AccessRight;
import atg.security.SecurityContext;

/**
 * A secured view of a repository item's property
 *
 */
public class SecuredRepositoryProperty
    extends SecuredRepositoryObject
{
  //---------------------------------------------------------------------------- 
  // csa versioning - begin
  //---------------------------------------------------------------------------- 

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/secure/SecuredRepositoryProperty.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------- 
  // csa versioning - end
  //---------------------------------------------------------------------------- 

  //---------------------------------------------------------------------------- 
  // PROPERTY DEFINITIONS
  //---------------------------------------------------------------------------- 
    
  //---------------------------------------
  /** Whether access to the property is checked. */
  private boolean mSecured;

  /**
   * property's name. 
   */
  private String mName;

  //---------------------------------------------------------------------------- 
  // CONSTRUCTORS METHODS
  //---------------------------------------------------------------------------- 
  
  public SecuredRepositoryProperty 
    (SecuredRepositoryPropertyDescriptor pDescriptor,
    RepositoryItem pItem,
    SecuredRepositoryItem pSecuredItem
    ) {
    // The item's repository must be a GenericSecuredRepository, or this cast throws
    // ClassCastException. The security context set below takes the item's context as its parent,
    // so property checks are made against that context.
    super ((GenericSecuredRepository) pSecuredItem.getRepository(),
          pDescriptor, pItem);

    // Set the security context for property level access.
    this.setSecurityContext 
      (new SecurityContext 
                 (pSecuredItem.getSecurityContext(),
                  SecuredRepositoryPropertyDescriptor.PROPERTY_RIGHTS, 
                  SecuredRepositoryPropertyDescriptor.PROPERTY_RIGHTS_MAP,
                  this));

    // Copy some values from the descriptor.
    mSecured = pDescriptor.isSecured();
    mName = pDescriptor.getPropertyName();   
  }
  
  //---------------------------------------------------------------------------- 
  // CLASS METHODS
  //---------------------------------------------------------------------------- 
  
  /**
   * Access is checked only when the property is secured; an unsecured
   * property is always accessible.
   */
  public boolean hasAccess (AccessRight pRight) throws atg.security.SecurityException {
    // Uses the secured flag copied when this object was built; a later setSecured on the
    // descriptor does not change this instance.
    if (mSecured) {
      return super.hasAccess (pRight);
    } else {
      // An unsecured property grants every right, WRITE_ACL included, without looking at any ACL
      // or security context.
      return true;
    }
  }

  //----------------------------------------
  public String toString() {
    return "SecuredRepositoryProperty(" + mItem + ", " + mName + ")";
  }
}
