package atg.cortex;

/**
 * This class represents a JavaBean property that maps to a column in
 * the database.
 */

public class ColumnProperty extends Property
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/cortex/ColumnProperty.java#2 $$Change: 768621 $";

  /**
   * The name of the table to which the property maps in the database.
   */

  String      mTableName;

  /**
   * The name of the column to which the property maps in the database.
   */

  String      mColumnName;

  /**
   * This is set to true if this property represents a column that is
   * not to be modified during standard insert and update operations.
   * An example would be a creation date column that is updated only
   * when a row is inserted into the database.
   */

  boolean     mReadOnly;


  /**
   * The SQL statement to insert this property into the database.
   */

  String      mInsertSQL;


  /**
   * The SQL statement to update this property in the database.
   */

  String      mUpdateSQL;


  /**
   * True if the JDBC type of the column is known.
   */

  boolean     mJDBCTypeKnown = false;


	/**
	 * The JDBC type of this column.  This value is only
   * valid if <code>mJDBCTypeKnown</code> is true.
 	 */

  int         mJDBCType;

  /**
   * The fully qualified column name.
   */

  String      mFullColumnName;

  
  /**
   * Only this constructor marks the JDBC type as known. The others leave mJDBCType at 0 and
   * mJDBCTypeKnown false.
   */
  public ColumnProperty( Class pBeanClass, 
                         String pPropertyName, 
                         String pTableName, 
                         String pColumnName, 
                         boolean pReadOnly,
                         String pInsertSQL,
                         String pUpdateSQL,
                         int pJDBCType )
  {
    super( pBeanClass, pPropertyName );
    mTableName = pTableName;
    mColumnName = pColumnName;
    mReadOnly = pReadOnly;
    mInsertSQL = pInsertSQL;
    mUpdateSQL = pUpdateSQL;

    mJDBCType = pJDBCType;
    mJDBCTypeKnown = true;
  }


  /**
   * With this constructor the insert and update SQL stay null.
   */
  public ColumnProperty( Class pBeanClass, 
                         String pPropertyName, 
                         String pTableName, 
                         String pColumnName, 
                         boolean pReadOnly )
  {
    super( pBeanClass, pPropertyName );
    mTableName = pTableName;
    mColumnName = pColumnName;
    mReadOnly = pReadOnly;
  }


  public ColumnProperty( Class pBeanClass, 
                         String pPropertyName, 
                         String pTableName, 
                         String pColumnName )
  {
    // Defaults to a writable column.
    this( pBeanClass, pPropertyName, pTableName, pColumnName, false );
  }


  /**
   * Gets the fully qualified column name.  In other words,
   * this returns the table name followed by a dot (.) followed
   * by the column name.
   */

  public String getFullColumnName()
  {
    // The outer check avoids the lock once the name is set. The inner check stops two threads that
    // both saw null from each building it.
    if ( mFullColumnName == null )
    {
      synchronized ( this )
      {
        if ( mFullColumnName == null )
        {
          // Example: table "users" and column "id" give "users.id". A null part shows up as
          // "null", and the result is cached after the first call.
          mFullColumnName = getTableName() + '.' + getColumnName();
        }
      }
    }

    return mFullColumnName;
  }
  

	/**
	 * The name of the table to which the property maps in the database.
	 */

  public String getTableName()
  {
    return mTableName;
  }


	/**
	 * The name of the column to which the property maps in the database.
	 */

  public String getColumnName()
  {
    return mColumnName;
  }

	/**
	 * This is set to true if this property represents a column that is
	 * not to be modified during standard insert and update operations.
	 * An example would be a creation date column that is updated only
	 * when a row is inserted into the database.
	 */

  public boolean isReadOnly()
  {
    return mReadOnly;
  }


	/**
	 * The SQL statement to insert this property into the database.
	 */

  public String getInsertSQL()
  {
    return mInsertSQL;
  }


	/**
	 * The SQL statement to update this property in the database.
	 */

  public String getUpdateSQL()
  {
    return mUpdateSQL;
  }


	/**
	 * True if the JDBC type of the column is known.
	 */

  public boolean isJDBCTypeKnown()
  {
    return mJDBCTypeKnown;
  }


	/**
	 * The JDBC type of this column.  This value is only
	 * valid if <code>mJDBCTypeKnown</code> is true.
	 */

  public int getJDBCType()
  {
    // Returns 0 when the type is unknown, so check isJDBCTypeKnown first.
    return mJDBCType;
  }

  
}
