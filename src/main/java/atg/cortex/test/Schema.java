/*
 * Command-line entry point that collects the table declarations of the Person and Birthstone beans
 * and passes them, together with the arguments and this class's name, to the inherited manipulate
 * method.
 */
package atg.cortex.test;

import atg.cortex.SchemaManipulator;
import atg.cortex.TableDeclaration;

import java.sql.SQLException;

/**
 * Generate the schema for the tables defined in this package.
 */
@SuppressWarnings("all")
public class Schema extends SchemaManipulator{
  /**
   * Version of this class.
   */
  public static String CLASS_VERSION=
    "$Id: //product/DAS/version/10.2/Java/atg/cortex/test/Schema.java#2 $$Change: 768621 $";

  public static void main(String[] args) throws SQLException,ClassNotFoundException{
    TableDeclaration[] tables=new TableDeclaration[]{
      // put tables here
      Person.createTableDeclaration(),
      Birthstone.createTableDeclaration()
        };

    manipulate(args,tables,"atg.cortex.test.Schema");
  }
}
