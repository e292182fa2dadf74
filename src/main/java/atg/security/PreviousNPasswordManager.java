package atg.security;

import atg.beans.PropertyNotFoundException;
import atg.repository.MutableRepositoryItem;

import java.util.Map;

/**
 * 
 * <p>
 * 
 * This interface define methods to implement rule, When setting password, new
 * password must be different from last n passwords.

 */

public interface PreviousNPasswordManager {
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/PreviousNPasswordManager.java#2 $$Change: 768621 $";

  /**
   * Tell if this feature is enabled
   * @return true if enabled
   **/
  boolean isEnabled();

  /**
   * Get the previous N password
   * @return n (n passwords)
   **/
  int getPreviousN();

  /**
   * Tell if user's previous password is in the history
   * @param pPassword
   *          clear text password to compare with history
   * @return true if in
   */
  boolean previousPasswordsContains(String pPassword);

  /**
   * Tell if user's previous password is in the history
   * @param pPassword
   *          clear text password to compare with history
   * @param pParam
   *          a map of parameter
   * @return true if in
   */
  boolean previousPasswordsContains(String pPassword, Map pParam);

  /**
   * update previousPasswordArrayPropertyName in the specified repository item.
   * @param pItem
   *          Item that we going to use
   * @param pSecurePassword
   *          hashed password
   * @throws PropertyNotFoundException
   *           if property not found
   */
  void updatePreviousPasswordsProperty(MutableRepositoryItem pItem,
      String pSecurePassword) throws PropertyNotFoundException;

}
