package atg.security;

import java.util.Comparator;

/**
 * A collection of default Account comparators.
 */
public abstract class AccountComparator implements Comparator
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/security/AccountComparator.java#2 $$Change: 768621 $";

  /**
   * These are shared, stateless instances. Each comparator falls back to the account name, so
   * accounts that tie on their primary fields still get a deterministic order.
   */
  public static final Comparator BY_DESCRIPTION =
    new DescriptionComparator ();

  public static final Comparator BY_FIRST_NAME =
    new FirstNameComparator ();

  public static final Comparator BY_LAST_NAME =
    new LastNameComparator ();

  /**
   * Compares two strings, ignoring case, returning the same value as
   * Comparable.compareTo.
   *
   * Null is considered less than any non-null string.  Two null strings
   * are considered equal.
   *
   * @param pStr1 The first string to compare.
   * @param pStr2 The second string to compare.
   */
  protected static int compareStrings (String pStr1, String pStr2)
  {
    // Nulls sort first: (null, "a") gives -1, ("a", null) gives 1, and two nulls give 0. Non-null
    // strings ignore case, so "smith" and "Smith" tie.
    if (pStr1 == null) {
      if (pStr2 == null) {
        return (0);
      } else {
        return (-1);
      }
    }
    if (pStr2 == null) {
      return (1);
    }
    return (pStr1.compareToIgnoreCase(pStr2));
  }
  
  /**
   * Determines if two strings are equal.
   *
   * Two null strings are considered equal.
   *
   * @param pStr1 The first string to compare.
   * @param pStr2 The second string to compare.
   */
  protected static boolean equalStrings (String pStr1, String pStr2)
  {
    // Unlike compareStrings, this check is case-sensitive, so "Smith" and "smith" are unequal here
    // even though they sort as equal.
    if (pStr1 == null) {
      return (pStr2 == null);
    }
    if (pStr2 == null) {
      return (false);
    }
    return pStr1.equals (pStr2);
  }
  
  /**
   * Returns an account's optionally archived description.
   *
   * @param pAccount The account to query.
   *
   * @return the account's description, if one was found.  Otherwise it
   * returns null.
   */
  public static String getDescription (Account pAccount)
  {
    // A null attribute name means the manager does not archive this field, so the account is
    // treated as having no value. The account and its manager must both be non-null.
    String attrib = pAccount.getAccountManager().getDescriptionAttribute();
    if (attrib == null) return (null);
    return (pAccount.getAttribute(attrib));
  }

  /**
   * Returns an account's optionally archived first name.
   *
   * @param pAccount The account to query.
   *
   * @return the account's first name, if one was found.  Otherwise it
   * returns null.
   */
  public static String getFirstName (Account pAccount)
  {
    String attrib = pAccount.getAccountManager().getFirstNameAttribute();
    if (attrib == null) return (null);
    return (pAccount.getAttribute(attrib));
  }

  /**
   * Returns an account's optionally archived last name.
   *
   * @param pAccount The account to query.
   *
   * @return the account's last name, if one was found.  Otherwise it
   * returns null.
   */
  public static String getLastName (Account pAccount)
  {
    String attrib = pAccount.getAccountManager().getLastNameAttribute();
    if (attrib == null) return (null);
    return (pAccount.getAttribute(attrib));
  }

  /**
   * Determines if two accounts are essentially equal.
   *
   * @param pObj1 The first account to compare.
   * @param pObj2 The second account to compare.
   */
  public static boolean equals (Object pObj1, Object pObj2)
  {
    // Both arguments must be Account instances, or the cast throws ClassCastException. Fields are
    // compared as name, description, first name and then last name, and the check stops at the
    // first difference.
    Account acct1 = (Account)pObj1;  
    Account acct2 = (Account)pObj2;  

    if (! equalStrings(acct1.getAccountName(), acct2.getAccountName())) {
      return (false);
    }

    if (! equalStrings (getDescription(acct1), getDescription(acct2))) {
      return (false);
    }

    if (! equalStrings (getFirstName(acct1), getFirstName(acct2))) {
      return (false);
    }

    return (equalStrings (getLastName(acct1), getLastName(acct2)));
  }

  /**
   * A comparator that orders accounts based on their first name.
   */
  static class FirstNameComparator extends AccountComparator
  {
    public int compare (Object pObj1, Object pObj2)
    {
      Account acct1 = (Account)pObj1;  
      Account acct2 = (Account)pObj2;  

      // Ties on first name fall through to last name and then account name. For example, two
      // accounts with the first name "Ann" are ordered by surname.
      int retval = compareStrings (getFirstName(acct1), getFirstName(acct2));
      if (retval != 0) return (retval);

      retval = compareStrings (getLastName(acct1), getLastName(acct2));
      if (retval != 0) return (retval);

      return (compareStrings(acct1.getAccountName(), acct2.getAccountName()));
    }
  }
  
  /**
   * A comparator that orders accounts based on their last name.
   */
  static class LastNameComparator extends AccountComparator
  {
    public int compare (Object pObj1, Object pObj2)
    {
      Account acct1 = (Account)pObj1;  
      Account acct2 = (Account)pObj2;  

      int retval = compareStrings (getLastName(acct1), getLastName(acct2));
      if (retval != 0) return (retval);

      retval = compareStrings (getFirstName(acct1), getFirstName(acct2));
      if (retval != 0) return (retval);

      return (compareStrings(acct1.getAccountName(), acct2.getAccountName()));
    }
  }
  
  /**
   * A comparator that orders accounts based on their description.
   */
  static class DescriptionComparator extends AccountComparator
  {
    public int compare (Object pObj1, Object pObj2)
    {
      Account acct1 = (Account)pObj1;  
      Account acct2 = (Account)pObj2;  

      int retval = compareStrings (getDescription(acct1), getDescription(acct2));
      if (retval != 0) return (retval);

      return (compareStrings(acct1.getAccountName(), acct2.getAccountName()));
    }
  }
  
  /**
   * A comparator that orders accounts based on their login name.
   */
  static class LoginComparator extends AccountComparator
  {
    public int compare (Object pObj1, Object pObj2)
    {
      Account acct1 = (Account)pObj1;  
      Account acct2 = (Account)pObj2;  

      int retval = compareStrings (acct1.getAccountName(), acct2.getAccountName());
      if (retval != 0) return (retval);

      retval = compareStrings (getLastName(acct1), getLastName(acct2));
      if (retval != 0) return (retval);

      return (compareStrings(getFirstName(acct1), getFirstName(acct2)));
    }
  }
  
}
