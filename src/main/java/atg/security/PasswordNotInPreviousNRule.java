/*
 * Rejects a password that the configured previous-password manager reports as already used, and
 * builds a localized rule description that inserts that manager's history count. Both checkRule
 * and getRuleDescription dereference the manager, so it must be set before either is called.
 */
package atg.security;

import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.servlet.ServletUtil;

import java.text.MessageFormat;
import java.util.Map;

/**
 * A password rule that prevents a user from entering a password that
 * has been used in the previous n.
 */

public class PasswordNotInPreviousNRule
  extends GenericService
  implements PasswordRule
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PasswordNotInPreviousNRule.java#2 $$Change: 768621 $";

  public static String RESOURCE_BUNDLE = "atg.security.SecurityResources";

  //-------------------------------------
  // member variables
  //-------------------------------------

  PreviousNPasswordManager mPreviousNPasswordManager = null;
  
  //-------------------------------------
  // properties
  //-------------------------------------

  public PreviousNPasswordManager getPreviousNPasswordManager() { return mPreviousNPasswordManager; }
  public void setPreviousNPasswordManager(PreviousNPasswordManager pPreviousNPasswordManager)
  { mPreviousNPasswordManager = pPreviousNPasswordManager; }

    
  //-------------------------------------
  // methods
  //-------------------------------------


  /**
   * Performs the rule check
   */
  public boolean checkRule(String password, Map map) {

    boolean passed = true;

    if (password == null) 
      return false;

    // The arguments map is handed to the manager unchanged so it can find the matching history; a
    // true result makes this rule fail.
    if (mPreviousNPasswordManager.previousPasswordsContains(password, map))
      passed = false;
    
    return passed;
  }

  /**
   * returns a String representation of the rule
   */
  public String getRuleDescription() {
    MessageFormat mformat;
    // The count is concatenated into a String, so MessageFormat inserts it as plain text rather
    // than as a number.
    Object[] params = {""+mPreviousNPasswordManager.getPreviousN()};
    mformat = new MessageFormat
      (ResourceUtils.getBundle(RESOURCE_BUNDLE,
                               ServletUtil.getUserLocale()).getString("passwordNotInPreviousNRule"));
    return mformat.format(params);
  }


}
