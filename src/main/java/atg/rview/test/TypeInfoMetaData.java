/*
 * Mutable bean describing one SQL data type, whose fields match in name the columns of the result
 * of JDBC's DatabaseMetaData.getTypeInfo, with a toString that prints every field. Subclasses
 * override only getClassType, which changes the label toString prints first and nothing else.
 */
package atg.rview.test;

public class TypeInfoMetaData
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/rview/test/TypeInfoMetaData.java#2 $$Change: 768621 $";

  /**
   * No constructor is declared, so every field starts at null, 0 or false until its setter runs.
   */
  String mTypeName;
  /**
   * Held as a short, like nullable, searchable and the two scale fields; their setters take short,
   * so an int value needs an explicit cast.
   */
  short mDataType;
  int mPrecision;
  /**
   * Prefix and suffix are kept as given; toString prints null for either when unset.
   */
  String mLiteralPrefix;
  String mLiteralSuffix;
  short mNullable;
  /**
   * Boolean properties here use get-prefixed getters, not is-prefixed ones.
   */
  boolean mCaseSensitive;
  short mSearchable;
  boolean mUnsignedAttribute;
  boolean mFixedPrecScale;
  boolean mAutoIncrement;
  String mLocalTypeName;
  short mMinimumScale;
  short mMaximumScale;
  /**
   * Int-typed, unlike dataType which is short; the two are stored separately and nothing here
   * keeps them in step.
   */
  int mSqlDataType;
  int mSqlDatetimeSub;
  int mNumPrecRadix;

  public String getTypeName()
  {
    return mTypeName;
  }

  public void setTypeName(String pTypeName)
  {
    mTypeName = pTypeName;
  }

  public short getDataType()
  {
    return mDataType;
  }

  public void setDataType(short pDataType)
  {
    mDataType = pDataType;
  }

  public int getPrecision()
  {
    return mPrecision;
  }

  public void setPrecision(int pPrecision)
  {
    mPrecision = pPrecision;
  }

  public String getLiteralPrefix()
  {
    return mLiteralPrefix;
  }

  public void setLiteralPrefix(String pLiteralPrefix)
  {
    mLiteralPrefix = pLiteralPrefix;
  }

  public String getLiteralSuffix()
  {
    return mLiteralSuffix;
  }

  public void setLiteralSuffix(String pLiteralSuffix)
  {
    mLiteralSuffix = pLiteralSuffix;
  }

  public short getNullable()
  {
    return mNullable;
  }

  public void setNullable(short pNullable)
  {
    mNullable = pNullable;
  }

  public boolean getCaseSensitive()
  {
    return mCaseSensitive;
  }

  public void setCaseSensitive(boolean pCaseSensitive)
  {
    mCaseSensitive = pCaseSensitive;
  }

  public short getSearchable()
  {
    return mSearchable;
  }

  public void setSearchable(short pSearchable)
  {
    mSearchable = pSearchable;
  }

  public boolean getUnsignedAttribute()
  {
    return mUnsignedAttribute;
  }

  public void setUnsignedAttribute(boolean pUnsignedAttribute)
  {
    mUnsignedAttribute = pUnsignedAttribute;
  }

  public boolean getFixedPrecScale()
  {
    return mFixedPrecScale;
  }

  public void setFixedPrecScale(boolean pFixedPrecScale)
  {
    mFixedPrecScale = pFixedPrecScale;
  }

  public boolean getAutoIncrement()
  {
    return mAutoIncrement;
  }

  public void setAutoIncrement(boolean pAutoIncrement)
  {
    mAutoIncrement = pAutoIncrement;
  }

  public String getLocalTypeName()
  {
    return mLocalTypeName;
  }

  public void setLocalTypeName(String pLocalTypeName)
  {
    mLocalTypeName = pLocalTypeName;
  }

  public short getMinimumScale()
  {
    return mMinimumScale;
  }

  public void setMinimumScale(short pMinimumScale)
  {
    mMinimumScale = pMinimumScale;
  }

  public short getMaximumScale()
  {
    return mMaximumScale;
  }

  public void setMaximumScale(short pMaximumScale)
  {
    mMaximumScale = pMaximumScale;
  }

  public int getSqlDataType()
  {
    return mSqlDataType;
  }

  public void setSqlDataType(int pSqlDataType)
  {
    mSqlDataType = pSqlDataType;
  }

  public int getSqlDatetimeSub()
  {
    return mSqlDatetimeSub;
  }

  public void setSqlDatetimeSub(int pSqlDatetimeSub)
  {
    mSqlDatetimeSub = pSqlDatetimeSub;
  }

  public int getNumPrecRadix()
  {
    return mNumPrecRadix;
  }

  public void setNumPrecRadix(int pNumPrecRadix)
  {
    mNumPrecRadix = pNumPrecRadix;
  }

  /**
   * Hook that toString calls for its prefix; subclasses return their own label and inherit every
   * field.
   */
  protected String getClassType()
  {
    return "TypeInfoMetaData";
  }

  /**
   * Prints all seventeen fields in declaration order, separated by two spaces; for a fresh
   * VarcharTypeInfoMetaData it starts "VarcharTypeInfoMetaData(typeName: null  dataType: 0
   * precision: 0" and reports caseSensitive: false.
   */
  public String toString()
  {
    return getClassType() + "(" +
      "typeName: " + getTypeName() +
      "  dataType: " + getDataType() +
      "  precision: " + getPrecision() +
      "  literalPrefix: " + getLiteralPrefix() +
      "  literalSuffix: " + getLiteralSuffix() +
      "  nullable: " + getNullable() +
      "  caseSensitive: " + getCaseSensitive() +
      "  searchable: " + getSearchable() +
      "  unsignedAttribute: " + getUnsignedAttribute() +
      "  fixedPrecScale: " + getFixedPrecScale() +
      "  autoIncrement: " + getAutoIncrement() +
      "  localTypeName: " + getLocalTypeName() +
      "  minimumScale: " + getMinimumScale() +
      "  maximumScale: " + getMaximumScale() +
      "  sqlDataType: " + getSqlDataType() +
      "  sqlDatetimeSub: " + getSqlDatetimeSub() +
      "  numPrecRadix: " + getNumPrecRadix() +
      ")";
  }
}
