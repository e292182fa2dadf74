/*
 * Holds one table of the view, its optional alias and its column-to-property mappings, and prints
 * them as a table element. addProperty stores each mapping as a five-string array. printXML can
 * then write the type name, property, column and the two optional attributes straight from it.
 */
package atg.rview.definitionfile;

import java.io.PrintStream;
import java.util.Vector;

/**
 * A table of a relational view, with an optional alias, and the bean properties its columns
 * fill.
 */
public class TableDefinition {
  String mName;
  String mAlias;
  /** Each property is {type name, property name, column, SQL type or null, "true" if read-only}. */
  Vector mProperties = new Vector ();

  /**
   * @param pAlias the name the view's SQL uses for the table; may be null
   */
  public TableDefinition (String pName, String pAlias) {
    mName = pName;
    mAlias = pAlias;
  }

  /**
   * Adds a property of type pType filled from pColumn.
   * @param pSqlType the column's java.sql.Types name; null if not given
   */
  public void addProperty (Class pType, String pName, String pColumn, String pSqlType,
                           boolean pReadOnly) {
    // pType must not be null and is kept only by its class name; read-only is stored as "true" or
    // null so attribute can omit it.
    mProperties.addElement (new String[] { pType.getName (), pName, pColumn, pSqlType,
                                           pReadOnly ? "true" : null });
  }

  void printXML (PrintStream pOut) {
    pOut.println ("  <table name=\"" + DefinitionFile.xml (mName) + "\"" +
                  DefinitionFile.attribute ("alias", mAlias) + ">");
    for (int i = 0; i < mProperties.size (); i++) {
      String[] p = (String[]) mProperties.elementAt (i);
      // Example: an int property age from column AGE with SQL type INTEGER, read-only, prints name
      // age, type int, column AGE, sqltype INTEGER and readonly true; without the last two, only
      // name, type and column appear.
      pOut.println ("    <property name=\"" + DefinitionFile.xml (p[1]) + "\" type=\"" +
                    DefinitionFile.xml (p[0]) + "\" column=\"" + DefinitionFile.xml (p[2]) + "\"" +
                    DefinitionFile.attribute ("sqltype", p[3]) +
                    DefinitionFile.attribute ("readonly", p[4]) + "/>");
    }
    pOut.println ("  </table>");
  }
}
