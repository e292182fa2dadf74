/*
 * Holds one subview as the parser builds it: its name, its ordered typed parameters, optional
 * where and order-by texts and the distinct and unique flags. printXML writes it as a subview
 * element inside the view's XML.
 */
package atg.rview.definitionfile;

import java.io.PrintStream;
import java.util.Vector;

/**
 * A named subview of a relational view: the rows of the view selected by an additional where
 * clause, in an optional order, given the values of its typed parameters.
 */
public class SubviewDefinition {
  String mName;
  Vector mParameters = new Vector ();
  String mWhereClause;
  String mOrderByClause;
  boolean mDistinct;
  boolean mUnique;

  public SubviewDefinition (String pName) {
    mName = pName;
  }

  public void addParameter (SubviewParameter pParameter) { mParameters.addElement (pParameter); }

  public void setWhereClause (String pWhereClause) { mWhereClause = pWhereClause; }

  public void setOrderByClause (String pOrderByClause) { mOrderByClause = pOrderByClause; }

  /** True to select distinct rows. */
  public void setDistinct (boolean pDistinct) { mDistinct = pDistinct; }

  /** True if the subview has at most one row. */
  public void setUnique (boolean pUnique) { mUnique = pUnique; }

  void printXML (PrintStream pOut) {
    // The flags print only when true, because attribute drops a null value; a subview with neither
    // flag gets just its name attribute.
    pOut.println ("  <subview name=\"" + DefinitionFile.xml (mName) + "\"" +
                  DefinitionFile.attribute ("distinct", mDistinct ? "true" : null) +
                  DefinitionFile.attribute ("unique", mUnique ? "true" : null) + ">");
    for (int i = 0; i < mParameters.size (); i++) {
      SubviewParameter p = (SubviewParameter) mParameters.elementAt (i);
      // Parameters print in declaration order with the class name as type: int for the keyword
      // int, java.lang.String for String.
      pOut.println ("    <parameter name=\"" + DefinitionFile.xml (p.getParameter ()) +
                    "\" type=\"" + DefinitionFile.xml (p.getType ().getName ()) + "\"/>");
    }
    // Null clauses print no element; clause text is escaped, so a where clause holding a < b is
    // written with &lt;.
    if (mWhereClause != null)
      pOut.println ("    <where>" + DefinitionFile.xml (mWhereClause) + "</where>");
    if (mOrderByClause != null)
      pOut.println ("    <orderby>" + DefinitionFile.xml (mOrderByClause) + "</orderby>");
    pOut.println ("  </subview>");
  }
}
