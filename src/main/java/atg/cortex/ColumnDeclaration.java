/*
 * Builds the declaration of one column for a SQL table definition. The constructors and the with
 * methods set fields on the same object and return it, so calls can be chained. getDeclaration
 * then renders the column, looking up the database's type name and product name in the type map
 * and adjusting the size and null/unique wording for the database. getJDBCTypeName supplies
 * readable type names for the error raised when no type matches.
 */
package atg.cortex;

import atg.core.jdbc.JDBCUtils;

import java.sql.SQLException;
import java.sql.Types;

public class ColumnDeclaration
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/cortex/ColumnDeclaration.java#2 $$Change: 768621 $";

  String mName;
  int mType;
  int mSize;
  /**
   * Set only by withSize, so an explicit size of 0 can be told apart from no size at all.
   */
  boolean mSizeDeclared;
  /**
   * Independent of mNotNull: if both are set, both keywords can appear in the declaration.
   */
  boolean mNull;
  boolean mNotNull;
  boolean mUnique;
  boolean mPrimaryKey;
  String mAdditionalConstraints;

  public ColumnDeclaration( String pName, int pType )
  {
    mName = pName;
    mType = pType;
  }

  public ColumnDeclaration( String pName, int pType, int pSize )
  {
    this( pName, pType );
    withSize( pSize );
  }

  public ColumnDeclaration withSize( int pSize )
  {
    mSizeDeclared = true;
    mSize = pSize;
    return this;
  }

  public ColumnDeclaration withNull()
  {
    mNull = true;
    return this;
  }

  public ColumnDeclaration withNotNull()
  {
    mNotNull = true;
    return this;
  }

  public ColumnDeclaration withUnique()
  {
    mUnique = true;
    return this;
  }

  public ColumnDeclaration withPrimaryKey()
  {
    mPrimaryKey = true;
    return this;
  }

  public ColumnDeclaration withAdditionalConstraints( String pAdditionalConstraints )
  {
    mAdditionalConstraints = pAdditionalConstraints;
    return this;
  }

  /**
   * Appends the pieces in a fixed order: name, type name, size, null/unique clauses, NOT NULL,
   * PRIMARY KEY, then extra constraints. For example, a column "id" with
   * withNotNull().withPrimaryKey() on a non-DB2 database gives "id T NOT NULL PRIMARY KEY", where
   * T is the map's type name.
   */
  String getDeclaration( TypeInfoMap pTypeInfoMap )
    throws SQLException
  {
    StringBuffer buf = new StringBuffer();
    buf.append( getName() );
    buf.append( ' ' );

    TypeInfo ti = pTypeInfoMap.getTypeInfo( getType() );

    String databaseName = pTypeInfoMap.getDatabaseProductName();

    if ( ti == null )
      throw new SQLException( "No database type corresponding to JDBC type " +
                              getJDBCTypeName( getType() ) );

    buf.append( ti.getTYPE_NAME() );

    databaseName = databaseName.toLowerCase();

    if ( isSizeDeclared() )
    {
      int dataType = ti.getDATA_TYPE();

      // on Sybase, integer types are declared without a size
      if ( ( dataType != Types.INTEGER &&
             dataType != Types.SMALLINT &&
             dataType != Types.TINYINT ) ||
           ! JDBCUtils.isSybase( databaseName ) )
      {
        // On Sybase, a sized INTEGER, SMALLINT or TINYINT gets no parenthesised size, while a
        // VARCHAR of size 40 gets "(40)" on every database.
        buf.append( '(' );
        buf.append( getSize() );
        buf.append( ')' );
      }
  
    }
    // The product name is matched by substring after lowercasing, so any product name containing
    // "db2" takes this branch.
    if ( databaseName.indexOf( "db2") != -1 ) 
    {
      if ( isNull() ) 
      {
        buf.append ( " with default NULL" );  
      }
        
      // On DB2, UNIQUE is left out when the column is also a primary key; other databases get both
      // keywords.
      if ( isUnique() && !isPrimaryKey() )
      {
        buf.append ( " UNIQUE" );
      }
    }
    else 
    {
      // On Informix, a nullable column gets no NULL keyword.
      if ( databaseName.indexOf( "informix") == -1 && isNull() ) 
      {
        buf.append ( " NULL" );  
      }
     
      if ( isUnique() )
      {
        buf.append ( " UNIQUE" );
      }
    }
   
    if (isNotNull() )
    {
      buf.append( " NOT NULL" );  
    }

    if ( isPrimaryKey() )
    {
      buf.append( " PRIMARY KEY" );
    }

    // Null means no extra text; any other value is appended exactly as given.
    String c = getAdditionalConstraints();
    if ( c != null )
    {
      buf.append( ' ' );
      buf.append( c );
    }

    return buf.toString();
  }


  public String getName()
  {
    return mName;
  }


  public int getType()
  {
    return mType;
  }


  public int getSize()
  {
    return mSize;
  }


  public boolean isSizeDeclared()
  {
    return mSizeDeclared;
  }


  public boolean isNull()
  {
    return mNull;
  }


  public boolean isNotNull()
  {
    return mNotNull;
  }


  public boolean isUnique()
  {
    return mUnique;
  }


  public boolean isPrimaryKey()
  {
    return mPrimaryKey;
  }


  public String getAdditionalConstraints()
  {
    return mAdditionalConstraints;
  }

  
  /**
   * Only the listed constants have names; any other type code returns "unknown" in the error
   * message.
   */
  public static String getJDBCTypeName( int pType )
  {
    switch ( pType )
    {
      // JDBC 1 types
    case Types.CHAR: return "CHAR";
    case Types.VARCHAR: return "VARCHAR";
    case Types.LONGVARCHAR: return "LONGVARCHAR";
    case Types.BIT: return "BIT";
    case Types.TINYINT: return "TINYINT";
    case Types.SMALLINT: return "SMALLINT";
    case Types.INTEGER: return "INTEGER";
    case Types.BIGINT: return "BIGINT";
    case Types.FLOAT: return "FLOAT";
    case Types.DOUBLE: return "DOUBLE";
    case Types.REAL: return "REAL";
    case Types.BINARY: return "BINARY";
    case Types.VARBINARY: return "VARBINARY";
    case Types.LONGVARBINARY: return "LONGVARBINARY";
    case Types.DATE: return "DATE";
    case Types.TIME: return "TIME";
    case Types.TIMESTAMP: return "TIMESTAMP";
    case Types.NUMERIC: return "NUMERIC";
    case Types.DECIMAL: return "DECIMAL";
    }

    return "unknown";
  }
}
