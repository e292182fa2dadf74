package atg.security;

/**
 * An interface implemented by classes that create individual accounts that
 * do not exist in any other repository.
 */
public interface AccountInitializer
{
  /**
   * Implementations create their static accounts in the manager passed to initializeAccounts.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/AccountInitializer.java#2 $$Change: 768621 $";

  /**
   * Initializes any static accounts in the given account manager.
   *
   * @param pManager The AccountManager processing the initialization request.
   */
  public void initializeAccounts (AccountManager pManager);


}
