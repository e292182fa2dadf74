/*
 * Collects what the parser reads from one relational-view definition file and prints it back as
 * XML. The add methods append to Vectors in parse order. printXML writes the view element's class,
 * tables, joins, switch cases and subviews in that fixed order, handing tables and subviews to
 * their own printXML. The static helpers xml and attribute are shared with TableDefinition and
 * SubviewDefinition for escaping and for optional attributes.
 */
package atg.rview.definitionfile;

import java.io.PrintStream;
import java.util.Vector;

/**
 * A parsed relational-view definition file: the view's name, the bean class its rows become, the
 * tables whose columns fill the bean's properties, the joins between those tables, an optional
 * switch that picks the bean class by a property's value, and the named subviews.
 */
public class DefinitionFile {
  String mName;
  Class mBeanClass;
  Vector mTables = new Vector ();
  /** Each join is {left column, right column, join type or null}. */
  Vector mJoins = new Vector ();
  /**
   * Null means no switch; cases are printed only while it is set.
   */
  String mSwitchProperty;
  Vector mSwitchCases = new Vector ();
  Vector mSubviews = new Vector ();

  public DefinitionFile (String pName) {
    mName = pName;
  }

  public void setBeanClass (Class pBeanClass) { mBeanClass = pBeanClass; }

  public void addTable (TableDefinition pTable) { mTables.addElement (pTable); }

  public void addJoin (String pLeftColumn, String pRightColumn, String pJoinType) {
    mJoins.addElement (new String[] { pLeftColumn, pRightColumn, pJoinType });
  }

  /**
   * Starts the switch on pProperty; the cases that follow are added to it.
   */
  public void setSwitchProperty (String pProperty) { mSwitchProperty = pProperty; }

  public void addSwitchCase (SwitchCase pCase) { mSwitchCases.addElement (pCase); }

  public void addSubview (SubviewDefinition pSubview) { mSubviews.addElement (pSubview); }

  /**
   * Prints this definition as a &lt;relationalview&gt; XML element.
   */
  public void printXML (PrintStream pOut) {
    pOut.println ("<relationalview name=\"" + xml (mName) + "\">");
    // A file with no class item prints no class element.
    if (mBeanClass != null)
      pOut.println ("  <class name=\"" + xml (mBeanClass.getName ()) + "\"/>");
    for (int i = 0; i < mTables.size (); i++)
      ((TableDefinition) mTables.elementAt (i)).printXML (pOut);
    for (int i = 0; i < mJoins.size (); i++) {
      String[] join = (String[]) mJoins.elementAt (i);
      // A null join type adds no attribute, so a join of a.id and b.id without jointype prints
      // only the left and right attributes.
      pOut.println ("  <join left=\"" + xml (join[0]) + "\" right=\"" + xml (join[1]) + "\"" +
                    attribute ("jointype", join[2]) + "/>");
    }
    if (mSwitchProperty != null) {
      pOut.println ("  <switch property=\"" + xml (mSwitchProperty) + "\">");
      for (int i = 0; i < mSwitchCases.size (); i++) {
        SwitchCase sc = (SwitchCase) mSwitchCases.elementAt (i);
        // The parser only ever adds cases whose class was loaded, so getCaseClass is not null
        // here.
        pOut.println ("    <case value=\"" + xml (sc.getCaseValue ()) + "\" class=\"" +
                      xml (sc.getCaseClass ().getName ()) + "\"/>");
      }
      pOut.println ("  </switch>");
    }
    for (int i = 0; i < mSubviews.size (); i++)
      ((SubviewDefinition) mSubviews.elementAt (i)).printXML (pOut);
    pOut.println ("</relationalview>");
  }

  /**
   * The attribute pName="pValue" preceded by a space, or "" if pValue is null.
   */
  static String attribute (String pName, String pValue) {
    // Example: attribute("alias", "p") gives a leading space, then alias="p", so callers can
    // append it right after the previous attribute; with a null value it gives the empty string.
    return (pValue == null) ? "" : " " + pName + "=\"" + xml (pValue) + "\"";
  }

  /**
   * Escapes the characters that XML text and attribute values cannot hold as they are.
   */
  static String xml (String pText) {
    // pText must not be null; each of & < > and the double quote becomes its entity and every
    // other character is copied, so a&b becomes a&amp;b. Apostrophes stay as they are, and every
    // attribute printed here is quoted with double quotes.
    StringBuffer buf = new StringBuffer ();
    for (int i = 0; i < pText.length (); i++) {
      char c = pText.charAt (i);
      switch (c) {
      case '&': buf.append ("&amp;"); break;
      case '<': buf.append ("&lt;"); break;
      case '>': buf.append ("&gt;"); break;
      case '"': buf.append ("&quot;"); break;
      default: buf.append (c);
      }
    }
    return buf.toString ();
  }
}
