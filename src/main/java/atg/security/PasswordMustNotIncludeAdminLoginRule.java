package atg.security;

import atg.core.util.Base64;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.servlet.ServletUtil;

import java.util.Map;

/**
 * Used to not permit passwords that contain the admin login as a substring
 */

public class PasswordMustNotIncludeAdminLoginRule
  extends GenericService
  implements PasswordRule
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PasswordMustNotIncludeAdminLoginRule.java#2 $$Change: 768621 $";

  public static String RESOURCE_BUNDLE = "atg.security.SecurityResources";

  public boolean checkRule(String password, Map map) {

    boolean passed = true;

    if (password == null) return false;

    // extract the admin's login name from the Basic authorization header for comparison
    String auth = ServletUtil.getCurrentRequest().getHeader("Authorization");
    // Without an Authorization header there is no login to compare against, so the password
    // passes.
    if (auth == null) return passed;
    int ix = auth.indexOf(' ');

    // Any scheme other than Basic, or a header with no space, is not examined and passes.
    if (ix >= 0) {
      String authscheme = auth.substring(0, ix);
      if (authscheme.equalsIgnoreCase("Basic")) {
        String authval = auth.substring(ix+1);
        String plain = Base64.decodeToString(authval);
        int ix2 = plain.indexOf(':');
        if (ix2 >= 0) {
          // The login is the decoded text before the first colon, e.g. "admin:x" gives "admin".
          String login = plain.substring(0, ix2);
          // A case-sensitive substring test, e.g. login "admin" rejects "myadmin1" but not
          // "MyAdmin1".
          if (password.indexOf(login) > -1) passed = false;
        } 
      } 
    }

    return passed;
  }

  /**
   * returns a String representation of the rule
   */
  public String getRuleDescription() {
    return ResourceUtils.getBundle(RESOURCE_BUNDLE,
                                   ServletUtil.getUserLocale()).getString("passwordMustNotIncludeLoginRule");
  }

}
