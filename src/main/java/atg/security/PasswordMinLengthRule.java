package atg.security;

import java.util.Map;

/**
 * Used to only allow passwords that are of length at least minLength
 */

public class PasswordMinLengthRule
  extends PasswordRuleImpl
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PasswordMinLengthRule.java#3 $$Change: 788278 $";

  public static String RESOURCE_BUNDLE = "atg.security.SecurityResources";

  /**
   * Defaults to 8; a value of 0 or less lets every non-null password pass.
   */
  private int mMinLength = 8;

  // -------------------- Properties --------------------
  public int getMinLength() { return mMinLength; }
  public void setMinLength(int pMinLength) { mMinLength = pMinLength; }

  // -------------------- Methods --------------------

  public boolean checkRule(String password, Map map) {
    boolean passed = false;

    // A null password always fails, whatever the minimum.
    if (password == null) return false;

    // Length counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts as 2,
    // e.g. min 8 accepts four such characters.
    if (password.length() >= mMinLength) passed = true;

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
    return "passwordMinLengthRule";
  }

  // --------------------
    /**
     * Determines the parameters for each rule description.
     * 
     * Each resource string has placeholders
     * for the parameters.  Override this method to determine the values for
     * the parameters in the general order of their placeholders in the resource string.
     * Note that numeric arguments will need to be embedded in an Integer or related
     * class object.
     * 
     * @returns <code>Object[]<code> an object array of the parameters used to generate the rule description
     */
  protected Object[] getDescriptionParameters() {
    // The minimum is boxed as an Integer so a numeric placeholder in the description can format
    // it.
    Object[] params = {Integer.valueOf(mMinLength)};
    return params;
  }

}
