package atg.repository;

import atg.security.AccessControlList;

/**
 * A SecuredMutableRepositoryItem is a SecuredRepositoryItem with mutability
 * support as defined by the @link MutableRepositoryItem API.
 */

public interface SecuredMutableRepositoryItem extends SecuredRepositoryItem,
    		MutableRepositoryItem {
  /**
   * Adds per-property access control on top of the combined secured and mutable item interfaces.
   */
  static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/repository/SecuredMutableRepositoryItem.java#2 $$Change: 768621 $";

  /**
   * Set the access control list for the property
   */
  public void setPropertyAccessControlList(String pPropertyName,
                                           AccessControlList pAcl)
      throws atg.security.SecurityException;
}
