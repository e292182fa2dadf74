package atg.security;

import atg.nucleus.GenericService;

import java.util.Map;

/**
 * Provides a wrapper for this realm's password rules, and implements
 * the method to check whether a new or modified password is in
 * compliance with the rules.
 */

public class PasswordRuleCheckerImpl extends GenericService
  implements PasswordRuleChecker {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PasswordRuleCheckerImpl.java#2 $$Change: 768621 $";



  // Each realm may have a unique set of password rules.
  private boolean mEnabled = false;
  /**
   * Rules run in array order; put cheaper or more basic rules first, since later ones are skipped
   * after a failure.
   */
  private PasswordRule mRules[] = null;
  private String lastRuleCheckedDescription = "";

  /**
   * Are password rules enabled for the realm?
   */
  public boolean isEnabled() { return mEnabled; }
  public void setEnabled(boolean pEnabled) { this.mEnabled = pEnabled; }
  
  public void setRules(PasswordRule[] pRules) { mRules = pRules; }
  public PasswordRule[] getRules() { return mRules; }
  
  /**
   * runs through the list of password rules and returns true if the password passes all the rules.
   */
  public boolean checkRules(String password, Map map) {

    boolean passed = true;

    // With no rules configured every password passes; an empty array also passes and leaves the
    // last description unchanged.
    if(mRules == null) {
      if(isLoggingWarning())
        logWarning("No rules set configured.");
      return true;
    }
    // The enabled flag is not consulted here, so callers must check isEnabled themselves.
    for (int i = 0; i < mRules.length && passed; i++) {
      if(isLoggingDebug())
        logDebug("checking password rule : " + mRules[i].getRuleDescription());
      passed = mRules[i].checkRule(password, map);
      // Recorded after the check, so on failure it names the failing rule and on success the last
      // rule.
      lastRuleCheckedDescription = mRules[i].getRuleDescription();
    } //end for

    return passed;
    
  }// end of checkRules() method


  /**
   * returns rule description of the last password rule that was checked.
   */
  public String getLastRuleCheckedDescription() {
    return this.lastRuleCheckedDescription;
  }

} // end of class
