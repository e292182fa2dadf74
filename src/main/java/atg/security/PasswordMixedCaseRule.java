/*
 * Accepts a password only when it contains at least one ASCII lowercase and one ASCII uppercase
 * letter, and supplies a localized description of that rule.
 */
package atg.security;

import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.servlet.ServletUtil;

import java.util.Map;

/**
 * Used to only allow passwords that have both upper and lower case letters
 */

public class PasswordMixedCaseRule
  extends GenericService
  implements PasswordRule
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PasswordMixedCaseRule.java#2 $$Change: 768621 $";

  public static String RESOURCE_BUNDLE = "atg.security.SecurityResources";

  public boolean checkRule(String password, Map map) {

    boolean passed = false;

    if (password == null) return false;

    String lowerCaseLetters = "abcdefghijklmnopqrstuvwxyz";
    String upperCaseLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    boolean hasLowerCase = false;
    boolean hasUpperCase = false;

    // Scans every character without stopping early, and only the 26 ASCII letters in each list
    // count, so accented letters set neither flag; for example "abC1" sets both flags and passes,
    // while "abc1" fails.
    for (int i = 0; i < password.length(); i++) {
      char testchar = password.charAt(i);
      if (lowerCaseLetters.lastIndexOf(testchar) != -1) hasLowerCase = true;
      if (upperCaseLetters.lastIndexOf(testchar) != -1) hasUpperCase = true;
    }

    if (hasLowerCase && hasUpperCase) passed = true;
    
    return passed;
  }

  /**
   * returns a String representation of the rule
   */
  public String getRuleDescription() {
    // Looks the description up in the bundle for the current request user's locale.
    return ResourceUtils.getBundle(RESOURCE_BUNDLE,
                                   ServletUtil.getUserLocale()).getString("passwordMixedCaseRule");
  }

}
