package atg.security;

import atg.core.util.EmptyIterator;

import java.util.Iterator;

/**
 * Creates and initializes no accounts. Only the listing of default accounts from the source
 * manager does any work.
 */
public class LDAPAccountInitializer extends GenericAccountInitializer
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/LDAPAccountInitializer.java#2 $$Change: 768621 $";
  
  /**
   * Overridden to create no accounts.
   **/

  public void createAccounts (AccountManager toManager, int accountType)
  {
  }
  

  /**
   * Overridden to skip account initialization.
   **/
  public synchronized void initializeAccounts (AccountManager toManager)
  {
  }


  /**
   * Lists the accounts of the given type from the source account manager,
   * or an empty iterator if there is no source manager or listing fails.
   */
  public Iterator listDefaultAccounts (int pType)
  {
    AccountManager fromManager = getFromManager();
    if(fromManager != null){
      try{
        return fromManager.listAccounts(pType);
        
      }catch(TooManyAccountsException e){
        // The failure is only logged, so callers receive the same empty iterator as when no source
        // manager is set.
        if(isLoggingError())
          logError(e);
      }
    }
    
    return EmptyIterator.EMPTY_ITERATOR;
  }
}
