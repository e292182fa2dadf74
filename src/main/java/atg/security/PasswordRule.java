package atg.security;

import java.util.Map;

/**
 * The PasswordRule interface is used to implement a site's password
 * rules.
 */

public interface PasswordRule {

  /**
   * Rules shown here reject a null password; a rule may ignore the arguments map entirely.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PasswordRule.java#2 $$Change: 768621 $";


  /**
   * tests if the given password conforms to this rule. Also needs
   * an arguments parameter in case it needs to check things like
   * if the security details or username are part of the checks. 
   * Called from PasswordRuleChecker.
   */
  public boolean checkRule(String password, Map arguments);

  
  /**
   * @return Returns a text description of the rule.
   */
  public String getRuleDescription();

}// end of interface
