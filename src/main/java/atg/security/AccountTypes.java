package atg.security;

/**
 * An interface that defines the set of account types that are
 * supported.
 *
 * @see Account#getAccountType()
 */
public interface AccountTypes
{
  /**
   * The concrete types are distinct single bits, with values 1, 2 and 4. ANY_ACCOUNT, which is 0,
   * stands for any type, as in a listAccounts query.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/AccountTypes.java#2 $$Change: 768621 $";

  /**
   * Used to indicate any type of account.
   */
  public static final int ANY_ACCOUNT = 0x00;
 
  /**
   * The account is used to perform login requests.
   */
  public static final int LOGIN_ACCOUNT = 0x01;

  /**
   * The account is used as a group account.
   */
  public static final int GROUP_ACCOUNT = 0x02;

  /**
   * The account is used as a privilege.  A privilege
   * is an attribute held by another account that
   * conveys some additional level of access to the
   * login account.
   */
  public static final int PRIVILEGE_ACCOUNT = 0x04;

}
