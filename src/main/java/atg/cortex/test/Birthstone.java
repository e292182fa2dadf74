/*
 * Describes one row of a two-column table keyed by month. The bean holds the values, and
 * createCortex tells the Cortex framework which bean property maps to which column and which one
 * is the key. The static createTableDeclaration gives the matching SQL definition used when the
 * schema is generated. The column names in createCortex and createTableDeclaration describe the
 * same table from both sides, so they must stay identical.
 */
package atg.cortex.test;

import atg.cortex.ColumnDeclaration;
import atg.cortex.ColumnProperty;
import atg.cortex.Cortex;
import atg.cortex.CortexBean;
import atg.cortex.CortexFactory;
import atg.cortex.TableDeclaration;

import java.sql.Types;

/**
 * Entry from the Birthstone table.
 */
@SuppressWarnings("all")
public class Birthstone implements CortexBean, CortexFactory{
  /**
   * Version of this class.
   */
  public static String CLASS_VERSION=
    "$Id: //product/DAS/version/10.2/Java/atg/cortex/test/Birthstone.java#2 $$Change: 768621 $";

  /**
   * month, primary key
   */
  String month;
  public String getMonth(){
    return month;
  }

  public void setMonth(String month){
    this.month=month;
  }

  /**
   * stone, simple datatype
   */
  String stone;
  public String getStone(){
    return stone;
  }

  public void setStone(String stone){
    this.stone=stone;
  }

  /**
   * Returns an initialized Cortex matching this CortexBean.
   */
  public Cortex createCortex(){
    // Each property is registered with its bean class, property name, table name and column name;
    // month is also added as the key, matching the NOT NULL PRIMARY KEY constraint declared below.
    Cortex c=new Cortex();
    ColumnProperty cp;

    cp=new ColumnProperty(getClass(),"month","Birthstone","month",false);
    c.addColumnProperty(cp);
    c.addKey("month");

    cp=new ColumnProperty(getClass(),"stone","Birthstone","stone",false);
    c.addColumnProperty(cp);

    return c;
  }

  public Birthstone(){
  }

  public Birthstone(String month,String stone){
    this.month=month;
    this.stone=stone;
  }

  /**
   * Sets only the key; stone stays null until it is set.
   */
  public Birthstone(String month){
    this.month=month;
  }

  // -------------------------------------
  // mappings for persisting to the database
  // -------------------------------------

  static public TableDeclaration createTableDeclaration(){
    TableDeclaration td=new TableDeclaration("Birthstone");

    td.addColumn(new ColumnDeclaration("month",Types.VARCHAR).
                 withSize(40).
                 withAdditionalConstraints("NOT NULL PRIMARY KEY"));
    td.addColumn(new ColumnDeclaration("stone",Types.VARCHAR).
                 withSize(40));

    return td;
  }

  // -------------------------------------
  // debugging support
  // -------------------------------------

  public String toString(){
    // Builds an HTML table fragment for debugging; a null month or stone is appended as the text
    // "null".
    StringBuffer buf=new StringBuffer();
    buf.append("<table border>");

    buf.append("<tr><th colspan=2>Birthstone");

    buf.append("<tr><td><b>month</b><td>");
    buf.append(getMonth());
    buf.append("<tr><td>stone<td>");
    buf.append(getStone());

    buf.append("</table>");
    return buf.toString();
  }
}
