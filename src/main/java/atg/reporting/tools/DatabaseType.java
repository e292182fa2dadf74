package atg.reporting.tools;

/**
 * An enumeration of database types that the various intelligent components
 * of DAS need to know about (such as Table).
 * <p>
 *
 * @see Table
 */

public class DatabaseType {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/reporting/tools/DatabaseType.java#2 $$Change: 768621 $";

  /**
   * These are the values setType and the constructor are meant to receive. Nothing in this class
   * checks that a passed int is one of them.
   */
  public static final int kOracle = 0;
  public static final int kSybase = 1;
  public static final int kMicrosoft = 2;
  public static final int kSqlina = 3;
  public static final int kUnknown = 4;

  protected int mType;

  /** The reference to the type. This is expected to be passed in from one of
   * the constants inside this class.
   *
   * @beaninfo
   *        attribute: visualUpdate
   *        description: A reference to the database type for a table
   */
  public void setType(int pType) {
    mType = pType;
  }

  public int getType() {
    return mType;
  }
  
  public DatabaseType(int pType) {
    mType = pType;
  }
}
