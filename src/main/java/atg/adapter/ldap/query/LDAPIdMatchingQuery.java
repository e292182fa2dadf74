package atg.adapter.ldap.query;

/**
 * This query selects items by an explicit id list. Its filter string is "MATCHIDS(...)", not LDAP
 * filter syntax.
 */
public class
LDAPIdMatchingQuery
  extends LDAPQuery
{
  //---------------------------------------------------------------------
  static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/ldap/query/LDAPIdMatchingQuery.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------
  // constants
  //---------------------------------------------------------------------

  final static String OP = "MATCHIDS";

  //---------------------------------------------------------------------
  //
  //  Properties
  //
  //---------------------------------------------------------------------

  //-------------------------------------
  // Property: Ids

  String[] mIds;
  
  public String[]  getIds()  { return mIds; }
  public void setIds(String[] pIds) { mIds = pIds; }


  //---------------------------------------------------------------------
  //
  //  Constructors
  //
  //---------------------------------------------------------------------

  /**
   * Constructor
   **/

  public
  LDAPIdMatchingQuery(String[] pIds)
  {
    // The filter is built statically so it can be passed to super before the ids are stored.
    super(OP, createFilterString(pIds));
    setIds(pIds);
  }

  //---------------------------------------------------------------------
  //
  //  Static methods
  //
  //---------------------------------------------------------------------

  //-------------------------------------
  // Create the filter string for the query.  This is essentially a query
  // to return a particular list of items, so just return the list of ids.
  
  static String createFilterString(String[] pIds)
  {
    // ["a","b","c"] gives "MATCHIDS(a,b,c)". Ids are not escaped. An empty array makes last -1 and
    // throws ArrayIndexOutOfBoundsException.
    StringBuffer buf = new StringBuffer();
    buf.append(OP);
    buf.append("(");
    
    // Append all but the last id, followed by a comma.
    int last = pIds.length - 1;
    int i;
    for (i = 0; i < last; i++) {
      buf.append(pIds[i]);
      buf.append(",");
    }
    // Now append the last id.
    buf.append(pIds[last]);
    buf.append(")");

    return buf.toString();
  }
}
