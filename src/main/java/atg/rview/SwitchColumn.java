/*
 * Maps the string case values of a discriminator column to Java classes and back, and binds the
 * case value for a source object's runtime class as one VARCHAR parameter. addSwitchCase fills two
 * maps kept in step; lookup by value falls back to the base class, while lookup by class does not.
 */
package atg.rview;

import atg.core.jdbc.PreparedStatementPutter;
import atg.service.dynamo.LangLicense;

import java.sql.PreparedStatement;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.ResourceBundle;

class SwitchColumn implements ParameterSource {
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rview/SwitchColumn.java#2 $$Change: 768621 $";

  static ResourceBundle sResources = ResourceBundle.getBundle("atg.rview.RelationalViewResources", LangLicense.getLicensedDefault());
  PreparedStatementPutter mPutter;

  Class mBaseClass = null;
  /**
   * Both maps are Hashtables, so a null case value or class throws NullPointerException in
   * addSwitchCase; a repeated key replaces its entry only in that map, and the other map keeps its
   * older pair.
   */
  Dictionary mCaseValueToClass = new Hashtable();
  Dictionary mClassToCaseValue = new Hashtable();

  static SqlType sStringSqlType = new SqlType(java.sql.Types.VARCHAR);
  /**
   * True if updating the switch column is not permitted.
   */
  boolean mReadOnly;
  public boolean isReadOnly () { return mReadOnly; }

  public SwitchColumn(PreparedStatementPutter pPutter, Class pBaseClass, boolean pReadOnly) {
    mPutter = pPutter;
    mBaseClass = pBaseClass;
    mReadOnly = pReadOnly;
  }
  
  /**
   * Adds a mapping from the case value to a subclass handled by this
   * switch.
   */
  public void addSwitchCase (String pCaseValue, Class pClass) {
    mCaseValueToClass.put (pCaseValue, pClass);
    mClassToCaseValue.put (pClass, pCaseValue);
  }

  /**
   * Retrieves the subclass corresponding to the given case value.
   */
  public Class getClassFromCaseValue (String pValue) {
    // A null value gives null, but an unknown non-null value gives mBaseClass; for example "x"
    // with no "x" case returns the base class.
    if (pValue == null) return null;
    Class ret = (Class)mCaseValueToClass.get (pValue);
    if (ret == null)
      ret = mBaseClass;
    return ret;
  }
  
  /**
   * Retrieves the case value corresponding to the given subclass.
   */
  public String getCaseValueFromClass (Class pClass) {
    if (pClass == null) return null;
    // Only an exact class match counts, so an unregistered subclass gives null even when its
    // superclass is registered.
    return (String)mClassToCaseValue.get (pClass);
  }
  

  String getCaseValue (Object pSource) throws java.sql.SQLException  {
    return getCaseValueFromClass (pSource.getClass ());
  }

  public int setPreparedStatementParameters (PreparedStatement pStatement,
                                             int pIndex,
                                             Object pSource)
      throws java.sql.SQLException  {
    // The string is bound directly rather than through the putter, and getCaseValue calls
    // pSource.getClass(), so a null source throws NullPointerException.
    pStatement.setString (pIndex, getCaseValue (pSource));
    return 1;
  }

  public SqlTypedValue[] getPreparedStatementParameters (Object pSource)
      throws java.sql.SQLException  {
    String caseValue = getCaseValue (pSource);
    SqlTypedValue val = new SqlTypedValue (mPutter, sStringSqlType, caseValue);
    return new SqlTypedValue[] {val};
  }
}
