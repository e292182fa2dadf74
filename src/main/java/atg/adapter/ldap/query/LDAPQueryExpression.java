/*
 * Base node of the LDAP query tree, holding an operation tag, the LDAP filter text for the node
 * and a no-op mark. Subclasses build the filter text before calling this constructor;
 * getQueryRepresentation and toString read it back through getFilterString, so a subclass that
 * overrides that getter also changes both.
 */
package atg.adapter.ldap.query;

import atg.adapter.ldap.Utils;
import atg.repository.QueryExpression;

public class
LDAPQueryExpression
  implements QueryExpression
{
  //---------------------------------------------------------------------
  static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/ldap/query/LDAPQueryExpression.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------
  //
  //  Instance Variables
  //
  //---------------------------------------------------------------------

  String mQueryOperation;

  /**
   * May be null, as when a property expression is made without a filter; this class stores it
   * unchecked.
   */
  String mFilterString;

  /**
   * False unless setNoop is called, since the constructor never touches it.
   */
  private boolean mNoop;

  //---------------------------------------------------------------------
  //
  //  Constructors
  //
  //---------------------------------------------------------------------

  public
  LDAPQueryExpression(String pQueryOperation, String pFilterString)
  {
    setQueryOperation(pQueryOperation);
    setFilterString(pFilterString);
  }

  //---------------------------------------------------------------------
  //
  //  Methods
  //
  //---------------------------------------------------------------------

  //-------------------------------------
  public String getFilterString()  { return mFilterString; }
  public void setFilterString(String pFilterString) { mFilterString = pFilterString; }

  //-------------------------------------
  public void setQueryOperation(String pQueryOperation) { mQueryOperation = pQueryOperation; }
  public String getQueryOperation()
  {
    return mQueryOperation;
  }

  //-------------------------------------
  public String getQueryRepresentation()
  {
    // Goes through the possibly overridden getFilterString, so for a property expression with no
    // filter this throws instead of returning null.
    return getFilterString();
  }

  /**
   * Returns true if this expression is marked as a no-op, i.e. it
   * should not be sent to the LDAP server.
   **/
  
  public boolean isNoop()
  {
    return mNoop;
  }
  
  /**
   * Marks whether this expression is a no-op.
   **/
  
  public void setNoop(boolean pNoop)
  {
    mNoop = pNoop;
  }

  //-------------------------------------
  /**
   * {@inheritDoc}
   **/

  @Override
  public String
  toString() 
  {
    // A not-query whose child filter is "(cn=x)" prints as "LDAPNotQuery[(!(cn=x))]".
    StringBuffer buf = new StringBuffer();
    buf.append(Utils.getShortName(this.getClass()));
    buf.append("[");
    buf.append(getQueryRepresentation());
    buf.append("]");
    return buf.toString();
  }
}
