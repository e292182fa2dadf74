package atg.security;

import java.util.Map;

//======================================================================
/**
 * This password validator checks that the password includes at least
 * one letter.
 */
public class PasswordMustIncludeLetterRule
extends PasswordRuleImpl
{
    //--------------------------------------------------------------------
    /**
     * Class version string
     */
    
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/security/PasswordMustIncludeLetterRule.java#2 $$Change: 791340 $";
    
    public static String RESOURCE_BUNDLE = "atg.security.SecurityResources";
    
    /*
     * (non-Javadoc)
     * @see atg.security.PasswordRule#checkRule(java.lang.String, java.util.Map)
     */
    public boolean checkRule(String pPassword, Map pMap) {
        // map password to a single case so only one range needs checking
        String password = pPassword.toUpperCase();
        
        // Returns at the first letter found; an empty password has none and fails.
        for(int index = 0; index < password.length(); index ++) {
            char currentChar = password.charAt(index);
            
            // only ASCII letters A-Z count as letters here
            if ( ('A' <= currentChar) && (currentChar <= 'Z') )
                return true;
        }
        
        // No letter found, e.g. "1234!" fails.
        return false;
    }
    
    /*
     * (non-Javadoc)
     * @see atg.security.PasswordRuleImpl#getDefaultResourceBundleName()
     */
    protected String getDefaultResourceBundleName() {
        return RESOURCE_BUNDLE;
    }
    
    /*
     * (non-Javadoc)
     * @see atg.security.PasswordRuleImpl#getDefaultRuleDescriptionResourceKey()
     */
    protected String getDefaultRuleDescriptionResourceKey() {
        return "passwordMustIncludeLetterRule";
    }
}
