package atg.security;

import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.servlet.ServletUtil;

import java.text.MessageFormat;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Base class for password rules. Subclasses supply the bundle name, message key and message
 * parameters through the protected default hooks, and getRuleDescription turns them into a
 * localized message.
 */
public abstract class PasswordRuleImpl extends GenericService implements
    PasswordRule
{
  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/PasswordRuleImpl.java#2 $$Change: 791340 $";

  //-------------------------------------
  // String ResourceBundleName
  private String mResourceBundleName = getDefaultResourceBundleName();
  public String getResourceBundleName() {
    return mResourceBundleName;
  }
  
  public void setResourceBundleName(String pResourceBundleName) {
    mResourceBundleName = pResourceBundleName;
  }
  
  //-------------------------------------
  // String RuleDescriptionResourceKey
  private String mRuleDescriptionResourceKey =getDefaultRuleDescriptionResourceKey();
  public String getRuleDescriptionResourceKey() {
    return mRuleDescriptionResourceKey;
  }
  
  public void setRuleDescriptionResourceKey(String pRuleDescriptionResourceKey) {
    mRuleDescriptionResourceKey = pRuleDescriptionResourceKey;
  }


  //-------------------------------------
  // methods
  //-------------------------------------
  /**
   * Provides the default resource bundle name
   **/  

  protected String getDefaultResourceBundleName(){
    // Runs from a field initializer while the object is being built, so an override runs before
    // the subclass's own fields are set and must not read them.
    return null;
  }

  //-------------------------------------
  /**
   * Provides the default resource bundle key
   **/  

  protected String getDefaultRuleDescriptionResourceKey(){
    // Subclasses must override this or set the property, because a null key makes the bundle
    // lookup in getRuleDescription throw.
    return null;
  }

  //-------------------------------------
  /**
   * Provides the parameters for the message found with the description
   **/  

  protected Object[] getDescriptionParameters(){
    // Returning null makes getRuleDescription return the message text as is, with no MessageFormat
    // processing of braces or quotes.
    return null;
  }
  
  
  //-------------------------------------
  // methods
  //-------------------------------------

  public String getRuleDescription() {
    // The locale comes from the user of the current request.
    ResourceBundle rb = ResourceUtils.getBundle(getResourceBundleName(), 
      ServletUtil.getUserLocale());

    Object[] params = getDescriptionParameters();
    if (params == null) {
      return rb.getString(getRuleDescriptionResourceKey());
    }
   
    MessageFormat mformat = new MessageFormat(
      rb.getString(getRuleDescriptionResourceKey()));
    // The parameters are fetched a second time here, so an override should return the same values
    // on each call. For example, "At least {0} characters" with {8} gives "At least 8 characters".
    return mformat.format(getDescriptionParameters());
  }


  //-------------------------------------
  //  abstract methods
  //-------------------------------------
 
  /**
   * Validate the password, return false if error message needed to be
   * displayed.
   * @param pPassword the password to validate
   * @return true if password passes validation, false otherwise.
   *
   */
  public abstract boolean checkRule(String pPassword, Map pParameters);

}
