/*
 * Describes one row of a three-column table keyed by name, in the same shape as the Birthstone
 * bean. createCortex maps the name, age and birthmonth properties to columns of the same names and
 * marks name as the key. createTableDeclaration supplies the SQL definition used when the schema
 * is generated, and the two methods must list the same columns. Age is a primitive int, so it can
 * never hold null and defaults to 0.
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
 * Entry from the Person table.
 */
@SuppressWarnings("all")
public class Person implements CortexBean, CortexFactory{
  /**
   * Version of this class.
   */
  public static String CLASS_VERSION=
    "$Id: //product/DAS/version/10.2/Java/atg/cortex/test/Person.java#2 $$Change: 768621 $";

  /**
   * name, primary key
   */
  String name;
  public String getName(){
    return name;
  }

  public void setName(String name){
    this.name=name;
  }

  /**
   * age, simple datatype
   */
  int age;
  public int getAge(){
    return age;
  }

  public void setAge(int age){
    this.age=age;
  }

  /**
   * birthmonth, Birthstone
   */
  String birthmonth;
  public String getBirthmonth(){
    return birthmonth;
  }

  public void setBirthmonth(String birthmonth){
    this.birthmonth=birthmonth;
  }

  /**
   * Returns an initialized Cortex matching this CortexBean.
   */
  public Cortex createCortex(){
    Cortex c=new Cortex();
    ColumnProperty cp;

    // name is registered as the key, matching the NOT NULL PRIMARY KEY constraint on the name
    // column.
    cp=new ColumnProperty(getClass(),"name","Person","name",false);
    c.addColumnProperty(cp);
    c.addKey("name");

    cp=new ColumnProperty(getClass(),"age","Person","age",false);
    c.addColumnProperty(cp);

    cp=new ColumnProperty(getClass(),"birthmonth","Person","birthmonth",false);
    c.addColumnProperty(cp);

    return c;
  }

  public Person(){
  }

  public Person(String name,int age,String birthmonth){
    this.name=name;
    this.age=age;
    this.birthmonth=birthmonth;
  }

  /**
   * Only the key is set here: age stays 0 and birthmonth stays null.
   */
  public Person(String name){
    this.name=name;
  }

  // -------------------------------------
  // mappings for persisting to the database
  // -------------------------------------

  static public TableDeclaration createTableDeclaration(){
    TableDeclaration td=new TableDeclaration("Person");

    td.addColumn(new ColumnDeclaration("name",Types.VARCHAR).
                 withSize(40).
                 withAdditionalConstraints("NOT NULL PRIMARY KEY"));
    // INTEGER needs no size and fits the int age property; birthmonth gets width 40, the same
    // width as the Birthstone month column.
    td.addColumn(new ColumnDeclaration("age",Types.INTEGER));
    td.addColumn(new ColumnDeclaration("birthmonth",Types.VARCHAR).
                 withSize(40));
    return td;
  }

  // -------------------------------------
  // debugging support
  // -------------------------------------

  public String toString(){
    // The same HTML debugging table as Birthstone, with the int age appended as decimal text, so
    // 30 becomes "30".
    StringBuffer buf=new StringBuffer();
    buf.append("<table border>");

    buf.append("<tr><th colspan=2>Person");

    buf.append("<tr><td><b>name</b><td>");
    buf.append(getName());
    buf.append("<tr><td>age<td>");
    buf.append(getAge());
    buf.append("<tr><td>birthmonth<td>");
    buf.append(getBirthmonth());

    buf.append("</table>");
    return buf.toString();
  }

}
