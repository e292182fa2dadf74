/*
 * Enforces a password-history rule for admin accounts. It hashes a candidate password and compares
 * it with the newest stored hashes of the user named in the current request's HTTP Basic
 * Authorization header, and it rotates that stored history when a password changes. Both paths
 * read the history array property named by the admin account manager, which must be set before
 * use. The history keeps the newest hash first and is capped at previousN entries.
 */
package atg.security;

import atg.beans.PropertyNotFoundException;
import atg.core.util.Base64;
import atg.nucleus.GenericService;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * The manager implementation that uses passwordRepository
 **/

public class PreviousNPasswordManagerAdminImpl extends GenericService
    implements PreviousNPasswordManager {
  
  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/PreviousNPasswordManagerAdminImpl.java#2 $$Change: 768621 $";
  
  //-------------------------------------
  /**
   * Information on whether or not this feature is enabled.
   */
  private boolean mEnabled = false;

  public boolean isEnabled() {
    return mEnabled;
  }

  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  //-------------------------------------
  // member variable related to Repository
  //-------------------------------------
    
  private RepositoryAccountManager mAdminAccountManager=null; 

  public void setAdminAccountManager(RepositoryAccountManager pAdminAccountManager)  {
    mAdminAccountManager=pAdminAccountManager;
  }

  public RepositoryAccountManager getAdminAccountManager()  {
    return mAdminAccountManager;
  }
    
  //-------------------------------------
  // member variables
  //-------------------------------------

  //-------------------------------------
  // get & set PreviousN (number of pervious password this feature cares about
  //-------------------------------------
  private int mPreviousN=3; // default value is 3

  public int getPreviousN() {
    return mPreviousN;
  }
  
  public void setPreviousN(int pPreviousN) {
    mPreviousN = pPreviousN;
  }


  //-------------------------------------
  // method 
  //-------------------------------------

  public boolean previousPasswordsContains(String pClearTextPassword) {

    return previousPasswordsContains( pClearTextPassword, null);
  }


  //-------------------------------------

  public boolean previousPasswordsContains(String pClearTextPassword, 
    Map pParam) {
    // Each early exit below returns false: no request, no Authorization header, a header without a
    // space, a scheme other than Basic, or decoded credentials without a colon.
    boolean contains=false;

    // first check to see if we can get the current request

    if (ServletUtil.getCurrentRequest() == null) {
      return contains;
    }

    // retrieve basic authorization header
    
    String auth=ServletUtil.getCurrentRequest().getHeader("Authorization");
    if(auth==null) {
      return contains;
    }
    
    // parse the auth header
    
    int ix=auth.indexOf(' ');
    if(ix<0) {
      return contains;
    }
    String authscheme=auth.substring(0,ix);
    if(!authscheme.equalsIgnoreCase("Basic")) {
      return contains;
    }

    
    // decode userid/password
    
    String authval=auth.substring(ix+1);
    // The Basic credential is base64 of user:password; only the part before the first colon is
    // used, to look up the account whose history is checked.
    String plain=Base64.decodeToString(authval);
    
    // split into username/password
    
    ix=plain.indexOf(':');
    if(ix<0) {
      return contains;
    }
    String username=plain.substring(0,ix);
    if(username==null) username="";
    
    // check the credentials
    
    RepositoryItem ri=mAdminAccountManager.getAccountItem(username,
      mAdminAccountManager.getLoginDescriptorName());

    if (ri == null) {
      if (isLoggingDebug()) {
        logDebug("User "+username+ " not found.  Exiting " +
          "previousPasswordsContains check.");
      }
      return false;
    }
    String prevPasswords[] = (String[])
      ri.getPropertyValue(
      mAdminAccountManager.getPreviousNPasswordArrayPropertyName());
    // Stored entries are hashes, so the candidate is hashed with the same hasher and compared to
    // them as strings.
    String encryptedPassword = 
      mAdminAccountManager.getPasswordHasher().encryptPassword(
      pClearTextPassword);

    // Only the first previousN entries count, even if the stored array is longer; for example,
    // previousN 3 with five stored hashes checks indices 0 to 2.
    for (int i=0; i< prevPasswords.length && i <mPreviousN ; i++) {
      if (encryptedPassword.equals(prevPasswords[i])) {
        contains=true;
      }
    }
    return contains; 
  }

  //-------------------------------------

  public void updatePreviousPasswordsProperty(MutableRepositoryItem pItem,
    String pSecurePassword) throws PropertyNotFoundException {
    
    // When the feature is disabled, the history is left untouched and no error is raised.
    if (!isEnabled()) {
      return;                             // pretend everything is alright
    }
    
    if (pSecurePassword==null) {
      return;
    }
    
    // get array of previous item

    String prevPasswords[] = (String[])
      pItem.getPropertyValue(
      mAdminAccountManager.getPreviousNPasswordArrayPropertyName());

    // push new one on stack
    ArrayList updatedPrevPasswordList=new ArrayList();
    // The new hash goes first, and the loop then appends older entries until the list holds
    // previousN items. Example: previousN 3 and stored [a,b,c,d] give i=1,2, appending a and b, so
    // the result is [new,a,b].
    updatedPrevPasswordList.add(pSecurePassword);

    // add existing passwords
    
    for (int i = 1; i < mPreviousN && i <= prevPasswords.length; i++) {
      updatedPrevPasswordList.add(prevPasswords[i-1]);
    }

    // write array back to repositoryu

    String[] updatedPrevPasswords=new String[1];
    // The list always has at least one entry, so the one-slot array is filled in place when the
    // list holds exactly one; otherwise toArray allocates a larger String array.
    updatedPrevPasswords = (String[]) updatedPrevPasswordList.toArray(
      updatedPrevPasswords);

    pItem.setPropertyValue(mAdminAccountManager.
      getPreviousNPasswordArrayPropertyName(), updatedPrevPasswords);

    
  }

  //-------------------------------------
}
