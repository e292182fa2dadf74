/*
 * Describes a search to run: an LDAP filter, the DN to start from, whether to search below that
 * entry and a limit on the number of results. equals and hashCode compare the recursive flag, the
 * root DN and the filter text but not the limit, so two queries that differ only in their limit
 * are equal and hash alike. toString adds the root and the flag to the base form.
 */
package atg.adapter.ldap.query;

import atg.adapter.ldap.Utils;

/**
 * Makes specific to an LDAP function certain general properties of
 * the filter string class
 */

public class
LDAPSearchQuery
  extends LDAPQuery
{
  //---------------------------------------------------------------------
  static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/ldap/query/LDAPSearchQuery.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------
  // constants
  //---------------------------------------------------------------------
  final static String OP = "SEARCH";
  
  //---------------------------------------------------------------------
  //
  //  Properties
  //
  //---------------------------------------------------------------------

  //-------------------------------------
  // Property: SearchRoot

  String mSearchRootDN;

  /**
   * Stored as given; equals and hashCode call methods on it, so both expect it to be set.
   */
  public String getSearchRootDN() { return mSearchRootDN; }
  public void setSearchRootDN(String pSearchRootDN) { mSearchRootDN = pSearchRootDN; }

  //-------------------------------------
  // Property: RecursiveSearch

  boolean mRecursiveSearch;
  
  /**
   * The recursive flag takes part in equality and hashing.
   */
  public boolean  isRecursiveSearch()  { return mRecursiveSearch; }
  public void setRecursiveSearch(boolean pRecursiveSearch) { mRecursiveSearch = pRecursiveSearch; }

  //-------------------------------------
  // Property: ResultSizeLimit

  long mResultSizeLimit;

  /**
   * Stored unchecked and not used in equals or hashCode.
   */
  public long getResultSizeLimit() { return mResultSizeLimit; }
  public void setResultSizeLimit(long pResultSizeLimit) { mResultSizeLimit = pResultSizeLimit; }


  //---------------------------------------------------------------------
  //
  //  Constructors
  //
  //---------------------------------------------------------------------

  /**
   * Constructor
   * @param pResultSizeLimit The maximum number of results to return
   **/

  public
  LDAPSearchQuery(String pFilterString, String pSearchRootDN, 
                  boolean pRecursiveSearch, long pResultSizeLimit)
  {
    // The base class holds the filter text, which equality reads through getQueryRepresentation.
    super(OP, pFilterString);
    setSearchRootDN(pSearchRootDN);
    setRecursiveSearch(pRecursiveSearch);
    setResultSizeLimit(pResultSizeLimit);
  }

  //---------------------------------------------------------------------
  //
  //  Methods
  //
  //---------------------------------------------------------------------
  
  //-------------------------------------
  /**
   * Two search queries are equal if they have the same search root,
   * the same recursiveness and the same query representation.
   **/

  @Override
  public boolean
  equals(Object pOtherObject)
  {
    // instanceof also accepts subclasses, so a subclass with the same three values compares equal.
    if (pOtherObject == null || !(pOtherObject instanceof LDAPSearchQuery)) {
      return false;
    }
    LDAPSearchQuery otherQuery = (LDAPSearchQuery) pOtherObject;
    // The first part is true only when both flags are the same, both true or both false.
    return ((isRecursiveSearch() && otherQuery.isRecursiveSearch()) ||
            (!isRecursiveSearch() && !otherQuery.isRecursiveSearch())) &&
      getSearchRootDN().equals(otherQuery.getSearchRootDN()) &&
      getQueryRepresentation().equals(otherQuery.getQueryRepresentation());
  }

  //-------------------------------------
  /**
   * Combines the recursiveness, the search root and the query
   * representation, consistent with equals().
   **/

  @Override
  public int 
  hashCode() 
  {
    // Boolean hash codes are 1231 for true and 1237 for false; since equal queries share all three
    // parts, their sums match.
    return (isRecursiveSearch() ? 
            Boolean.TRUE.hashCode() : Boolean.FALSE.hashCode()) +
      getSearchRootDN().hashCode() +
      getQueryRepresentation().hashCode();
  }
  
  //-------------------------------------
  /**
   * {@inheritDoc}
   **/

  @Override
  public String
  toString() 
  {
    // A recursive search with filter "(cn=x)" under "o=org" prints as "LDAPSearchQuery[(cn=x),
    // searchRootDN=o=org, recursive=true]".
    StringBuffer buf = new StringBuffer();
    buf.append(Utils.getShortName(this.getClass()));
    buf.append("[");
    buf.append(getQueryRepresentation());
    buf.append(", searchRootDN=");
    buf.append(getSearchRootDN());
    buf.append(", recursive=");
    buf.append(isRecursiveSearch());
    buf.append("]");
    return buf.toString();
  }
}
