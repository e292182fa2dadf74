package atg.userdirectory;

import java.util.Set;

/**
 * This interface defines a set of methods for retrieving
 * UserEntities based on dynamic criteria.
 */
public interface SearchableUserDirectory {
  
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/SearchableUserDirectory.java#2 $$Change: 768621 $";

  /**
   * Match modes accepted as pExact by the find methods below. Pass these constants rather than
   * literal numbers.
   */
  public static final int EXACT_MATCH = 0;
  public static final int STARTS_WITH = 1;
  public static final int CONTAINS = 2;

  
  /**
   * Find all users whose attribute matches (or contains) value for attribute
   * attributeName.
   */
  public Set findUsersByAttribute(String pAttributeName, String pValue, int pExact) throws TooManyResponsesException;

  /**
   * Find all organizations whose attribute matches (or contains) value for attribute
   * attributeName.
   */
  public Set findOrganizationsByAttribute(String pAttributeName, String pValue, int pExact) throws TooManyResponsesException;

  /**
   * Find all roles whose attribute matches (or contains) value for attribute
   * attributeName.
   */
  public Set findRolesByAttribute(String pAttributeName, String pValue, int pExact) throws TooManyResponsesException;
  
}
