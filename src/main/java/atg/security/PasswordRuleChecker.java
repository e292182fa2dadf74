package atg.security;

import java.util.Map;

/**
 * The PasswordRuleChecker interface is used to check the correctness
 * of a password. Whenever a new password is added or an existing
 * password modified by the user, the application should call the
 * checkRules method to ensure that the rules are all passing.
 */

public interface PasswordRuleChecker {

  /**
   * In PasswordRuleCheckerImpl, checking stops at the first failure, and the last description then
   * names that rule.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PasswordRuleChecker.java#2 $$Change: 768621 $";

 /**
   * Are password rules enabled for the realm?
   */
  public boolean isEnabled() ;
 
  /**
   * runs through the list of password rules and returns true if the password passes all the rules.
   */
  public boolean checkRules(String password, Map arguments);

  /**
   * returns rule description of the last password rule that was checked.
   */
  public String getLastRuleCheckedDescription();

}
