package atg.userdirectory;

import java.util.Collection;

/**
 * A user entity.
 */
public interface User extends OrganizationalEntity {

  /**
   * getLogin may differ from getName(). UserDirectory.findUserByLogin searches by login, not by
   * Principal name.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/User.java#2 $$Change: 768621 $";

  /**
   * Get the user's login id, which might differ from the Principal name.
   * @return the user's login
   */
  public String getLogin();
  
  /**
   * Get the user's password.
   * @return the user's password
   */
  public String getPassword();
  
  /**
   * Get the user's firstname
   * @return user's first name
   */
  public String getFirstName();

  /**
   * Get the user's lastname
   * @return user's last name
   */
  public String getLastName();

  /**
   * Get the user's emailAddress
   * @return user's email address
   */
  public String getEmailAddress();

  /**
   * Return a collection of the user's secondary organizations. Return an empty
   * List if there is no secondary organization
   * @return secondary organization List
   */
  public Collection getSecondaryOrganizations();
  
}
