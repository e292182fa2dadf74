package atg.security;

import java.util.Map;

/**
 * Used to only allow passwords that include at least one character of
 * the required character list
 */

public class PasswordMustIncludeCharacterRule
  extends PasswordRuleImpl
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PasswordMustIncludeCharacterRule.java#3 $$Change: 788278 $";

  public static String RESOURCE_BUNDLE = "atg.security.SecurityResources";

  private String mRequiredCharacterList = "";

  // -------------------- Properties --------------------
  public String getRequiredCharacterList() { return mRequiredCharacterList; }
  public void setRequiredCharacterList(String pRequiredCharacterList) { mRequiredCharacterList = pRequiredCharacterList; }

  // -------------------- Methods --------------------

  public boolean checkRule(String password, Map map) {

    boolean passed = false;

    if (password == null) return false;

    // An empty list makes every non-null password pass, even an empty one.
    if (mRequiredCharacterList.length() == 0) return true;

    // Matching is exact and case-sensitive; a single character of the password found in the list
    // is enough to pass.
    for (int i = 0; i < password.length(); i++) {
      char testchar = password.charAt(i);
      if (mRequiredCharacterList.lastIndexOf(testchar) != -1) passed = true;
    }

    return passed;
  }

  // -------------------- 
  /**
   * Classes that extend PasswordRuleImpl implement this method to
   * return the name of the resource bundle that contains the rule
   * description.
   * @returns <code>String</code> name of the resource bundle that contains the rule description
   */
  protected String getDefaultResourceBundleName() {
    return RESOURCE_BUNDLE;
  }

  // --------------------
  /**
   * Classes that extend PasswordRuleImpl implement this method to return 
   * the name of the resource key for the rule description.
   * @returns <code>String</code> resource key that holds the rule description
   */
  protected String getDefaultRuleDescriptionResourceKey() {
    return "passwordMustIncludeCharacterRule";
  }

  // --------------------
    /**
     * Determines the parameters for each rule description.
     * Each resource string has placeholders
     * for the parameters.  Override this method to determine the values for
     * the parameters in the general order of their placeholders in the resource string.
     * Note that numeric arguments will need to be embedded in an Integer or related
     * class object.
     * 
     * @returns <code>Object[]<code> an object array of the parameters used to generate the rule description
     */
  protected Object[] getDescriptionParameters() {
    // The raw list is passed as the only description parameter, so the message can show which
    // characters are required.
    Object[] params = {mRequiredCharacterList};
    return params;
  }

}
