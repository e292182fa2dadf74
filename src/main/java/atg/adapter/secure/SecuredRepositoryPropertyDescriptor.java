package atg.adapter.secure;

import atg.security.AccessRight;
import atg.security.SecurityContext;
import atg.security.StandardAccessRights;

import java.util.HashMap;
import java.util.Map;

/**
 * A descriptor for a secure repository item's property
 *
 */
public class SecuredRepositoryPropertyDescriptor
    extends SecuredRepositoryObjectDescriptor
{
  //---------------------------------------------------------------------------- 
  // PROPERTY DEFINITIONS
  //---------------------------------------------------------------------------- 
    
  //---------------------------------------------------------------------------- 
  // csa versioning - begin
  //---------------------------------------------------------------------------- 

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/secure/SecuredRepositoryPropertyDescriptor.java#2 $$Change: 768621 $";

  /**
   * The rights that can be checked on a property. This must stay declared before
   * PROPERTY_RIGHTS_MAP and the static block, so the array is already filled when the block reads
   * it; placed after them, the block would fail with NullPointerException.
   */
  public static final AccessRight[] PROPERTY_RIGHTS =
  { StandardAccessRights.READ, 
    StandardAccessRights.WRITE, 
    StandardAccessRights.READ_ACL, 
    StandardAccessRights.WRITE_ACL, 
  };

  /** 
   * A map from access right name to the AccessRight object, for the
   * rights in <code>PROPERTY_RIGHTS</code>.
   */
  protected static final Map PROPERTY_RIGHTS_MAP = new HashMap (11);

  static {
    // Keys are each right's getName(); if two rights shared a name, only the last would stay in
    // the map.
    for (int i = 0; i < PROPERTY_RIGHTS.length; i++)
      PROPERTY_RIGHTS_MAP.put (PROPERTY_RIGHTS [i].getName (),
                               PROPERTY_RIGHTS [i]);
  }

  //---------------------------------------------------------------------------- 
  // csa versioning - end
  //---------------------------------------------------------------------------- 

  //---------------------------------------
  /** The secured property descriptor's propertyName. */
  private String mPropertyName;

  private GenericSecuredRepositoryItemDescriptor mItemDescriptor;
  
  //---------------------------------------
  /** Whether access to the property is checked. */
  private boolean mSecured;
    
  //---------------------------------------------------------------------------- 
  // CONSTRUCTORS METHODS
  //---------------------------------------------------------------------------- 
  
  /**
   * Layers on top of a secure repository's item descriptor to 
   * add access control to the descriptor.
   *
   * @param pDescriptor the secure item descriptor associated with a 
   *   secure repository.
   */
  public SecuredRepositoryPropertyDescriptor 
    (GenericSecuredRepositoryItemDescriptor pDescriptor,
    String pPropertyName) 
  {
    // The base descriptor wraps the raw item descriptor, while the security context below takes
    // the secured descriptor's own context as its parent.
    super (pDescriptor.getRawItemDescriptor());

    // Copy some values from the descriptor.
    mPropertyName = pPropertyName;
    mItemDescriptor = pDescriptor;
    
    // Set the security context for property level access.
    this.setSecurityContext 
      (new SecurityContext 
                 (pDescriptor.getSecurityContext(),
                  PROPERTY_RIGHTS, 
                  PROPERTY_RIGHTS_MAP,
                  this));
  }

  //---------------------------------------------------------------------------- 
  // CLASS METHODS
  //---------------------------------------------------------------------------- 
 
  public String getPropertyName () {
    return mPropertyName;
  }
  
  //----------------------------------------
  /**
   * Returns true if this property is secured.
   */
  public boolean isSecured () {
    // False until setSecured(true) is called, since the constructor never sets it. Properties copy
    // this value when they are constructed.
    return this.mSecured;
  }
  
  //----------------------------------------
  public void setSecured (boolean pSecured) {
    this.mSecured = pSecured;
  }
}
