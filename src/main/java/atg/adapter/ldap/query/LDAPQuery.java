/*
 * LDAPQueryExpression that also fills the repository Query interface, with no state or behaviour
 * of its own beyond the base class. Subclasses give it an operation tag and a ready filter string,
 * such as "!" with "(!child)" for a negation.
 */
package atg.adapter.ldap.query;

import atg.repository.Query;

public class
LDAPQuery
  extends LDAPQueryExpression
  implements Query
{
  //---------------------------------------------------------------------
  static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/ldap/query/LDAPQuery.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------
  //
  //  Constructors
  //
  //---------------------------------------------------------------------

  public LDAPQuery(String pQueryOperation, String pFilterString)
  {
    super(pQueryOperation, pFilterString);
  }
}
