package atg.adapter.ldap.query;

/** 
 * Represents an LDAP "not" query. 
 * This class subclasses LDAPQuery and has one instance variable,
 * which indicates the sub expression which is to be negated.
 */

public class
LDAPNotQuery
  extends LDAPQuery
{
  //---------------------------------------------------------------------
  static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/ldap/query/LDAPNotQuery.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------
  // constants
  //---------------------------------------------------------------------
  final static String OP = "!";

  //---------------------------------------------------------------------
  //
  //  Properties
  //
  //---------------------------------------------------------------------

  //-------------------------------------
  // Property: ChildQuery

  LDAPQuery mChildQuery;
  
  public LDAPQuery  getChildQuery()  { return mChildQuery; }
  /**
   * Replacing the child does not rebuild the filter string set in the constructor.
   */
  public void setChildQuery(LDAPQuery pChildQuery) { mChildQuery = pChildQuery; }

  //---------------------------------------------------------------------
  //
  //  Constructors
  //
  //---------------------------------------------------------------------

  /**
   * Constructor
   **/

  public
  LDAPNotQuery(LDAPQuery pChildQuery)
  {
    // The child's filter is copied once, here. A child "(cn=a)" gives "(!(cn=a))". A null child
    // throws NullPointerException.
    super(OP, "(!" + pChildQuery.getFilterString() + ")");
    setChildQuery(pChildQuery);
  }
}
